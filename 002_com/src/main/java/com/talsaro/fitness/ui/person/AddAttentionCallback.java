/*
 * Handles the server reply to a follow request made from ActivityPersonInfoDisplay. On success it
 * switches the button to followed, sets followState to 1 and asks the shared account to refresh
 * its info; on failure it toasts and logs the server message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.tools.YDLog;

class AddAttentionCallback implements YDNetWorkBase.YDNetCallBack {

    AddAttentionCallback(ActivityPersonInfoDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            activity.updateFollowButton(true);
            activity.followState = 1;
            //刷新用户的粉丝数和关注数目
            AppInstance.account().refreshAccountInfo(4, null);
        } else {
            activity.showToast(netResult.msg());
            YDLog.e("ActivityPersonInfoDisplayadd_attention:", netResult.msg());
        }
    }

    final ActivityPersonInfoDisplay activity;
}
