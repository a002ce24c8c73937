package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.FilledTextEnabler;

/** Lets the number be bound once one is typed. */
class PhoneBindTextWatcher extends FilledTextEnabler {
    PhoneBindTextWatcher(ActivityPhoneBinding activity) {
        super(activity.phoneEdit, activity.bindButton);
    }
}
