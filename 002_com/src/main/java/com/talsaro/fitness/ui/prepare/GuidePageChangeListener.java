/*
 * Keeps the guide's start button and indicator dots in step with the selected page.
 */
package com.talsaro.fitness.ui.prepare;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

    final ActivityGuide guide;

    GuidePageChangeListener(ActivityGuide guide){
        this.guide = guide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The start button shows only on the last page: with five pages, position 4 shows it and
        // positions 0 to 3 hide it.
        if (position == guide.pages.size() - 1 &&
                position != guide.pageImages.length) {
            guide.startButton.setVisibility(View.VISIBLE);
        } else {
            guide.startButton.setVisibility(View.GONE);
        }

        // Only the dot at the selected index ends up selected.
        for (int i = 0; i < guide.dots.size(); i++) {
            guide.dots.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
