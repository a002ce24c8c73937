package com.talsaro.fitness.base.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/** Enables a view while the text watched is not empty (the phone screens' submit buttons). */
public class FilledTextEnabler implements TextWatcher {
    private final View target;

    public FilledTextEnabler(TextView text, View target) {
        this.target = target;
        target.setEnabled(text.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        target.setEnabled(s.length() > 0);
    }
}
