/*
 * Loads the follow and follower counts of the displayed user into ActivityPersonInfoDisplay.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.user.UserRelativeNumInfo;

class UserRelativeNumCallback implements YDNetWorkBase.YDNetCallBack {

    UserRelativeNumCallback(ActivityPersonInfoDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            // The counts are stored on the activity before showUserNum is called; a failure only
            // logs, leaving any earlier counts in place.
            activity.relativeNumInfo = new UserRelativeNumInfo(netResult.data());
            if (null != activity.relativeNumInfo) {
                activity.showUserNum();
            }
        } else {
            YDLog.d("ActivityPersonInfoDisplay get_user_num:", netResult.msg());
        }
    }

    final ActivityPersonInfoDisplay activity;
}
