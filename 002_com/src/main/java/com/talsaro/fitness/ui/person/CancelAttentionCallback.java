/*
 * Handles the server reply to an unfollow request made from ActivityPersonInfoDisplay, mirroring
 * AddAttentionCallback. Success turns the button back to unfollowed, resets followState to 0 and
 * asks the shared account to refresh its info; failure toasts and logs the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.tools.YDLog;

class CancelAttentionCallback implements YDNetWorkBase.YDNetCallBack {

    CancelAttentionCallback(ActivityPersonInfoDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            activity.updateFollowButton(false);
            activity.followState = 0;
            //刷新用户的粉丝数和关注数目
            AppInstance.account().refreshAccountInfo(4, null);
        } else {
            activity.showToast(netResult.msg());
            YDLog.e("ActivityPersonInfoDisplaycancel_attention:", netResult.msg());
        }
    }

    final ActivityPersonInfoDisplay activity;
}
