package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/**
 * Asks, as the older training screen is left, what went wrong: the reason typed in is submitted, or the
 * user quits without one; the close mark only hides the dialog.
 */
public class FeedbackDialog extends AppCompatDialog {

    public interface OnFeedbackListener {
        void onSubmit(String reason);

        void onQuit();
    }

    public FeedbackDialog(Context context, OnFeedbackListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_leave_reason);
        EditText reason = findViewById(R.id.et_leave_reason);
        findViewById(R.id.tv_leave_submit).setOnClickListener(v -> listener.onSubmit(reason.getText().toString()));
        findViewById(R.id.tv_leave_exit).setOnClickListener(v -> listener.onQuit());
        findViewById(R.id.tv_leave_close).setOnClickListener(v -> dismiss());
    }
}
