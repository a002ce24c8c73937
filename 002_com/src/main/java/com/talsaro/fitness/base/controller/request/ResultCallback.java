/*
 * Receives a NetRequest outcome: the code, the message, the model and the request itself, which
 * can be cancelled.
 */
package com.talsaro.fitness.base.controller.request;

import com.talsaro.common.base.CancelAble;

public interface ResultCallback {
    <T extends JsonModel> void onResult(int errCode, String errStr, T model, CancelAble cancelAble);
}
