/*
 * Reports the NetResult once the watermark data preload finishes.
 */
package com.talsaro.fitness.base.module.review.watermask;

import com.talsaro.common.net.NetResult;

public interface PrepareListener {

    public void onPrepareFinished(NetResult netResult);

}
