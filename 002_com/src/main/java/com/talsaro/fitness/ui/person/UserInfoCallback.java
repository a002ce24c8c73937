/*
 * Loads the profile of the user shown on ActivityPersonInfoDisplay.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.person.domain.UserInfos;

class UserInfoCallback implements YDNetWorkBase.YDNetCallBack {

    UserInfoCallback(ActivityPersonInfoDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            UserInfos usersInfo = new UserInfos(netResult.data());
            // The reply may hold several users, so the one matching activity.userId is picked; if
            // none matches, userObject becomes null and nothing is shown.
            if (!usersInfo.getInfo().isEmpty()) {
                activity.userObject = usersInfo.getUserObjectById(activity.userId);
                if (activity.userObject != null) {
                    activity.showUserInfo(activity.userObject);
                }
            }
        } else {
            // A failure is both toasted and written to the debug log.
            activity.showToast(netResult.msg());
            YDLog.d("ActivityPersonInfoDisplay get_user_info:", netResult.msg());
        }
    }

    final ActivityPersonInfoDisplay activity;
}
