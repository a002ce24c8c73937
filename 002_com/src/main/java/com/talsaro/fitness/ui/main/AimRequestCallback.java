/*
 * Handles the result of a request made for a MainTabsView. On errno 0 with a RunAim result it
 * shows and saves the reward; otherwise it toasts errmsg. In every case it clears the owner's
 * queryTask and refreshes the normal tab.
 */
package com.talsaro.fitness.ui.main;

import android.widget.Toast;

import com.talsaro.common.base.CancelAble;
import com.talsaro.fitness.base.controller.request.JsonModel;
import com.talsaro.fitness.base.controller.request.ResultCallback;
import com.talsaro.fitness.base.module.main.RunAim;

class AimRequestCallback implements ResultCallback {
    final MainTabsView owner;

    AimRequestCallback(MainTabsView owner) {
        this.owner = owner;
    }

    @Override
    public <T extends JsonModel> void onResult(int errno, String errmsg, T result, CancelAble userData) {
        owner.queryTask = null;
        // A zero errno with a result that is not a RunAim also takes the toast branch.
        if (errno == 0 && result instanceof RunAim) {
            owner.showNewReward((RunAim) result);
            owner.saveRewardState((RunAim) result);
        } else {
            Toast.makeText(owner.getContext(), errmsg, Toast.LENGTH_SHORT).show();
        }

        owner.refreshNormalTab();
    }
}
