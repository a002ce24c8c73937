package com.talsaro.fitness.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;

/** Lets the code be submitted once one is typed. */
class PhoneCodeWatcher implements TextWatcher {
    final ActivityPhoneCode activity;

    PhoneCodeWatcher(ActivityPhoneCode activity) {
        this.activity = activity;
        activity.submitButton.setEnabled(activity.codeEdit.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(s.length() > 0);
    }
}
