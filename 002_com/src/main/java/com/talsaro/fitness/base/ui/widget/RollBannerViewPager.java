/*
 * A ViewPager whose touch swiping can be switched off with cancelScroll(true), while page changes
 * made in code still work.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告滚动组件中的ViewPager，可关闭触摸滑动
 */

public class RollBannerViewPager extends ViewPager {

    private boolean cancelScroll = false;

    public RollBannerViewPager(Context context) {
        this(context, null);
    }

    public RollBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelScroll(boolean cancel) {
        this.cancelScroll = cancel;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so drags do not move the page.
        if (cancelScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // Not intercepting lets children such as the page image views still receive taps.
        if (cancelScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passes straight to ViewPager, so timed advances still move the pager while touch is
     * disabled.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
