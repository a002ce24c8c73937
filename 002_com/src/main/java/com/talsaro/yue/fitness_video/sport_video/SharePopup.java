/*
 * A popup the width of the screen and the height of its content, shown at the bottom of the
 * window. The caller inflates it from a layout through create(), wires each item's click by view
 * id, then shows it over an anchor view.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A share menu of one layout that slides up at the bottom of the screen; the caller sets its items' clicks. */
public class SharePopup extends PopupWindow {

    private SharePopup(View content) {
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set together with outside touch, so the popup keeps no
        // visible frame of its own.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public static SharePopup create(Activity activity, int layoutRes) {
        return new SharePopup(LayoutInflater.from(activity).inflate(layoutRes, null));
    }

    public void setItemClickListener(int viewId, View.OnClickListener listener) {
        // Each call replaces the click listener of the view with that id inside the inflated
        // layout.
        getContentView().findViewById(viewId).setOnClickListener(listener);
    }

    public void setButtonClickListener(int viewId, View.OnClickListener listener) {
        getContentView().findViewById(viewId).setOnClickListener(listener);
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
