/*
 * A reward dialog on the shared common layout. The constructor fills the title, puts the score
 * into the content and sets both button texts, then wires the buttons to the listener's gotoReward
 * and noTipClick. The listener is supplied later through setRewardDialogClickListener, and clicks
 * before then do nothing.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/** Tells that a match training has earned its certificate (with the score): go and get it, or no more tips. */
public class DialogRewardNotification extends AppCompatDialog {

    /** The dialog's two buttons. */
    public interface RewardDialogClickListener {
        void gotoReward();

        void noTipClick();
    }

    private RewardDialogClickListener mListener;

    /**
     * The score comes before the context. It is passed as a float format argument to the content
     * string, so the precision shown depends on that string resource.
     */
    public DialogRewardNotification(float score, Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.ai_reward_title);
        TextView content = findViewById(R.id.tv_dialog_content);
        content.setVisibility(View.VISIBLE);
        // The content view is made visible just above, so the score text appears along with the
        // title.
        content.setText(context.getString(R.string.ai_reward_score, score));
        TextView go = findViewById(R.id.tv_dialog_positive);
        go.setText(R.string.ai_reward_go);
        go.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.gotoReward();
            }
        });
        TextView noTip = findViewById(R.id.tv_dialog_negative);
        // Made visible here so that both choices appear.
        noTip.setVisibility(View.VISIBLE);
        noTip.setText(R.string.ai_reward_no_tip);
        noTip.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.noTipClick();
            }
        });
    }

    /**
     * May be called at any time; the click handlers read the field when pressed.
     */
    public void setRewardDialogClickListener(RewardDialogClickListener listener) {
        mListener = listener;
    }
}
