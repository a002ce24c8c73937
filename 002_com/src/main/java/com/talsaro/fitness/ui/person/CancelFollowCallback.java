/*
 * Reports the result of unfollowing one searched user back to ActivityShowSearchedUser, passing
 * the row position fixed at construction to onCanceledFollow. A failure only writes a debug log,
 * so the row keeps its previous state and the user sees nothing.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;

class CancelFollowCallback implements YDNetWorkBase.YDNetCallBack {

    CancelFollowCallback(ActivityShowSearchedUser activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if(netResult.ok()) {
            activity.onCanceledFollow(position);
        }else {
            YDLog.d("ActivityShowSearchedUsercancel_follow:", netResult.msg());
        }
    }

    final ActivityShowSearchedUser activity;
    final int position;
}
