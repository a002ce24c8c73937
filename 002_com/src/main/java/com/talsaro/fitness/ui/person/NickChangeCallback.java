/*
 * Takes a nickname entered in DlgPersonInfo and applies it to ActivityModifyInfo, first storing it
 * in nick and then showing it; cancelling leaves the stored nickname untouched.
 */
package com.talsaro.fitness.ui.person;

import android.os.Bundle;

import com.talsaro.fitness.base.ui.widget.dlg.DlgPersonInfo;

class NickChangeCallback implements DlgPersonInfo.OnChangeInfoCallback {

    NickChangeCallback(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void save(Bundle result_data) {
        activity.nick = result_data.getString("nick");
        activity.setNickText(activity.nick);
    }

    final ActivityModifyInfo activity;
}
