package com.talsaro.fitness.ui.auth;

import com.talsaro.fitness.base.ui.widget.FilledTextEnabler;

/** Lets the code be submitted once one is typed. */
class PhoneCodeWatcher extends FilledTextEnabler {
    PhoneCodeWatcher(ActivityPhoneCode activity) {
        super(activity.codeEdit, activity.submitButton);
    }
}
