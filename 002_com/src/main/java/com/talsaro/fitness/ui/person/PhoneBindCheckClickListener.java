/*
 * Click listener shared by the verify button and the resend link of ActivityPhoneBindCheck; it
 * dispatches on view id, so clicks from any other view are ignored.
 */
package com.talsaro.fitness.ui.person;

import android.view.View;

import com.talsaro.fitness.R;

class PhoneBindCheckClickListener implements View.OnClickListener {

    final ActivityPhoneBindCheck activity;
    PhoneBindCheckClickListener(ActivityPhoneBindCheck activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.verify_code_btn:
                activity.onVerifyClick();
                break;
            case R.id.phone_code_text_resend:
                activity.showNoCodeDialog();
                break;
        }
    }
}
