/*
 * Handles the last step of a user search on ActivityShowSearchedUser: the follow-status reply for
 * the found ids is parsed into a UserFollowList and its entries are handed to showResults.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.person.domain.UserFollowInfos;
import com.talsaro.fitness.base.person.domain.UserFollowList;

import java.util.List;

class SearchedUserFollowCallback implements YDNetWorkBase.YDNetCallBack {

    SearchedUserFollowCallback(ActivityShowSearchedUser activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if(netResult.ok()) {
            UserFollowList followList = new UserFollowList(netResult.data());
            if(null != followList) {
                List<UserFollowInfos> infos = followList.getInfos();

                // Whatever getInfos returns, including an empty list, reaches showResults
                // unchanged; a failure only logs, so the screen keeps its previous results.
                activity.showResults(infos);
            }
        }else {
            YDLog.d("ActivityShowSearchedUserget_follow_status:", netResult.msg());
        }
    }

    final ActivityShowSearchedUser activity;
}
