package com.talsaro.fitness.ui.person;

import android.text.Editable;
import android.text.TextWatcher;

/** Lets the number be bound once one is typed. */
class PhoneBindTextWatcher implements TextWatcher {
    final ActivityPhoneBinding activity;

    PhoneBindTextWatcher(ActivityPhoneBinding activity) {
        this.activity = activity;
        activity.bindButton.setEnabled(activity.phoneEdit.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.bindButton.setEnabled(s.length() > 0);
    }
}
