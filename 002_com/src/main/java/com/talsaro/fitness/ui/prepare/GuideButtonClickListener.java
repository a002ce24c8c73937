/*
 * Forwards the guide's start-button tap to goToLogin, which opens login and closes the guide.
 */
package com.talsaro.fitness.ui.prepare;

import android.view.View;

class GuideButtonClickListener implements View.OnClickListener {

    final ActivityGuide guide;

    GuideButtonClickListener(ActivityGuide guide){
        this.guide =guide;
    }

    @Override
    public void onClick(View view) {
        guide.goToLogin();
    }

}
