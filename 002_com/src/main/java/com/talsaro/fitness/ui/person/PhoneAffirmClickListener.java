/*
 * Forwards any click on a view it is attached to on ActivityPhoneAffirm to bindOrLogin, without
 * checking which view was clicked.
 */
package com.talsaro.fitness.ui.person;

import android.view.View;

class PhoneAffirmClickListener implements View.OnClickListener {

    /*package*/ PhoneAffirmClickListener(ActivityPhoneAffirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bindOrLogin();
    }

    final ActivityPhoneAffirm activity;
}
