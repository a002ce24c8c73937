/*
 * Receives the follow or follower list for ActivityFriendList.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.person.domain.UserFollowList;

class FriendListCallback implements YDNetWorkBase.YDNetCallBack {

    /*package*/ FriendListCallback(ActivityFriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        // The progress indicator is dismissed before the result is checked, so it closes on both
        // success and failure.
        activity.dismissProgress();
        if (netResult.ok()) {
            UserFollowList followList = new UserFollowList(netResult.data());
            // totalCount is taken from the reply even when the list holds no entries, in which
            // case the empty hint is shown instead of the list.
            activity.totalCount = followList.getCnt();
            if (null != followList && !followList.getInfos().isEmpty()) {
                activity.onFollowListLoaded(followList);
            } else {
                activity.updateEmptyHint();
            }
        } else {
            activity.showToast(netResult.msg());
        }
    }

    final ActivityFriendList activity;
}
