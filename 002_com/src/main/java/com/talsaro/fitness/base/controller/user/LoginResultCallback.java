/*
 * Turns a raw network result into a PhoneApi.PhoneRegisterCallBack call, pulling user_id and xyy
 * out of the result data on success.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class LoginResultCallback implements YDNetWorkBase.YDNetCallBack {

    final PhoneApi.PhoneRegisterCallBack userCallback;
    LoginResultCallback(PhoneApi.PhoneRegisterCallBack callback){
        userCallback = callback;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if(result.ok()){
            // optInt yields 0 when user_id is absent, so a successful result without it still
            // calls back with uid 0.
            int uid = result.data().optInt("user_id");
            String xyy = result.data().optString("xyy");
            userCallback.onResult(result,uid,xyy);
        }else{
            // A failure is signalled with uid -1 and a null xyy.
            userCallback.onResult(result,-1,null);
        }

    }
}
