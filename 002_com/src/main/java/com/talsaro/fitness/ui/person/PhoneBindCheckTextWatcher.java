package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.FilledTextEnabler;

/** Lets the code be checked once one is typed. */
class PhoneBindCheckTextWatcher extends FilledTextEnabler {
    PhoneBindCheckTextWatcher(ActivityPhoneBindCheck activity) {
        super(activity.codeEdit, activity.codeButton);
    }
}
