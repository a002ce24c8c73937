/*
 * Listens to WebFragment's progress-bar fade-out and makes the bar invisible when the animation
 * starts; the end and repeat callbacks do nothing.
 */
package com.talsaro.fitness.ui.web;

import android.view.View;
import android.view.animation.Animation;

class ProgressFadeListener implements Animation.AnimationListener {
    final WebFragment fragment;

    ProgressFadeListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
