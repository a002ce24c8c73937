/*
 * Asks the API for upload URLs for a file name and passes the outcome to a listener. reqFileUrl
 * posts the filename to the get_qiniu_url endpoint through the shared NetWork instance. On success
 * the listener gets orig_url and thumb_url from the response data; otherwise both are null.
 */
package com.talsaro.fitness.base.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.config.NetConfig;

import okhttp3.Call;

public class NetCommon {

    public static Call reqFileUrl(final String filename, final ReqFileUrlListener listener) {
        return NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() + "get_qiniu_url", new YDHttpParams("filename", filename)
        , new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if (result.ok()) {
                    // optString returns an empty string for a missing key, so a successful result
                    // can still carry empty URLs.
                    listener.onReqFileUrlFinished(result, result.data().optString("orig_url"), result.data().optString("thumb_url"));
                } else {
                    listener.onReqFileUrlFinished(result, null, null);
                }
            }
        });
    }
}
