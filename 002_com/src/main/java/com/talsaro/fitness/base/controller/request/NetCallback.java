/*
 * Carries a network reply back to its caller. It clears the request's call, fills the model only
 * for an ok result, and then reports the code, message, model and request to the listener, if one
 * was given.
 */
package com.talsaro.fitness.base.controller.request;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class NetCallback implements YDNetWorkBase.YDNetCallBack {

    NetCallback(NetRequest request, JsonModel object, ResultCallback result) {
        this.request = request;
        this.model = object;
        this.listener = result;
    }

    public void onNetFinished(NetResult result) {
        // Cleared first, so that any later cancel() on the request does nothing.
        request.call = null;
        // On failure, the listener still receives the same model object, left unparsed.
        if (result.ok() && model != null) {
            model.parseJson(result.data());
        }

        if (listener != null) {
            listener.onResult(result.code(), result.msg(), model, request);
        }
    }


    final NetRequest request;
    final ResultCallback listener;
    final JsonModel model;
}
