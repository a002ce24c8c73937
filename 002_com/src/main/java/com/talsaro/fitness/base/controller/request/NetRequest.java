/*
 * post() starts an asynchronous POST through NetWork and keeps the returned Call. The Call is
 * dropped either when NetCallback finishes or when cancel() cancels it. Because post() returns the
 * request itself, the caller can cancel it, and a second cancel is a no-op.
 */
package com.talsaro.fitness.base.controller.request;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.net.NetWork;

import okhttp3.Call;

//
// 封装自己的api使用的request。
//
public class NetRequest implements CancelAble {


    Call call;


    public CancelAble post(String client, YDHttpParams params,
        ResultCallback result, JsonModel object) {

        call = NetWork.netWork().asyncPostInternal(client, params,
                new NetCallback(this, object, result));
        return this;

    }

    @Override
    public void cancel() {

        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
