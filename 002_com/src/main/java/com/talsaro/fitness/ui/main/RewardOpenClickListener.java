/*
 * Click handler for the opened reward's button. A tap closes the pop-up through closeReward, which
 * also clears its showing flag.
 */
package com.talsaro.fitness.ui.main;

import android.view.View;

class RewardOpenClickListener implements View.OnClickListener {
    final ActivityReward reward;
    RewardOpenClickListener(ActivityReward walletActivity) {
        this.reward = walletActivity;
    }

    @Override
    public void onClick(View v) {
        reward.closeReward();
    }
}
