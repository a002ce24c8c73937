/*
 * Forwards clicks on the bind button of ActivityPhoneBinding to onBindClick and ignores other
 * views.
 */
package com.talsaro.fitness.ui.person;

import android.view.View;

import com.talsaro.fitness.R;

class PhoneBindClickListener implements View.OnClickListener {
    final ActivityPhoneBinding activity;

    PhoneBindClickListener(ActivityPhoneBinding activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.phone_bind_btn:
                activity.onBindClick();
                break;
        }
    }
}
