/*
 * A two-button dialog on the shared common layout. The constructor finds the title, the content
 * and both buttons, makes the content and the plain button visible, and wires each button to
 * report its position to the listener. The setters only change a text or, for the plain button,
 * its visibility.
 */
package com.talsaro.fitness.aicoach.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.talsaro.sport.aicoach.R;

/** The coach's two-button dialog: a highlighted button (position 0) and a plain one (1), told to the listener. */
public class AICoachDialog extends AppCompatDialog {

    /** Which button was pressed: 0 highlighted, 1 plain. */
    public interface OnBtnClick {
        void onClicked(int pos);
    }

    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mHighLight;
    private final TextView mNormal;

    /**
     * The listener must not be null. It is called on each click without a check, so a null one
     * fails only when a button is pressed.
     */
    public AICoachDialog(Context context, OnBtnClick listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_ai_coach_common);
        mTitle = findViewById(R.id.tv_dialog_title);
        mContent = findViewById(R.id.tv_dialog_content);
        mHighLight = findViewById(R.id.tv_dialog_positive);
        mNormal = findViewById(R.id.tv_dialog_negative);
        // Content and plain button are shown here. Only setnormalBtnVisible(false) hides the plain
        // button again.
        mContent.setVisibility(View.VISIBLE);
        mNormal.setVisibility(View.VISIBLE);
        mHighLight.setOnClickListener(v -> listener.onClicked(0));
        mNormal.setOnClickListener(v -> listener.onClicked(1));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setHighLightBtnText(String text) {
        mHighLight.setText(text);
    }

    public void setNormalBtnText(String text) {
        mNormal.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden plain button takes no space and the highlighted one
     * stands alone.
     */
    public void setnormalBtnVisible(boolean visible) {
        mNormal.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
