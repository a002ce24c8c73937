package com.talsaro.fitness.ui.widget.auth;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.widget.SportsDialog;

/** A bar over the foot of a screen, in place of its comment box, asking a signed-out user to sign in. */
public class FloatLoginNotifyForComment {
    private final View view;

    private FloatLoginNotifyForComment(View view) {
        this.view = view;
    }

    public static FloatLoginNotifyForComment show(final Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = LayoutInflater.from(activity).inflate(R.layout.float_login_notify_for_comment, content, false);
        view.setOnClickListener(v -> SportsDialog.showNeedLoginDlg(activity));
        content.addView(view);
        return new FloatLoginNotifyForComment(view);
    }

    public void removeFromParent() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
