/*
 * Shows a countdown break between course actions, with tips and the next action's title and image,
 * then returns to the caller. Everything shown comes from intent extras; both a portrait and a
 * landscape layout are filled, and only one is made visible. A repeating one-second timer lowers
 * the count on both layouts. At zero it finishes with RESULT_JUMP and the current orientation, the
 * same result that a tap on either skip button gives. The timer stops and restarts with pause and
 * resume, and showBreakInfo must run before the first start because it creates the timer.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.fitness.base.controller.audio.IVoicePlayer;
import com.talsaro.yue.fitness_video.R;

import java.util.ArrayList;
import java.util.List;

public class CourseBreakActivity extends ActivityBase implements View.OnClickListener{

    private static final String TAG = "CourseBreakActivity";
    public static final String ORIENTATION_EXTRA = "orientation";
    public static final String BREAK_TIME_EXTRA = "break_time";
    public static final String BREAK_TIPS_EXTRA = "break_tips";
    public static final String BREAK_ACTION_TITLE_EXTRA = "break_action_title";
    public static final String BREAK_ACTION_IMG_URL_EXTRA = "break_action_img_url";
    /**
     * Result code set by jumpToNext; the result intent carries the isPortrait flag.
     */
    public static final int RESULT_JUMP = 100;
    protected int orientation;
    protected long breakTime;
    protected String breakTips;
    protected String breakActionTitle;
    protected String breakActionImgUrl;
    /**
     * Tracks the layout last applied. It stays true if the orientation extra is neither portrait
     * nor landscape, since no layout is applied then.
     */
    protected boolean isPortrait = true;

    private LinearLayout portraitLayout;
    private RelativeLayout landscapeLayout;

    private TextView breakCountView;
    private TextView breakCountViewLandscape;
    private TextView breakTipsView;
    private TextView breakTipsViewLandscape;
    private TextView nextActionTitleView;
    private TextView nextActionTitleViewLandscape;
    private SimpleDraweeView nextActionIconView;
    private SimpleDraweeView nextActionIconViewLandscape;

    private BreakTimer breakTimer;




    /**
     * Missing extras give portrait and a break of 10; missing strings stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        orientation = intent.getIntExtra(ORIENTATION_EXTRA, Configuration.ORIENTATION_PORTRAIT);
        breakTime = intent.getIntExtra(BREAK_TIME_EXTRA, 10);
        breakTips = intent.getStringExtra(BREAK_TIPS_EXTRA);
        breakActionTitle = intent.getStringExtra(BREAK_ACTION_TITLE_EXTRA);
        breakActionImgUrl = intent.getStringExtra(BREAK_ACTION_IMG_URL_EXTRA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();

        setContentView(R.layout.activity_course_break);

        bindViews();


        // Values other than portrait or landscape apply neither, leaving both layouts as the XML
        // defines them.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            applyOrientation(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            applyOrientation(true);

        }
        // showBreakInfo creates breakTimer, so it must come before breakTimer.start().
        showBreakInfo();
        playBreakVoice();
        breakTimer.start();





    }

    private void playVoices(List<String> voiceCodes) {
        IVoicePlayer.instance().play(voiceCodes);
    }

    /**
     * Queues three voice codes in order: a break prompt code, the number of seconds left, and a
     * unit code.
     */
    private void playBreakVoice() {
        List<String> voiceCodes = new ArrayList<>();
        voiceCodes.add("xiuxi");
        voiceCodes.add(String.valueOf(breakTime));
        voiceCodes.add("second");
        playVoices(voiceCodes);
    }

    protected void bindViews() {
        portraitLayout = (LinearLayout) findViewById(R.id.layout_portrait);
        breakCountView = (TextView) findViewById(R.id.tv_break_diminishing);

        breakTipsView = (TextView) findViewById(R.id.tv_break_tips);
        nextActionTitleView = (TextView) findViewById(R.id.tv_next_action_title);
        nextActionIconView = (SimpleDraweeView) findViewById(R.id.iv_next_action_icon);

        landscapeLayout = (RelativeLayout) findViewById(R.id.layout_landscape);
        breakCountViewLandscape = (TextView) findViewById(R.id.tv_break_diminishing_landscape);
        breakTipsViewLandscape = (TextView) findViewById(R.id.tv_break_tips_landscape);
        nextActionTitleViewLandscape = (TextView) findViewById(R.id.tv_next_action_title_landscape);
        nextActionIconViewLandscape = (SimpleDraweeView) findViewById(R.id.iv_next_action_icon_landscape);

        findViewById(R.id.tv_break_jump).setOnClickListener(this);
        findViewById(R.id.tv_break_jump_landscape).setOnClickListener(this);



    }

    /**
     * Writes the same values into both layouts, so a rotation needs no refresh. The timer it
     * creates fires every 1000 ms and repeats.
     */
    public void showBreakInfo() {
        breakCountView.setText(String.valueOf(breakTime));
        breakCountViewLandscape.setText(String.valueOf(breakTime));
        breakTipsView.setText(breakTips);
        breakTipsViewLandscape.setText(breakTips);
        nextActionTitleView.setText(getString(R.string.course_break_next_course_title, breakActionTitle));
        nextActionTitleViewLandscape.setText(getString(R.string.course_break_next_course_title, breakActionTitle));
        nextActionIconView.setImageURI(Uri.parse(breakActionImgUrl));
        nextActionIconViewLandscape.setImageURI(Uri.parse(breakActionImgUrl));
        breakTimer = new BreakTimer(1000, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_break_jump:
                jumpToNext();
                break;
            case R.id.tv_break_jump_landscape:
                jumpToNext();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyOrientation(true);
        }
    }

    /**
     * Shows one layout and hides the other, sets fullscreen only for landscape, and locks the
     * screen to the chosen orientation. onConfigurationChanged calls it again after each rotation.
     */
    private void applyOrientation(boolean portrait) {
        this.isPortrait = portrait;
        if (portrait) {
            landscapeLayout.setVisibility(View.INVISIBLE);
            portraitLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            landscapeLayout.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.INVISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Shared by both skip buttons and by the end of the timer, so every exit returns RESULT_JUMP
     * with the current orientation.
     */
    private void jumpToNext() {
        Intent intent = new Intent();
        intent.putExtra("isPortrait", isPortrait);
        this.setResult(RESULT_JUMP, intent);
        finish();
    }

    class BreakTimer extends YDTimer {

        private BreakTimer(long ms, boolean isRepeat) {
            super(ms, isRepeat);
        }

        @Override
        protected void onFire() {
            breakTime--;
            if (breakTime > 0) {
                breakCountView.setText(String.valueOf(breakTime));
                breakCountViewLandscape.setText(String.valueOf(breakTime));

            } else {
                breakTimer.cancel();
                jumpToNext();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if(breakTimer != null)
            breakTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops the countdown while the screen is away. breakTime is not
        // reset, so onResume restarts from the seconds that remain.
        if(breakTimer != null)
            breakTimer.cancel();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }
}
