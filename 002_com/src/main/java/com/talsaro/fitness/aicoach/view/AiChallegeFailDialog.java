package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/** A time challenge left before its time is up: the time that was left, and a button to end the training. */
public class AiChallegeFailDialog extends AppCompatDialog {

    /** The end button. */
    public interface OnFinishBtnClickListener {
        void onClick();
    }

    public AiChallegeFailDialog(Context context, String surplusTime, OnFinishBtnClickListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_common);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.ai_challenge_fail);
        TextView content = findViewById(R.id.tv_dialog_content);
        content.setVisibility(View.VISIBLE);
        content.setText(context.getString(R.string.ai_challenge_fail_left, surplusTime));
        TextView finish = findViewById(R.id.tv_dialog_positive);
        finish.setText(R.string.ai_finish_train);
        finish.setOnClickListener(v -> listener.onClick());
    }
}
