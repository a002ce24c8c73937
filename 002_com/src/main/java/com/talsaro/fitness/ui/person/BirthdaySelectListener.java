/*
 * Applies a birthday picked in DlgSelectDay to ActivityModifyInfo; cancelling leaves everything
 * unchanged.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectDay;

class BirthdaySelectListener implements DlgSelectDay.SelectDayListener {

    BirthdaySelectListener(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelSelectDay() {

    }

    @Override
    public void onSelectDay(long selected_day_timeinmillis) {
        // The value is a millisecond timestamp from the dialog; picking the same day again skips
        // both the store and the text update.
        if (activity.birthday != selected_day_timeinmillis) {
            activity.birthday = selected_day_timeinmillis;
            activity.updateBirthdayText();
        }
    }

    final ActivityModifyInfo activity;
}
