/*
 * Callback for NetCommon.reqFileUrl; both URLs are null when the request fails.
 */
package com.talsaro.fitness.base.controller.net;

import com.talsaro.common.net.NetResult;

public interface ReqFileUrlListener {
    void onReqFileUrlFinished(NetResult result, String origUrl, String thumbUrl);
}
