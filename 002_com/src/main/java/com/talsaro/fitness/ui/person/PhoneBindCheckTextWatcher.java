package com.talsaro.fitness.ui.person;

import android.text.Editable;
import android.text.TextWatcher;

/** Lets the code be checked once one is typed. */
class PhoneBindCheckTextWatcher implements TextWatcher {
    final ActivityPhoneBindCheck activity;

    PhoneBindCheckTextWatcher(ActivityPhoneBindCheck activity) {
        this.activity = activity;
        activity.codeButton.setEnabled(activity.codeEdit.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.codeButton.setEnabled(s.length() > 0);
    }
}
