/*
 * Applies a sex value chosen in DlgPersonInfo to ActivityModifyInfo; cancelling leaves it
 * unchanged.
 */
package com.talsaro.fitness.ui.person;

import android.os.Bundle;

import com.talsaro.fitness.base.ui.widget.dlg.DlgPersonInfo;

class SexChangeCallback implements DlgPersonInfo.OnChangeInfoCallback {

    SexChangeCallback(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void save(Bundle result_data) {
        // A missing "sex" key yields 0, which is then stored and shown like any other value.
        activity.sex = result_data.getInt("sex", 0);
        activity.setSexText(activity.sex);
    }

    final ActivityModifyInfo activity;
}
