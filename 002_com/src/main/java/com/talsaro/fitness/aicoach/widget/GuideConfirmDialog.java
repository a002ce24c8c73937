/*
 * Fills the shared common dialog layout with the voice-guide title and button texts, and makes its
 * negative button visible. Each button dismisses the dialog before running its own callback.
 */
package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/** Asks whether the training should guide the user by voice: accept or decline, either closes it. */
public class GuideConfirmDialog extends AppCompatDialog {

    public GuideConfirmDialog(Context context, Runnable onAccept, Runnable onDecline) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.ai_guide_confirm_title);
        TextView accept = findViewById(R.id.tv_dialog_positive);
        accept.setText(R.string.ai_guide_confirm_accept);
        // Dismissing first means the callback runs with the dialog already closed, so it can open
        // another dialog or leave the screen.
        accept.setOnClickListener(v -> {
            dismiss();
            onAccept.run();
        });
        TextView decline = findViewById(R.id.tv_dialog_negative);
        decline.setVisibility(View.VISIBLE);
        decline.setText(R.string.ai_guide_confirm_decline);
        decline.setOnClickListener(v -> {
            dismiss();
            onDecline.run();
        });
    }
}
