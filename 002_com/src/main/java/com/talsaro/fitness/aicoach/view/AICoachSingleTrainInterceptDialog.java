/*
 * An intercept dialog on the shared common layout with a title and two buttons whose texts the
 * caller sets. Each button click is forwarded to the listener's onClickNegative or
 * onClickPositive. The click handlers read the listener field at click time, so the listener may
 * be set or replaced after construction, and clicks do nothing while it is null.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/**
 * The dialog that stops the training to ask (end, interrupted, back from the background...): a title and two
 * buttons whose texts the caller sets, told to the listener.
 */
public class AICoachSingleTrainInterceptDialog extends AppCompatDialog {
    private final TextView mTitle;
    private final TextView mNegative;
    private final TextView mPositive;
    /**
     * Not final, because the listener can be swapped at any time. The too-short subclass sets it
     * through an adapter around its own listener type.
     */
    private OnSingleTrainInterceptDialogListener mListener;

    public AICoachSingleTrainInterceptDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_common);
        mTitle = findViewById(R.id.tv_dialog_title);
        mNegative = findViewById(R.id.tv_dialog_negative);
        mPositive = findViewById(R.id.tv_dialog_positive);
        // Only the negative button is made visible here; the positive one keeps whatever
        // visibility the layout gives it.
        mNegative.setVisibility(View.VISIBLE);
        mNegative.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickNegative();
            }
        });
        mPositive.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickPositive();
            }
        });
    }

    public void setListener(OnSingleTrainInterceptDialogListener listener) {
        mListener = listener;
    }

    /**
     * Overrides the dialog's setTitle without calling super, so the text goes into the layout's
     * title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setPositive(String text) {
        mPositive.setText(text);
    }

    public void setNegative(String text) {
        mNegative.setText(text);
    }
}
