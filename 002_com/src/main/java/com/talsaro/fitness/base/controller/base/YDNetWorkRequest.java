/*
 * Wraps one asynchronous POST so that it can be cancelled: execute starts the request through
 * NetWork and keeps its Call, and cancel stops that Call while it is still pending.
 */
package com.talsaro.fitness.base.controller.base;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.net.NetWork;

import okhttp3.Call;

public class YDNetWorkRequest implements CancelAble{
    Call call;
    public CancelAble execute(String url, YDHttpParams params, IYDNetWorkCallback callback, JSONCacheAble cacheable){
        call = NetWork.netWork().asyncPostInternal(url, params, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                // Clearing the Call first makes any later cancel a no-op once the response has
                // arrived.
                call = null;
                if(result.ok()&&cacheable!=null){
                    cacheable.parseJson(result.data());
                }
                // Runs on failure too, and in that case cacheable is passed on without being
                // parsed.
                if(callback!=null){
                    callback.onYDNetWorkCallback(result.code(), result.msg(), cacheable, YDNetWorkRequest.this);
                }
            }
        });
        // Returns the request itself, which gives the caller the handle for cancel.
        return this;
    }

    @Override
    public void cancel(){
        if(call!=null){
            call.cancel();
            call = null;
        }
    }
}
