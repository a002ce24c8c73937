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
    public void onSelectHeightWeight(int weight_kg, int height_cm) {
        // Note the argument order: weight comes before height. Both are stored when either
        // differs; an unchanged pair skips the redraw.
        if (activity.height != height_cm || activity.weight != weight_kg) {
            activity.height = height_cm;
            activity.weight = weight_kg;
            activity.updateHeightWeightText();
        }
    }

    final ActivityModifyInfo activity;
}
