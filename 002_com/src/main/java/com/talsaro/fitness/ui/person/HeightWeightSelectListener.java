/*
 * Applies a height and weight picked in DlgSelectHeightWeight to ActivityModifyInfo; cancelling
 * changes nothing.
 */
package com.talsaro.fitness.ui.person;

import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectHeightWeight;

class HeightWeightSelectListener implements DlgSelectHeightWeight.SelectHeightWeightListener {

    HeightWeightSelectListener(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelSelect() {

    }

    @Override
    public void onSelectHeightWeight(int height_cm, int weight_kg) {
        // Both values are stored together when either differs, e.g. going from 170 cm/60 kg to 170
        // cm/62 kg still writes both and refreshes the text once.
        if (activity.height != height_cm || activity.weight != weight_kg) {
            activity.height = height_cm;
            activity.weight = weight_kg;
            activity.updateHeightWeightText();
        }
    }

    final ActivityModifyInfo activity;
}
