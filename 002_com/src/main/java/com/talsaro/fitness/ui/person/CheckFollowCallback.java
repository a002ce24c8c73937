/*
 * Reads the current follow relation with the displayed user and updates ActivityPersonInfoDisplay.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.tools.YDLog;

import org.json.JSONObject;

class CheckFollowCallback implements YDNetWorkBase.YDNetCallBack {

    CheckFollowCallback(ActivityPersonInfoDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            JSONObject obj = netResult.data();
            // optInt yields 0 when "status" is missing, which matches neither 1 nor 3.
            activity.followState = obj.optInt("status");
            // Statuses 1 and 3 both show the followed button; any other value leaves the button as
            // it was rather than forcing it to unfollowed.
            if (activity.followState == 1 || activity.followState == 3) {
                activity.updateFollowButton(true);
            }
        } else {
            YDLog.d("ActivityPersonInfoDisplay check_follow", netResult.msg());
        }
    }

    final ActivityPersonInfoDisplay activity;
}
