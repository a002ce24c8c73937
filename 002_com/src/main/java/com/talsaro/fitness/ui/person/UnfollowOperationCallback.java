/*
 * Completes an unfollow action from a row of ActivityFriendList: success marks the row at the
 * stored position unfollowed and notes that account data changed, while failure toasts the server
 * message and leaves the row as it was.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class UnfollowOperationCallback implements YDNetWorkBase.YDNetCallBack {

    /*package*/ UnfollowOperationCallback(ActivityFriendList activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            activity.markUnfollowed(position);
            activity.markAccountChanged();
        } else {
            activity.showToast(netResult.msg());
        }
    }

    final ActivityFriendList activity;
    final int position;
}
