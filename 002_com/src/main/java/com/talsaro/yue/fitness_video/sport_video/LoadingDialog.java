/*
 * A start dialog that counts a number of seconds down on screen, then hands control to the start
 * listener. The repeating one-second timer runs from show() until start, exit or dismiss(). The
 * start button skips the rest of the countdown. The exit button stops the countdown and calls the
 * exit listener. setCountdown must come before show(), because the timer only decrements whatever
 * value was last set.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.ui.YDTimer;
import com.talsaro.yue.fitness_video.R;

/**
 * The player's start dialog: counts the course's opening seconds down while its opening audio plays, then
 * starts (or at once by its start button); its exit button leaves the course.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

    public interface OnExitListener {
        void onExit();
    }

    public interface OnStartListener {
        void onStart();
    }

    private final TextView countdownView;
    private OnExitListener exitListener;
    private OnStartListener startListener;
    /**
     * These are the seconds still to show. Each timer tick takes one off, and reaching zero
     * starts.
     */
    private int secondsLeft;

    private final YDTimer timer = new YDTimer(1000, true) {
        @Override
        protected void onFire() {
            // Example: after setCountdown(3), the ticks show 2, then 1, and the third tick reaches
            // 0 and calls fireStart.
            secondsLeft--;
            if (secondsLeft > 0) {
                countdownView.setText(String.valueOf(secondsLeft));
            } else {
                fireStart();
            }
        }
    };

    private LoadingDialog(Activity activity) {
        super(activity, R.style.course_dialog);
        setContentView(R.layout.dialog_course_loading);
        // The dialog is not cancelable, so the back key cannot close it. Only the two buttons or
        // dismiss() end it.
        setCancelable(false);
        countdownView = (TextView) findViewById(R.id.tv_loading_countdown);
        findViewById(R.id.btn_loading_exit).setOnClickListener(this);
        findViewById(R.id.btn_loading_start).setOnClickListener(this);
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public void setOnStartListener(OnStartListener listener) {
        startListener = listener;
    }

    public void setCountdown(int seconds) {
        secondsLeft = seconds;
        countdownView.setText(String.valueOf(seconds));
    }

    @Override
    public void show() {
        super.show();
        // The timer starts only once the dialog is showing, so the first second counts from when
        // the dialog appears.
        timer.start();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first, so no tick can call fireStart after the dialog is gone.
        timer.cancel();
        super.dismiss();
    }

    private void fireStart() {
        // Cancelling here means a button press and a timer tick reaching zero do not both run the
        // start path. The dialog itself stays open for the listener to close.
        timer.cancel();
        if (startListener != null) {
            startListener.onStart();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_loading_start) {
            fireStart();
        } else if (exitListener != null) {
            // The timer is stopped only when an exit listener is set; the exit listener then runs.
            timer.cancel();
            exitListener.onExit();
        }
    }
}
