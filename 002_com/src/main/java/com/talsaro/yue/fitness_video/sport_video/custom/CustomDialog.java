/*
 * A dialog in the course dialog style with a caller-chosen layout. The caller fills it row by row
 * through the layout's view ids after create(), setting each row's text, colour, visibility and
 * click handler.
 */
package com.talsaro.yue.fitness_video.sport_video.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talsaro.yue.fitness_video.R;

/** A dialog of one layout whose rows the caller fills: text, colour, visibility and click of each by id. */
public class CustomDialog extends Dialog {

    private CustomDialog(Activity activity, int layoutRes) {
        super(activity, R.style.course_dialog);
        setContentView(layoutRes);
    }

    public static CustomDialog create(Activity activity, int layoutRes) {
        return new CustomDialog(activity, layoutRes);
    }

    public void setViewText(int viewId, String text, int colorRes, int visibility, View.OnClickListener listener) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(text);
        // colorRes is a colour resource id, resolved through the dialog's resources, not a colour
        // value.
        view.setTextColor(getContext().getResources().getColor(colorRes));
        view.setVisibility(visibility);
        // Each call replaces the row's previous click handler. The view with viewId must be a
        // TextView, because of the cast above.
        view.setOnClickListener(listener);
    }

    public void setViewVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }
}
