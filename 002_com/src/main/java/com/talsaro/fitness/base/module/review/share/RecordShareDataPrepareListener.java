/*
 * Delivers the result of share-data preparation, together with a section string and whether the
 * data came from cache.
 */
package com.talsaro.fitness.base.module.review.share;

import com.talsaro.common.net.NetResult;

public interface RecordShareDataPrepareListener {
    public void onPrepareShareDataFinished(NetResult netResult, String section, boolean fromCache);
}
