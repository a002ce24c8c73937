package com.talsaro.fitness.ui.main;

import com.talsaro.fitness.controller.callback.IntValueListener;

class HotTabStateListener implements IntValueListener {
    final MainTabsView tabs;
    HotTabStateListener(MainTabsView mainTabsView) {
        this.tabs = mainTabsView;
    }

    @Override
    public void onValue(int value) {
        // Only state 18 reacts: a pending reward opens its dialog once, otherwise the tabs refresh,
        // subject to the 20 s throttle.
        if (value == 18) {
            if (tabs.pendingReward != null) {
                tabs.showRewardDialog();
                tabs.pendingReward = null;
            } else {
                tabs.refreshTabs();
            }
        }
    }
}
