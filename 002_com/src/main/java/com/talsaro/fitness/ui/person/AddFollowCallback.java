/*
 * Reports the result of following one searched user back to ActivityShowSearchedUser. The list
 * position given at construction tells onAddedFollow which row changed; a failure is only logged
 * at debug level, so the user sees no message.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;

class AddFollowCallback implements YDNetWorkBase.YDNetCallBack {

    AddFollowCallback(ActivityShowSearchedUser activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if(netResult.ok()) {
            activity.onAddedFollow(position);
        }else {
            YDLog.d("ActivityShowSearchedUsersend_add_follow:", netResult.msg());
        }
    }

    final ActivityShowSearchedUser activity;
    final int position;
}
