/*
 * Stateless static helpers for phone requests. Each builds form parameters, appends an endpoint
 * name to NetConfig.apiBaseUrl() and posts asynchronously through
 * NetWork.netWork().asyncPostInternal. Each returns the okhttp3 Call, so the caller can cancel the
 * request.
 */
package com.talsaro.fitness.base.controller.user;

import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import okhttp3.Call;

public class PhoneApi {
    /**
     * Callback type for checkPhoneRegistered; it is handed to LoginResultCallback, not passed to
     * the network layer itself.
     */
    public interface PhoneRegisterCallBack {
        void onResult(NetResult result, int errCode, String errMessage);
    }

    public static Call checkVerifyCode(String phoneNum, String verifyCode, YDNetWorkBase.YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("phone", phoneNum, "verify_code", verifyCode);
        String url = NetConfig.apiBaseUrl() + "check_phone_verify_code";
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call sendVerifyCode(String phoneNum, YDNetWorkBase.YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("phone", phoneNum);
        String url = NetConfig.apiBaseUrl() + "send_phone_verify_code";
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call register(final String phoneNum, String passwd, String nickName, String sex,
            String invitedUserId,
                                YDNetWorkBase.YDNetCallBack callBack)
    {

        String url = NetConfig.apiBaseUrl() + "register";
        YDHttpParams params = new YDHttpParams("phone", phoneNum, "passwd", passwd, "nick", nickName, "sex", sex);
        // TextUtils.isEmpty is true for both null and "", so invite_user_id is sent only for a
        // non-empty id; otherwise the key is absent rather than blank.
        if (!TextUtils.isEmpty(invitedUserId)) {
            params.put("invite_user_id", invitedUserId);
        }
        // The caller's callback is wrapped in LoginCallback together with phoneNum instead of
        // being handed to the network layer directly.
        return NetWork.netWork().asyncPostInternal(url, params, new LoginCallback(phoneNum, callBack));
    }

    public static Call checkPhoneRegistered(String phoneNum, final PhoneRegisterCallBack phoneRegisterCallBack) {
        YDHttpParams params = new YDHttpParams("phone", phoneNum);
        String url = NetConfig.apiBaseUrl() + "get_phone_registerd";
        return NetWork.netWork().asyncPostInternal(url, params, new LoginResultCallback(phoneRegisterCallBack));
    }

    public static Call modifyPhoneInfo(String phoneNum, String nickName, YDNetWorkBase.YDNetCallBack callBack) {
        String url = NetConfig.apiBaseUrl() + "modify_phone_info";
        // user_id is read from AppInstance.uid() when the call is made, not supplied by the
        // caller.
        YDHttpParams params = new YDHttpParams("phone", phoneNum, "nick", nickName, "user_id", AppInstance.uid());
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

}
