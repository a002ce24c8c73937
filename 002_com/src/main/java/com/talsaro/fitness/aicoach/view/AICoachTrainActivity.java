/*
 * Runs a camera-based training session in full screen while recording the screen, and reports the
 * result when the session ends. PosePresenter does pose checking, counting and timing, and calls
 * back into this activity through its View contract. Camera frames go into a PoseDetectTask, and
 * pose results come back as EventBus events that are passed to the presenter's handler. Three
 * buttons switch between the user's preview, the coach video, and the coach video with a skeleton
 * overlay. When training ends, the collected advice is deduplicated and cut to four numbered
 * lines, the score is uploaded and saved locally, and the result screen opens.
 */
package com.talsaro.fitness.aicoach.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.megvii.camerainterface.Camera2;
import com.yqritc.scalablevideoview.ScalableVideoView;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.aicoach.AICoachResultActivity;
import com.talsaro.fitness.aicoach.ScreenRecordService;
import com.talsaro.fitness.aicoach.StrokeTextView;
import com.talsaro.fitness.aicoach.contract.PosePresenterContract;
import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachDBBean;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.bean.UploadScoreResult;
import com.talsaro.fitness.aicoach.TrainTimeUtil;
import com.talsaro.fitness.aicoach.PoseDetectTask;
import com.talsaro.fitness.aicoach.db.AICoachDBHelper;
import com.talsaro.fitness.aicoach.net.ResultUploader;
import com.talsaro.fitness.aicoach.presenter.PosePresenter;
import com.talsaro.fitness.aicoach.score.PoseScorer;
import com.talsaro.fitness.aicoach.utils.AICoachDataUtils;
import com.talsaro.fitness.aicoach.utils.TrainSetup;
import com.talsaro.fitness.aicoach.widget.DrawView;
import com.talsaro.fitness.aicoach.widget.EnableUploadEvent;
import com.talsaro.fitness.aicoach.widget.FeedbackDialog;
import com.talsaro.fitness.aicoach.widget.FollowCoachEvent;
import com.talsaro.fitness.aicoach.widget.GuideConfirmDialog;
import com.talsaro.fitness.aicoach.widget.PoseResultEvent;
import com.talsaro.fitness.aicoach.widget.SkeletonPointView;
import com.talsaro.fitness.aicoach.widget.SubmitEvent;
import com.talsaro.fitness.aicoach.widget.TrainFinishEvent;
import com.talsaro.fitness.aicoach.widget.TrainPauseEvent;
import com.talsaro.fitness.aicoach.widget.TrainStateEvent;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.function.ResultConsumer;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Receives camera frames as a PreviewCallback and presenter callbacks as the contract View. Most
 * view and state fields are declared at the bottom of the class and shared by the click handlers,
 * EventBus handlers and lifecycle methods.
 */
public class AICoachTrainActivity extends ActivitySportBase implements PreviewCallback, PosePresenterContract.View {
    /**
     * Request code for the screen-capture consent prompt; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1000;
    /**
     * Bundle key under which onSaveInstanceState stores isRecording.
     */
    private static final String RECORD_STATUS_KEY = "record_status";
    private static final String SCREEN_RECORD_TAG = "ScreenRecord";

    /**
     * Puts the three values under the same extra keys that onCreate reads back, then reports an
     * event before starting the activity. If "need_guide" is missing, onCreate falls back to true.
     */
    public static void launch(Context context, AICoachMainInfo.Infos.VideoInfos videoInfo, AICoachConfig.Infos configInfo, boolean needGuide) {
        Intent i = new Intent(context, AICoachTrainActivity.class);
        i.putExtra("video_info", videoInfo);
        i.putExtra("ai_config_info", configInfo);
        i.putExtra("need_guide", needGuide);
        Report.reportEventPriority(237, 2);
        context.startActivity(i);
    }

    private FrameLayout poseContainer;
    private PosePresenterContract.Presenter posePresenter;
    private FeedbackDialog feedbackDialog = null;

    private AICoachMainInfo.Infos.VideoInfos videoInfo;
    private AICoachConfig.Infos configInfo;
    private boolean needGuide;
    private boolean shouldUploadResult;
    private boolean stopRecordOnPause;
    private String sessionId;

    private ResultUploader resultUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so both window calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_coach_train);

        TrainSetup.init(this);

        // Resets session state. wasPaused false makes the first onResume start a fresh pose check.
        // shouldUploadResult false makes back simply finish until an EnableUploadEvent arrives.
        // stopRecordOnPause true makes onPause stop the recording service.
        wasPaused = false;
        shouldUploadResult = false;
        stopRecordOnPause = true;
        adviceList = new ArrayList<>();

        // The session starts in "see myself" mode, which matches the button initViews marks as
        // selected.
        isSeeMyself = true;
        isSeeCoach = false;
        isFollowCoach = false;
        videoInfo = getIntent().getParcelableExtra("video_info");
        configInfo = getIntent().getParcelableExtra("ai_config_info");
        needGuide = getIntent().getBooleanExtra("need_guide", true);

        // initViews builds the uploader and presenter and registers for events. Display metrics
        // must be filled before onActivityResult puts them on the recording intent.
        // startScreenCapture only opens the consent prompt, and its result arrives later.
        initViews();
        initDisplayMetrics();
        startScreenCapture();
        Report.reportEventPriority(256, 7);
    }

    /**
     * Syncs the control button with isRecording and toggles on click. Stopping ends the service at
     * once. Starting asks for consent again, and the recording UI is only switched on once consent
     * is granted in onActivityResult.
     */
    private void initControlButton() {
        controlButton = (TextView) findViewById(R.id.button_control);

        if (isRecording) {
            startRecordingUi();
        } else {
            stopRecordingUi();
        }
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    YDLog.e(SCREEN_RECORD_TAG, "Stoped screen recording");
                    stopScreenRecord();
                    stopRecordingUi();
                } else {
                    YDLog.e(SCREEN_RECORD_TAG, "Start screen recording");
                    startScreenCapture();
                }
            }
        });
    }

    /**
     * Width, height and density in pixels and dpi are sent to ScreenRecordService as extras when
     * recording starts.
     */
    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(RECORD_STATUS_KEY, isRecording);
    }

    /**
     * The system consent screen is launched for a result, and onActivityResult picks it up by
     * REQUEST_SCREEN_CAPTURE.
     */
    private void startScreenCapture() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)
                getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, REQUEST_SCREEN_CAPTURE);
    }


    private void initViews() {
        // The uploader and presenter are created first because the click handlers below and
        // posePresenter.init at the end of this method use them.
        resultUploader = new ResultUploader(this);

        posePresenter = new PosePresenter(this, this);
        posePresenter.setNeedGuide(needGuide);

        // Registered here and unregistered in onDestroy; the onEvent overloads below are the
        // handlers it dispatches to.
        EventBus.getDefault().register(this);
        poseContainer = (FrameLayout) findViewById(R.id.fl_pose);
        backButton = (ImageView) findViewById(R.id.btn_back_train);
        drawView = (DrawView) findViewById(R.id.drawview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback dialog is offered at most once per 24 hours, which is 86,400,000
                // ms. A stored time of 0 counts as never offered. Example: last offered at T, back
                // pressed at T plus 3 hours, so the activity just finishes.
                long currenttime = System.currentTimeMillis();
                long submittime = TrainTimeUtil.getLastSubmitTime();
                if (submittime == 0 || currenttime - submittime >= 1000 * 60 * 60 * 24) {
                    // The time is stored when the dialog opens, not when it is submitted, so
                    // quitting the dialog also starts a new 24-hour window.
                    TrainTimeUtil.setLastSubmitTime(currenttime);
                    // The dialog is built once and reused on later presses within the same
                    // activity.
                    if (feedbackDialog == null) {
                        feedbackDialog = new FeedbackDialog(AICoachTrainActivity.this, new FeedbackDialog.OnFeedbackListener() {
                            @Override
                            public void onSubmit(String reason) {
                                // Start and end times are converted from ms to seconds before
                                // sending. On success the dialog closes, a toast shows and the
                                // activity finishes. On failure the server message is shown and
                                // the dialog stays open.
                                resultUploader.submitFeedback(posePresenter.getStartTime() / 1000L,
                                        posePresenter.getEndTime() / 1000L,
                                        posePresenter.getScore(),
                                        videoInfo,
                                        reason, //原因
                                        2,
                                        new YDNetWorkBase.YDNetCallBack() {
                                            @Override
                                            public void onNetFinished(NetResult n) {
                                                if (n.ok()) {
                                                    feedbackDialog.dismiss();
                                                    showToast("提交成功！");
                                                    finish();
                                                } else {
                                                    showToast(n.msg());
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onQuit() {
                                // Quitting leaves without sending feedback.
                                finish();
                            }
                        });
                        feedbackDialog.show();
                    } else {
                        feedbackDialog.show();
                    }
                } else {
                    finish();
                }
            }
        });
        countText = (TextView) findViewById(R.id.num);
        skeletonView = (SkeletonPointView) findViewById(R.id.sk_view);
        seriesText = (StrokeTextView) findViewById(R.id.tv_series);
        coachVideoView = (ScalableVideoView) findViewById(R.id.svv_coach);
        closePreviewButton = (ImageButton) findViewById(R.id.ib_close_preview);
        switchPreviewButton = (ImageButton) findViewById(R.id.ib_switch_preview);
        failReasonText = (TextView) findViewById(R.id.tv_fail_reason);
        seeMyselfButton = (TextView) findViewById(R.id.btn_see_myself);
        seeCoachButton = (TextView) findViewById(R.id.btn_see_coach);
        followCoachButton = (TextView) findViewById(R.id.btn_follow_coach);
        seeMyselfButton.setSelected(true);
        // Coach mode. Exactly one of the three buttons is selected and exactly one mode flag is
        // true. The coach video is shown, the skeleton is hidden, and the data source is set again
        // on every click.
        seeCoachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDLog.e("svvCoach", "click");
                seeCoachButton.setSelected(true);
                seeMyselfButton.setSelected(false);
                followCoachButton.setSelected(false);
                isSeeCoach = true;
                isSeeMyself = false;
                isFollowCoach = false;
                coachVideoView.setVisibility(View.VISIBLE);
                videoShouldPlay = true;
                skeletonView.setVisibility(View.GONE);
                // If the source fails to load, the mode flags stay switched but no playback
                // starts; the error is only logged.
                try {
                    coachVideoView.setDataSource(AICoachDataUtils.getVideoSource(AICoachTrainActivity.this, videoInfo.getVideoUrl()));
                    coachVideoView.a();
                    coachVideoView.setLooping(false);
                    coachVideoView.a(100);
                    // resumeCoachVideo starts playback only when videoShouldPlay is set, as it was
                    // just above.
                    resumeCoachVideo();
                    YDLog.e("svvCoach", "start");
                } catch (IOException e) {
                    e.printStackTrace();
                    YDLog.e("svvCoach", e.getMessage());
                }
            }
        });
        // Self mode hides both the coach video and the skeleton, and clears videoShouldPlay so
        // resumeCoachVideo will not start the video until something sets the flag again.
        seeMyselfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeCoachButton.setSelected(false);
                seeMyselfButton.setSelected(true);
                followCoachButton.setSelected(false);
                isSeeCoach = false;
                isSeeMyself = true;
                isFollowCoach = false;
                coachVideoView.setVisibility(View.GONE);
                videoShouldPlay = false;
                skeletonView.setVisibility(View.GONE);
            }
        });
        // Follow mode loads the coach video like coach mode but also shows the skeleton, where
        // FollowCoachEvent points are drawn.
        followCoachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeCoachButton.setSelected(false);
                seeMyselfButton.setSelected(false);
                followCoachButton.setSelected(true);
                isSeeCoach = false;
                isSeeMyself = false;
                isFollowCoach = true;
                coachVideoView.setVisibility(View.VISIBLE);
                videoShouldPlay = true;

                try {
                    coachVideoView.setDataSource(AICoachDataUtils.getVideoSource(AICoachTrainActivity.this, videoInfo.getVideoUrl()));
                    coachVideoView.a();
                    coachVideoView.setLooping(false);
                    coachVideoView.a(100);
                    resumeCoachVideo();
                    YDLog.e("svvCoach", "start");
                } catch (IOException e) {
                    e.printStackTrace();
                    YDLog.e("svvCoach", e.getMessage());
                }
                skeletonView.setVisibility(View.VISIBLE);
            }
        });

        closePreviewButton.setOnClickListener(this::finishOnClick);
        switchPreviewButton.setOnClickListener(this::swapPreviewAndCoach);
        // Runs last so every view is already found; poseContainer hosts the camera preview.
        posePresenter.init(this, poseContainer, videoInfo, configInfo);
    }

    private void finishOnClick(View view) {
        finish();
    }

    /**
     * Does nothing while the coach video is hidden. Otherwise the two views trade layout params
     * and elevations, so they trade size, position and stacking order. The preview is re-attached
     * to its resized container, and the coach video is reloaded at its current position.
     */
    private void swapPreviewAndCoach(View view) {
        if (coachVideoView.getVisibility() == View.GONE) {
            return;
        }
        ViewGroup.LayoutParams tempParams = coachVideoView.getLayoutParams();
        ViewGroup.LayoutParams vParams = poseContainer.getLayoutParams();
        // Three-step swap of the elevation fields. With the start values 0 and 1, the first swap
        // puts poseContainer at 1 over the coach video at 0, and the next swap reverses it.
        float e = previewElevation;
        previewElevation = poseElevation;
        poseElevation = e;
        poseContainer.setElevation(previewElevation);
        coachVideoView.setElevation(poseElevation);
        coachVideoView.setLayoutParams(vParams);
        poseContainer.setLayoutParams(tempParams);
        posePresenter.attachPreview(poseContainer, this);
        reloadCoachVideo();
    }

    @Override
    public void setStopRecordOnPause(boolean state) {
        stopRecordOnPause = state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCREEN_CAPTURE) {
            // On consent, the result code and data intent go to ScreenRecordService together with
            // the screen size, density, audio flag and quality flag, and isRecording is flipped.
            // On refusal, a toast is shown and nothing is recorded.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, ScreenRecordService.class);
                intent.putExtra("code", resultCode);
                intent.putExtra("data", data);
                intent.putExtra("audio", recordAudioFlag);
                intent.putExtra("width", screenWidth);
                intent.putExtra("height", screenHeight);
                intent.putExtra("density", screenDensity);
                intent.putExtra("quality", highQualityFlag);
                startService(intent);
                isRecording = !isRecording;
                startRecordingUi();
                YDLog.e(SCREEN_RECORD_TAG, "Started screen recording");
            } else {
                Toast.makeText(this, "用户取消操作", Toast.LENGTH_LONG).show();
                YDLog.e(SCREEN_RECORD_TAG, "User cancelled");
            }
        }
    }

    private void startRecordingUi() {
    }

    private void stopRecordingUi() {
    }

    /**
     * Stops the recording service and flips isRecording; onPause and onDestroy call this as well
     * as the control button.
     */
    private void stopScreenRecord() {
        Intent intent = new Intent(this, ScreenRecordService.class);
        stopService(intent);
        isRecording = !isRecording;
    }

    /**
     * Sends the user to the launcher home screen in a new task.
     */
    private void goHome() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    // An average score of 95 or lower lets the user choose; otherwise it is enabled directly
    public void checkAverageScore() {
        // The average is requested for the current user id. The dialog cannot be dismissed by
        // touching outside, so the user must pick accept (guide on) or decline (guide off).
        // Example: an average of 95 shows the dialog, 96 turns guide on without asking. A failed
        // request only shows the server message and leaves the guide setting unchanged.
        resultUploader.queryAverageScore(AppInstance.uidStr(), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult n) {
                if (n.ok()) {
                    if (n.data().optInt("average_score") <= 95) {
                        GuideConfirmDialog dialog = new GuideConfirmDialog(AICoachTrainActivity.this,
                                () -> acceptUpload(), () -> declineUpload());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        posePresenter.setNeedGuide(true);
                    }
                } else {
                    showToast(n.msg());
                }
            }

            private void acceptUpload() {
                posePresenter.setNeedGuide(true);
            }

            private void declineUpload() {
                posePresenter.setNeedGuide(false);
            }
        });
    }

    @Override
    public void onPreview(SourceData sourceData) {
        if (poseTask != null) {
            switch (poseTask.getStatus()) {
                case RUNNING:
                    return;
                case PENDING:
                    poseTask.cancel(false);
                    break;
            }
        }
        poseTask = new PoseDetectTask(sourceData.getBitmap());
        poseTask.execute((Void) null);
    }

    @Override
    public void onPreviewError(Exception e) {
        YDLog.e("preview", String.valueOf(e));
    }

    public void onEvent(FollowCoachEvent we) {
        // Puts the coach's points on the skeleton view and switches it into follow-coach drawing.
        skeletonView.setPoints(we.getPoints(), 2);
        skeletonView.setFollowCoach(true);
    }

    public void onEvent(TrainPauseEvent pe) {
        // Makes the next onResume resume the presenter instead of starting a new pose check;
        // onPause does not set this itself.
        wasPaused = true;
    }

    public void onEvent(EnableUploadEvent ue) {
        // Turns on the upload path in onBackPressed.
        shouldUploadResult = true;
    }

    /**
     * removeDuplicates changes adviceList in place and returns it, so the repeated calls return
     * the same list. At most four items are kept, each numbered. Example: 5 unique advices become
     * "1、…" to "4、…". Times are still in ms here and are divided in uploadResult.
     */
    public void onEvent(TrainFinishEvent ge) {
        YDLog.e("advice_all", adviceList.toString());
        YDLog.e("advice_ad", removeDuplicates(adviceList).toString());
        List<String> adviceDedup = new ArrayList<>();
        if (removeDuplicates(adviceList).size() <= 4) {
            for (int i = 0; i < removeDuplicates(adviceList).size(); i++) {
                adviceDedup.add((i + 1) + "、" + removeDuplicates(adviceList).get(i));
            }
        } else {
            for (int i = 0; i < 4; i++) {
                adviceDedup.add((i + 1) + "、" + removeDuplicates(adviceList).get(i));
            }
        }
        YDLog.e("aic_upLoadScore", "" + ge.getScore());
        onSubmitResult(ge.getStartTime(), ge.getEndTime(), ge.getScore(), ge.getCount(), adviceDedup);
    }

    public void onEvent(PoseResultEvent se) {
        // The latest poses are kept in fields and forwarded to the presenter's pose handler.
        pose2D = se.getPose2D();
        pose3D = se.getPose3D();
        YDLog.e("poseresult", prevPose.toString());
        posePresenter.getPoseHandler().updatePose(pose2D, pose3D);
    }

    public void onEvent(SubmitEvent le) {
        // Sends feedback for this session with presenter times in seconds and sessionId as the
        // reason. It finishes on success and otherwise shows the server message.
        resultUploader.submitFeedback(posePresenter.getStartTime() / 1000L,
                posePresenter.getEndTime() / 1000L,
                posePresenter.getScore(),
                videoInfo,
                sessionId,
                2,
                new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult n) {
                        if (n.ok()) {
                            showToast("提交成功！");
                            finish();
                        } else {
                            showToast(n.msg());
                        }
                    }
                });
    }

    /**
     * Forwards each train state the bus delivers to the presenter.
     */
    @Subscribe(sticky = true)
    public void onEvent(TrainStateEvent event) {
        posePresenter.updateTrainState(event.getState());
    }

    private void reloadCoachVideo() {
        // The position is read before the source is reset. After restarting, it is passed back to
        // a(...) when not negative. Example: a position of 12,345 ms is restored to 12,345.
        int currentPos = coachVideoView.getCurrentPosition();
        try {
            coachVideoView.setDataSource(AICoachDataUtils.getVideoSource(this, videoInfo.getVideoUrl()));
            coachVideoView.a();
            coachVideoView.setLooping(false);
            coachVideoView.f();
            if (currentPos >= 0) {
                coachVideoView.a(currentPos);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes later duplicates in place by equals, keeping the first occurrence and the original
     * order, and returns the same list. j runs from the end so removals do not shift indices still
     * to be visited. Example: [A,B,A,C,B] becomes [A,B,C,B] after i=0 and [A,B,C] after i=1. An
     * empty list skips the loops.
     */
    public static List removeDuplicates(List list) {
        for (int i = 0; i < list.size() - 1; i++)
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i)))
                    list.remove(j);
            }
        return list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCountdownTick(final int seconds) {
        // UI work runs through runOnUiThread whatever thread the presenter calls from. Each tick
        // asks the coach video to play and shows the remaining seconds.
        runOnUiThread(() -> {
            videoShouldPlay = true;
            resumeCoachVideo();
            seriesText.setText(seconds + "");
        });
    }

    @Override
    public void onShowResult() {
        // Brings back the back button and series text after the training views were hidden. The
        // coach video returns only in coach or follow mode, and the skeleton only in follow mode.
        runOnUiThread(() -> {
            backButton.setVisibility(View.VISIBLE);
            seriesText.setVisibility(View.VISIBLE);
            if (isSeeCoach) {
                coachVideoView.setVisibility(View.VISIBLE);
            } else if (isFollowCoach) {
                coachVideoView.setVisibility(View.VISIBLE);
                skeletonView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onShowList() {
        runOnUiThread(() -> findViewById(R.id.btn_list).setVisibility(View.VISIBLE));
    }

    @Override
    public void onHideList() {
        runOnUiThread(() -> findViewById(R.id.btn_list).setVisibility(View.GONE));
    }

    @Override
    public void onShowCount() {
        runOnUiThread(() -> countText.setVisibility(View.VISIBLE));
    }

    @Override
    public int getTargetDuration() {
        // The target the presenter counts toward comes from the video's action times.
        return videoInfo.getActionTimes();
    }

    @Override
    public void onHideTrainViews() {
        // Hides all training overlays at once, whatever view mode is active.
        runOnUiThread(() -> {
            backButton.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            seriesText.setVisibility(View.GONE);
            coachVideoView.setVisibility(View.GONE);
            skeletonView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onBackPressed() {
        // With upload enabled, back trims advice to four numbered lines like the finish event does
        // and submits the presenter's ms times. The score is cast to int, so 87.9 becomes 87.
        // Without upload enabled, back just finishes.
        if (shouldUploadResult) {
            YDLog.e("advice_all", adviceList.toString());
            YDLog.e("advice_ad", removeDuplicates(adviceList).toString());
            List<String> adviceDedup = new ArrayList<>();
            if (removeDuplicates(adviceList).size() <= 4) {
                for (int i = 0; i < removeDuplicates(adviceList).size(); i++) {
                    adviceDedup.add((i + 1) + "、" + removeDuplicates(adviceList).get(i));
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    adviceDedup.add((i + 1) + "、" + removeDuplicates(adviceList).get(i));
                }
            }
            YDLog.e("aic_up", posePresenter.getStartTime() / 1000L + " " + posePresenter.getEndTime() / 1000L + " " + (int) posePresenter.getScore() + " " + posePresenter.getCount());
            onSubmitResult(posePresenter.getStartTime(), posePresenter.getEndTime(), (int) posePresenter.getScore(), posePresenter.getCount(), adviceDedup);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRestartCheck() {

        // Restarts pose checking, then runs a one-second countdown on mHandler. If an earlier run
        // left countdownSeconds at 0, it starts again from 3. Example: "3s", "2s" and "1s" are
        // shown, and after three seconds the target count appears, the counter shows and counting
        // starts.
        runOnUiThread(() -> {
            posePresenter.startPoseCheck();
            YDLog.e("train_again", "presenter.startPoseCheck()");
            if (countdownSeconds == 0) {
                countdownSeconds = 3;
            }
            seriesText.setText(countdownSeconds + "s");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    if (countdownSeconds == 0) {
                        seriesText.setText(videoInfo.getActionTimes() + "");
                        onShowCount();
                        posePresenter.startCount();
                    } else {
                        seriesText.setText(countdownSeconds + "s");
                        // The same Runnable posts itself again until the countdown reaches 0.
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        });
    }

    @Override
    public void onAdvice(String adviceText) {
        // The advice is stored on the calling thread for the final summary and shown on the UI
        // thread.
        adviceList.add(adviceText);
        runOnUiThread(() -> showAdvice(adviceText));
    }

    private void showAdvice(String text) {
        YDLog.e("result_advice", "post" + text);
        failReasonText.setText(text);
        // Each advice line is shown for 750 ms and then cleared.
        mHandler.postDelayed(() -> clearAdviceText(), 750);
    }

    private void clearAdviceText() {
        failReasonText.setText("");
    }

    @Override
    public void onProgress(float progress) {
    }

    private void resumeCoachVideo() {
        // Playback starts only when videoShouldPlay is set and d() returns false. The completion
        // listener is installed each time playback starts here.
        if (videoShouldPlay && !coachVideoView.d()) {
            YDLog.e("svvCoach", "enter");
            coachVideoView.f();
            coachVideoView.setOnCompletionListener(this::onVideoCompleted);
        } else {
            YDLog.e("svvCoach", "shouldVideoPlaying" + videoShouldPlay + coachVideoView.d());
        }
    }

    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        // The presenter is told the video ended before the MediaPlayer restarts it. Because
        // setLooping(false) is used, this restart is what keeps the coach video repeating.
        posePresenter.onCoachVideoCompleted();
        mediaPlayer.start();
    }

    @Override
    public int getVideoPositionSeconds() {
        // Integer division truncates, so 12,999 ms becomes 12 s.
        return coachVideoView.getCurrentPosition() / 1000;
    }

    private void setSeriesText(int series) {
        seriesText.setText(series + "");
    }

    @Override
    public void onSeriesUpdate(int series) {
        runOnUiThread(() -> setSeriesText(series));
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    public void restartTrain() {
        launch(this, videoInfo, configInfo, false);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume, or any resume without a TrainPauseEvent, starts a fresh pose check; a
        // resume after that event continues the paused session.
        if (wasPaused) {
            posePresenter.resume();
        } else {
            posePresenter.startPoseCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        posePresenter.pause();
        // The recording is stopped unless the presenter asked to skip; the skip applies to this
        // one pause only.
        if (stopRecordOnPause) {
            stopScreenRecord();
        } else {
            stopRecordOnPause = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Events are unregistered before the presenter is released and dropped, then the recording
        // is stopped.
        EventBus.getDefault().unregister(this);
        posePresenter.release();
        posePresenter = null;
        stopScreenRecord();
    }

    @Override
    public void onTrainEnd() {
        // Hides the list, the training views and the video overlays when training ends.
        runOnUiThread(() -> {
            onHideList();
            onHideTrainViews();
            coachVideoView.setVisibility(View.GONE);
            skeletonView.setVisibility(View.GONE);
            seriesText.setVisibility(View.GONE);
        });
    }

    @Override
    public void onSubmitResult(long startTime, long endTime, int score, int count, List<String> advices) {
        // Moved to the UI thread because uploadResult shows a progress dialog; note the argument
        // order changes for uploadResult.
        runOnUiThread(() -> uploadResult(endTime, score, startTime, count, advices));
    }

    private void uploadResult(long endTime, int score, long startTime, int count, List advices) {
        // Start and end times arrive in ms and are sent in seconds, so 90,500 ms becomes 90 s.
        Report.reportEventPriority(237, 3);
        // An indeterminate progress dialog stays up until onUploadSuccess or the error handler
        // dismisses it.
        ProgressDialog dialog = ProgressDialog.show(this, "上传结果中", "上传结果中...", true);
        // On success, the same dialog, times and advice are handed to onUploadSuccess.
        ResultConsumer<UploadScoreResult> onSuccess = result -> onUploadSuccess(endTime, score, startTime, count,
                dialog, advices, result);
        // On failure the dialog closes and the message is shown; back submits again
        ResultConsumer onError = new ResultConsumer() {
            @Override
            public void accept(Object error) {
                dialog.dismiss();
                showToast((String) error);
            }

            public void retryUpload(String message) {
                resultUploader.uploadScore(startTime / 1000L, endTime / 1000L, score, videoInfo, count, onSuccess, this);
            }
        };
        // The first attempt uses onError, which only dismisses the dialog and shows the error
        // text.
        resultUploader.uploadScore(startTime / 1000L, endTime / 1000L, score, videoInfo, count, onSuccess, onError);
    }

    private void onUploadSuccess(long endTime, int score, long startTime, int count, ProgressDialog dialog, List advices, UploadScoreResult result) {
        // The record stores the server-returned count next to the local count. It is saved to the
        // local database before the result screen opens. The server's total count is passed on,
        // and the dialog is dismissed before navigating away.
        int resultCount = result.getCount();
        trainRecord = AICoachDataUtils.createRecord(videoInfo, endTime / 1000L, resultCount, score, startTime / 1000L, count);
        AICoachDBHelper.getInstance().save(trainRecord);
        totalCount = result.getTotalCount();
        YDLog.e("totalCnt", "" + totalCount);
        dialog.dismiss();
        AICoachResultActivity.startWithVideo(this, videoInfo, configInfo, trainRecord, advices, totalCount);
        finish();
    }


    /**
     * Shows the countdown, the target count and series updates in turn.
     */
    private StrokeTextView seriesText;
    private TextView countText;
    private TextView controlButton;
    private SkeletonPointView skeletonView;
    private PoseScorer poseScorer;
    private DrawView drawView;
    private Camera2 camera;

    /**
     * Elevation values exchanged by swapPreviewAndCoach on each swap; poseContainer always
     * receives previewElevation.
     */
    private float previewElevation = 0.0f;
    private float poseElevation = 1.0f;

    private TextView seeMyselfButton;
    private TextView seeCoachButton;
    private TextView followCoachButton;
    private ScalableVideoView coachVideoView;
    private boolean isSeeMyself;
    private boolean isSeeCoach;
    private boolean isFollowCoach;
    private boolean videoShouldPlay;
    /**
     * Seconds left in the restart countdown; it ends at 0 and is reset to 3 on the next
     * onRestartCheck.
     */
    private int countdownSeconds = 3;
    private boolean isAutoStart = true;
    /**
     * Holds every advice string, repeats included, until the summary is built at finish or on
     * back.
     */
    private List<String> adviceList;
    private int totalCount;
    private ImageButton closePreviewButton;
    private ImageButton switchPreviewButton;
    private TextView failReasonText;
    private ImageView backButton;
    private boolean wasPaused;
    /**
     * The single in-flight detection task that onPreview checks before starting another.
     */
    private PoseDetectTask poseTask;
    private boolean isRecording = false;
    private AICoachDBBean trainRecord;
    private int screenWidth, screenHeight, screenDensity;


    /**
     * Allocated as 2×14, 2×14 and 3×14; PoseResultEvent replaces the pose2D and pose3D references.
     */
    private float prevPose[][] = new float[2][14], pose2D[][] = new float[2][14], pose3D[][] = new float[3][14];

    /**
     * Sent to ScreenRecordService as the "quality" and "audio" extras.
     */
    private boolean highQualityFlag = true;
    private boolean recordAudioFlag = true;
}
