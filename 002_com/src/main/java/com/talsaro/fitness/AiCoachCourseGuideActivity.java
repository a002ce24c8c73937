/*
 * Walks the user through setup before an AI course, with one volume control for music, one for
 * coach voice, and a tilt check for the phone. Both controls come from the same child layout
 * inside two frames, so their views are looked up per frame. The music slider and the system
 * volume follow each other through VolumeChangeObserver, whose receiver lives from initData until
 * onDestroy. The tilt view's swithchText callback sets the tip text and the start button
 * background together through setGuidText.
 */
package com.talsaro.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.fitness.aicoach.widget.CourseGravityConfirmView;
import com.talsaro.fitness.aicoach.widget.VolumeChangeObserver;
import com.talsaro.fitness.aicoach.widget.VolumeGuideProgressView;
import com.talsaro.fitness.aicoach.yjs.Consumer;
import com.talsaro.sport.aicoach.R;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class AiCoachCourseGuideActivity extends ActivitySportBase implements View.OnClickListener {

    private static final String TAG = "AiCoachCourseGuideActivity";
    private FrameLayout fl_music, ft_voice;
    private TextView tv_music, tv_voice,tv_guide_tip;
    private Button bt_start;
    private ImageView iv_music_on, iv_music_off, iv_voice_on, iv_voice_off;
    private VolumeGuideProgressView music_progress, voice_progress;
    private CourseGravityConfirmView gcvConfirmGuide;

    private void initData() {
        gcvConfirmGuide.setListener(onConfirmListener);
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(musicVolumeChangeListener);
        mVolumeChangeObserver.registerReceiver();
        // Dragging the music slider sets the volume through the observer. The observer's listener
        // moves the slider back whenever it reports a volume change.
        music_progress.setProgressListener(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                mVolumeChangeObserver.setVolume(integer);
            }
        });
    }

    private void initView() {
        tv_guide_tip = findViewById(R.id.tv_guide_tip);
        gcvConfirmGuide = findViewById(R.id.gcv_confirm_guide);
        fl_music = findViewById(R.id.volume_music);
        ft_voice = findViewById(R.id.volume_voice);
        bt_start = findViewById(R.id.btn_start);
        bt_start.setOnClickListener(this);
        // Both frames hold children with the same ids, so each lookup is scoped to its frame
        // rather than to the activity.
        tv_music = fl_music.findViewById(R.id.tv_skip);
        iv_music_on = fl_music.findViewById(R.id.iv_music_on);
        iv_music_off = fl_music.findViewById(R.id.iv_music_off);
        music_progress = fl_music.findViewById(R.id.vgps_volume);

        tv_voice = ft_voice.findViewById(R.id.tv_skip);
        iv_voice_on = ft_voice.findViewById(R.id.iv_music_on);
        iv_voice_off = ft_voice.findViewById(R.id.iv_music_off);
        voice_progress = ft_voice.findViewById(R.id.vgps_volume);

        // The second frame is relabelled and given the volume icons; the first keeps its layout
        // defaults.
        tv_voice.setText("教练语音");

        iv_voice_on.setImageResource(R.mipmap.ic_ai_coach_volume_on);
        iv_voice_off.setImageResource(R.mipmap.ic_ai_coach_volume_off);
    }

    public static void open(Context context, final int course_id) {
        Intent intent = new Intent(context, AiCoachCourseGuideActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void adaptImmersion(View view, boolean immersion) {
        super.adaptImmersion(view, true);
    }

    @Override
    public void onClick(View v) {
        // The start button is the only view given this listener, and a tap is logged.
        if(v.getId() == R.id.btn_start){
            YDLog.logDebeg(TAG,"btn_start");
        }
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_coach_course_guide);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        mVolumeChangeObserver.unregisterReceiver();
    }

    /**
     * Set in initData. onDestroy calls it without a null check, so it relies on initData having
     * run.
     */
    private VolumeChangeObserver mVolumeChangeObserver;
    /**
     * Built together with the activity but called only after registration in initData, by which
     * point initView has bound music_progress.
     */
    private VolumeChangeObserver.VolumeChangeListener musicVolumeChangeListener = new VolumeChangeObserver.VolumeChangeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            music_progress.setProgress(volume);
        }
    };


    /**
     * true picks the bg_aicoach_btn background, false the bg_cccccc one.
     */
    private void setBtnBg(boolean flag){
        if(flag){
            bt_start.setBackgroundResource(R.drawable.bg_aicoach_btn);
        }else{
            bt_start.setBackgroundResource(R.drawable.bg_cccccc);
        }
    }

    /**
     * Only swithchText acts; being in position or confirming changes nothing on this screen.
     */
    private CourseGravityConfirmView.OnConfirmListener onConfirmListener = new CourseGravityConfirmView.OnConfirmListener() {
        @Override
        public void onInPosition(boolean isInPosition) {

        }

        @Override
        public void onConfirmed() {
        }

        @Override
        public void swithchText(boolean showTimeText) {
            setGuidText(showTimeText);
        }
    };

    /**
     * true shows a tip that the angle is fine, and false asks the user to tilt the phone until the
     * arrow is inside the circle. The button background follows the same flag.
     */
    private void setGuidText(boolean showTimeText) {
        if(showTimeText){
            tv_guide_tip.setText("很好，角度合适");
        }else{
            tv_guide_tip.setText("调整倾斜角度\n使箭头在圆圈内");
        }
        setBtnBg(showTimeText);
    }
}
