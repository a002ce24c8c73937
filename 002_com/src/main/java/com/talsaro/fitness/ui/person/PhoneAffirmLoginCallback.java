/*
 * Handles the login reply from ActivityPhoneAffirm.tryLogin: on success it stores a field of the
 * reply data in the activity's sid and then calls checkUserBind; on failure it toasts the server
 * message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONObject;

class PhoneAffirmLoginCallback implements YDNetWorkBase.YDNetCallBack {
    final ActivityPhoneAffirm activity;

    PhoneAffirmLoginCallback(ActivityPhoneAffirm activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONObject jsonObject = result.data();
            // optString yields an empty string when the field is absent, so sid is never null
            // after this line.
            activity.sid = jsonObject.optString("xyy");
            activity.checkUserBind();
        } else {
            activity.showToast(result.msg());
        }
    }
}
