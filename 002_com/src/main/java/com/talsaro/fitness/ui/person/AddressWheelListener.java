/*
 * Keeps the city list in step with the province wheel on ActivityAddress.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.wheel.WheelView;
import com.talsaro.fitness.base.wheel.listener.OnWheelChangedListener;

class AddressWheelListener implements OnWheelChangedListener {

    /*package*/ AddressWheelListener(ActivityAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        // The index is stored before loadCities is called, so that call sees the newly chosen
        // province; oldIndex is not used.
        activity.provinceIndex = newIndex;
        activity.loadCities();
    }

    final ActivityAddress activity;
}
