/*
 * Shows a one-button message dialog as a fragment over the activity given to its Builder. The
 * Builder writes its fields straight into one dialog instance, and onCreateDialog reads them to
 * fill the layout. show and dismiss keep an mShowing flag so that repeated calls do nothing. Back
 * and outside taps don't close it, so only the button does, and a listener takes over even that.
 */
package com.talsaro.sport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talsaro.sport.aicoach.R;

/**
 * The app's common message dialog (a dialog fragment): an optional title, a text and one button, made by its
 * Builder. show() shows it over the activity it was built for.
 */
public class YoDoCommonDialog extends DialogFragment {
    /**
     * Set by the Builder's constructor and needed by the no-argument show(). The Builder's cast
     * throws for a context that is not a FragmentActivity.
     */
    private FragmentActivity mActivity;
    private String mTitle;
    private String mContent;
    private int mContentGravity = Gravity.START;
    private String mPositiveText;
    private View.OnClickListener mPositiveListener;
    /**
     * True from show() until dismiss(). It stops the same fragment from being added twice.
     */
    private boolean mShowing;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(requireContext(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_ai_coach_common);
        TextView title = dialog.findViewById(R.id.tv_dialog_title);
        title.setText(mTitle);
        // An empty or null title hides the view instead of leaving a blank line.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        TextView content = dialog.findViewById(R.id.tv_dialog_content);
        content.setText(mContent);
        content.setGravity(mContentGravity);
        content.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
        TextView positive = dialog.findViewById(R.id.tv_dialog_positive);
        positive.setText(TextUtils.isEmpty(mPositiveText) ? getString(R.string.ai_confirm) : mPositiveText);
        // A listener replaces the default close, so it must call dismiss() itself if the dialog
        // should go away.
        positive.setOnClickListener(v -> {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            } else {
                dismiss();
            }
        });
        // With cancelling off, the button is the only way out that the dialog itself offers.
        setCancelable(false);
        return dialog;
    }

    public void show() {
        show(mActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Skips a second show while one is pending or shown, and skips a manager that is already
        // destroyed.
        if (mShowing || manager.isDestroyed()) {
            return;
        }
        mShowing = true;
        // commitAllowingStateLoss lets the dialog show even after the activity has saved its
        // state, at the cost that the add can be lost if the activity is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed only while the fragment is attached. The flag is cleared either
        // way, so show() works again afterwards.
        if (mShowing && isAdded()) {
            dismissAllowingStateLoss();
        }
        mShowing = false;
    }

    public static class Builder {
        /**
         * The Builder holds the dialog itself, so create() returns this same instance each time
         * and later setters still change it.
         */
        private final YoDoCommonDialog mDialog = new YoDoCommonDialog();

        public Builder(Context context) {
            mDialog.mActivity = (FragmentActivity) context;
        }

        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mDialog.mContent = content;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mDialog.mContentGravity = gravity;
            return this;
        }

        public Builder setPositiveText(String text) {
            mDialog.mPositiveText = text;
            return this;
        }

        public Builder setOnPositiveClickListener(View.OnClickListener listener) {
            mDialog.mPositiveListener = listener;
            return this;
        }

        public YoDoCommonDialog create() {
            return mDialog;
        }
    }
}
