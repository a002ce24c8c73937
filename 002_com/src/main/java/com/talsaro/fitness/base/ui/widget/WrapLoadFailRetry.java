/*
 * Puts a full-size load-failure panel with a retry button into a parent view and takes it out
 * again. show() inserts the panel and dismiss() removes it. A tap on retry removes the panel
 * before calling the RetryCallback given to show().
 */
package com.talsaro.fitness.base.ui.widget;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.widget.ViewWrap;
import com.talsaro.fitness.base.AppResourceIds;

public class WrapLoadFailRetry extends ViewWrap implements View.OnClickListener, View.OnTouchListener {

    protected TextView labelMsg;
    private ViewGroup parent;
    private RetryCallback callback;

    public WrapLoadFailRetry(ViewGroup parent) {
        super(parent);
        this.parent = parent;
    }

    @Override protected void afterBuildView() {
        labelMsg = (TextView)view().findViewById(AppResourceIds.IdRes.label_msg);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view().getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // A top margin of the nav_height dimension leaves the bar above the panel uncovered.
        params.topMargin = getContext().getResources().getDimensionPixelSize(AppResourceIds.DimenRes.nav_height);
        params.gravity = Gravity.BOTTOM;
        view().setLayoutParams(params);
        view().findViewById(AppResourceIds.IdRes.bn_retry).setOnClickListener(this);
        view().setOnTouchListener(this);
    }

    @Override protected int layoutRes() {
        return AppResourceIds.LayoutRes.view_load_fail_retry;
    }

    public void show(String msg, RetryCallback callback) {
        this.callback = callback;
        View dlgBase = parent.findViewById(AppResourceIds.IdRes.dlg_base);
        if (dlgBase != null) {
            // The panel is added at dlg_base's index, which pushes dlg_base later so that it still
            // draws above the panel.
            parent.addView(view(), parent.indexOfChild(dlgBase));
        } else {
            parent.addView(view());
        }
    }

    public void dismiss() {
        parent.removeView(view());
    }

    @Override public void onClick(View v) {
        dismiss();
        // The panel is already gone when retry runs, so the callback may call show() again.
        callback.retry();
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch keeps taps from reaching the views under the panel.
        return true;
    }

    public interface RetryCallback {
        void retry();
    }
}
