package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/**
 * Asks why a training went wrong (a misjudged count): the reason typed in is submitted, or the user closes the
 * dialog or leaves without one.
 */
public class LeaveReasonDialog extends AppCompatDialog {

    /** The dialog's three ways out. */
    public interface OnLeave {
        void onSumbitClicked(String message);

        void onClose();

        void onExit();
    }

    public LeaveReasonDialog(Context context, OnLeave listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_leave_reason);
        EditText reason = findViewById(R.id.et_leave_reason);
        findViewById(R.id.tv_leave_submit).setOnClickListener(v -> listener.onSumbitClicked(reason.getText().toString()));
        findViewById(R.id.tv_leave_close).setOnClickListener(v -> listener.onClose());
        findViewById(R.id.tv_leave_exit).setOnClickListener(v -> listener.onExit());
    }
}
