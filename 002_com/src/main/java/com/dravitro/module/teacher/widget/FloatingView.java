/*
 * Shows this view pinned to the bottom-end corner of the hosting activity's content area and
 * removes it again, keeping a flag for which of the two happened last.
 */
package com.dravitro.module.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 悬浮按钮：显示在当前页面内容之上（右下角），showFloat 显示，dismissFloatView 移除。
 */
public class FloatingView extends LinearLayout {
    /**
     * Set only by showFloat and dismissFloatView; if other code removes the view, the flag stays
     * true.
     */
    private boolean mShow = false;

    public FloatingView(Context context) {
        super(context);
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * Adds the view over the activity's content. Throws IllegalStateException when the context is not an
     * activity's.
     */
    public void showFloat() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("FloatingView needs an activity context");
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A view may have only one parent, so it is detached first; calling showFloat twice moves
        // it instead of throwing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // 16 dp in pixels. For example, density 2.0 gives 32 px, which makes the bottom margin 192
        // px.
        int margin = (int) (getResources().getDisplayMetrics().density * 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        lp.setMargins(margin, margin, margin, margin * 6);
        content.addView(this, lp);
        mShow = true;
    }

    public void dismissFloatView() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mShow = false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps wrapper contexts until an activity appears; an application context ends the
            // loop and yields null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
