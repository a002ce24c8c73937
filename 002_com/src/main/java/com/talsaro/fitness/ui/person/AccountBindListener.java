/*
 * Relays account-binding status events to ActivityAccountSetting: a refresh redraws the row
 * handled by refreshWechatItem, a message opens a SportsDialog titled with the bind-issue string,
 * and clear does nothing.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.StatusListener;
import com.talsaro.fitness.base.ui.widget.SportsDialog;

class AccountBindListener implements StatusListener {

    AccountBindListener(ActivityAccountSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshWechatItem();
    }

    @Override
    public void onMessage(String msg) {
        SportsDialog.showDlg(activity,
                activity.getString(R.string.setting_activity_account_bind_issue), msg);
    }

    @Override
    public void onClear() {
    }

    final ActivityAccountSetting activity;
}
