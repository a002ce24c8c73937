package com.talsaro.yue.fitness_video.sport_video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.common.utils.DisplayUtil;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.utils.Log2File;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.audio.IVoicePlayer;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.controller.record.EventRecordsChanged;
import com.talsaro.fitness.base.controller.record.sync.EventDataSync;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;
import com.talsaro.fitness.base.controller.tools.CountdownTimer;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.custom.CircleProgressBar;
import com.talsaro.yue.fitness_video.sport_video.custom.CourseChangedEvent;
import com.talsaro.yue.fitness_video.sport_video.custom.CustomDialog;
import com.talsaro.yue.fitness_video.sport_video.custom.RewardEligibility;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 视频播放界面。
 */
public class CourseVideoPlayerActivity extends ActivitySportBase implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, View.OnClickListener {
    /** 来自课程详情界面 */
    public static final int COME_FROM_DETAIL = 256;
    /** 来自定制课程界面 */
    public static final int COME_FROM_PLAN = 1 + COME_FROM_DETAIL;

    /**
     * Tag under which recordAction writes each stored action to the log file.
     */
    private static final String TAG = "CourseVideoPlayerActivity";

    /**
     * Preference file and key holding the music on/off choice; initMusicButtons reads it with a
     * default of true and toggleMusic writes it back.
     */
    public static final String PREFS_AUDIO_CONFIG = "audio_config";
    public static final String KEY_MUSIC_CONFIG = "music_config";

    /**
     * Holder of surfaceView; bindViews registers this activity for its callbacks and sets a
     * 320x220 buffer, the same size setFullScreenLayout uses in portrait.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private RelativeLayout fullScreenLayout;
    private CircleProgressBar progressBar;
    private TextView playPauseButton;
    private TextView previousActionButton;
    private TextView nextActionButton;
    private TextView screenSizeButton;
    private TextView titleText;
    private TextView actionNameText;
    private TextView actionIndexText;
    private TextView actionCountText;
    private TextView totalTimeText;
    private TextView videoProgressText;
    private SimpleDraweeView backgroundImage;
    private RecyclerView actionKeyList;
    private RelativeLayout progressLayout;
    private LinearLayout fullControlLayout;
    private RelativeLayout fullProgressLayout;
    private CircleProgressBar fullScreenProgress;
    private TextView fullProgressText;
    private FrameLayout actionBarLayout;

    /**
     * Created in surfaceCreated rather than onCreate, and released and set to null by
     * releaseResources; toggleVideoPlay returns early while it is null.
     */
    private MediaPlayer videoPlayer;
    /**
     * Adds one to elapsedSeconds every 1000 ms while the video runs; it is cancelled on every
     * pause and started again on resume.
     */
    private ElapsedTimer elapsedTimer;
    /**
     * Counts down the current action's cost time and drives updateCountdown and the spoken
     * last-three-seconds cues.
     */
    private ActionCountdown actionCountdown;

    private View fullPreviousButton, fullNextButton;
    private TextView fullPlayPauseButton;
    private SimpleDraweeView musicButton, musicButtonPortrait;
    private TextView videoPlayButton;

    private final String videoPlayKey = "fitness_video_play";
    /**
     * Stays false until enterAction first sees a new action id; from then on updateActionTimer
     * starts the countdown straight after resetting it, while before that the loading dialog's
     * start listener starts it.
     */
    private boolean countdownReady = false;
    private ActionDescAdapter actionAdapter;
    /**
     * Voice-cue player for the current course, replaced by loadCourseData and set to null by
     * releaseResources.
     */
    private AudioController audioController;

    /**
     * User's music choice; musicPlayer is only started when this is true, whatever the video is
     * doing.
     */
    private boolean musicOn;
    private MediaPlayer musicPlayer;

    /**
     * Countdown dialog shown before the first clip; it is set to null once dismissed, and
     * surfaceCreated treats a showing dialog as the sign that the activity has only just been set
     * up.
     */
    private LoadingDialog loadingDialog;
    private Display display;
    /**
     * Read once in bindViews while the screen is locked to portrait; screenHeight is later used as
     * the long side for the landscape video buffer.
     */
    private int screenWidth, screenHeight;

    private CourseBean course;
    private List<CourseBean.ActionBean> actionList;
    /**
     * videoList is walked by currentIndex, while actions are looked up by action_id; consecutive
     * clips with the same action id count as one action, because enterAction and
     * saveActionIfChanged only react when the id changes.
     */
    private List<Video> videoList;

    /**
     * Only the screen-size button reads or writes this, deciding which orientation it requests
     * next.
     */
    private boolean isFullScreen = false;
    /**
     * currentIndex is the position in videoList; elapsedSeconds is the session time shown in
     * totalTimeText and used for the finish dialog's calories.
     */
    private int currentIndex = 0, elapsedSeconds = 0;

    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so setControlsVisible takes its
     * portrait branch until onConfigurationChanged stores a real value.
     */
    private int orientation;
    /**
     * Both start at 1 to match the first showActionInfo and updateActionTimer calls; lastActionId
     * is the action whose time is being accumulated and under which recordAction stores data.
     */
    private int currentActionId = 1, lastActionId = 1;
    /**
     * Seconds of the current action taken from getCost_time; actionTotalTime is what the countdown
     * is reset to and what updateCountdown measures its window from.
     */
    private int actionTotalTime, costTime;
    /**
     * Epoch seconds; 0 means timing has not started and makes recordAction skip the insert. The
     * start listener sets it, and each recordAction moves it to the stored end time.
     */
    private long actionBeginTime = 0, actionEndTime;
    /**
     * Start of the plan day in seconds, used as the key for reading completed courses and for
     * every stored record.
     */
    private long planTime;
    /**
     * Playback position in ms saved by onPause; surfaceCreated seeks to it once and then sets it
     * back to 0.
     */
    private int courseId, seekPosition = 0;
    /**
     * resumeNeeded is set by onPause when the user had not paused and is consumed by onResume;
     * pausedByUser is set and cleared only by toggleVideoPlay calls passing true.
     */
    private boolean resumeNeeded = false, pausedByUser = false;
    /**
     * Both in milliseconds; pauseStartTime is 0 when no pause is open, and pausedDuration collects
     * pause spans until recordAction clears it.
     */
    private long pauseStartTime = 0, pausedDuration = 0;
    /**
     * Set when the last clip completes; surfaceCreated, onResume and onPause then do nothing, and
     * showBreakIfNeeded and onExitRequested no longer pause.
     */
    private boolean finished = false;
    private boolean isPaused = false;
    /**
     * isPortraitMode picks which control panel ActionCountdown shows on each tick; skipNextBreak
     * makes the next showBreakIfNeeded call return without opening a break.
     */
    private boolean isPortraitMode = true, skipNextBreak = false;
    /**
     * While true, onCompletion does not load the next clip; the break result handler clears it and
     * plays that clip itself.
     */
    private boolean breakShown = false;
    /**
     * Tracks the music side of the play/pause buttons, separately from isPaused; toggleMusicPause
     * flips it on each call.
     */
    private boolean videoPlaying = true;

    private static final int REQUEST_CODE_BREAK = 109;

    /**
     * COME_FROM_DETAIL unless the intent says otherwise; only COME_FROM_PLAN lets the finish
     * dialog offer the next course, and only COME_FROM_DETAIL sends a damaged-file error back to
     * the details screen.
     */
    private int comeFrom;
    /** 课程队列 */
    private ArrayList<Integer> dayCourseIdList;
    /** 标识课程队列中的位置 */
    private int dayCourseIndex;
    /**
     * Set by advanceCourse after the last clip and checked by playNextCourse and the loading
     * dialog's start listener.
     */
    private boolean hasNextCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extras are read before anything is loaded, because they can replace courseId with the
        // first course of the day's queue.
        readIntentExtras();

        setContentView(R.layout.activity_sport_video_player);

        // Starts locked to portrait; landscape is only requested later by the screen-size button
        // or setFullScreenLayout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Views must be bound before initAll, because loadCourseData and showActionInfo write to
        // them straight away.
        bindViews();

        initAll();

        // Registers onEvent(EventDataSync), which receives the result of the data push started
        // after the last clip.
        EventBus.getDefault().register(this);
        UserInstance.isPlayFitnessVideo = true;
    }

    /**
     * Fills courseId, comeFrom, planTime and the course queue from the intent, then picks the
     * first course to play from the queue when one is given.
     */
    private void readIntentExtras() {
        Intent lastIntent = getIntent();
        // Defaults to 0 when the extra is missing, and is only overridden below when a non-empty
        // queue is present.
        courseId = lastIntent.getIntExtra("courseId", 0);
        comeFrom = lastIntent.getIntExtra("come_from",
                COME_FROM_DETAIL);
        // plan_time is in milliseconds; dayBeginningOf gives the day start in ms and dividing by
        // 1000 stores seconds, so a plan time at 14:30 keeps only that day's 00:00 value.
        long dayBegin = TimeUtil.dayBeginningOf(lastIntent.getLongExtra(
                "plan_time", 0)) / 1000L;
        planTime = dayBegin;
        // 获取要播放的课程队列
        dayCourseIdList = lastIntent
                .getIntegerArrayListExtra("cur_day_course_id_list");

        // Today's start in ms is compared with the day of the latest record stored for this plan
        // day, whose seconds are scaled back to ms first.
        long currentDayBeginning = TimeUtil.dayBeginningOf(System
                .currentTimeMillis());
        long courseDayBeginning = TimeUtil
                .dayBeginningOf(TableActionRecord
                        .getMaxTimeSecondByPlanTime(planTime) * 1000L);

        // Without a queue, courseId stays as given by the intent.
        if (null != dayCourseIdList) {
            // 今天完成
            if (currentDayBeginning == courseDayBeginning) {
                // Records for the plan day were already made today, so courses done today are
                // dropped and the first remaining one plays.
                filterCompletedCourses();
            } else {
                // 其他天，但视频培训列表大于0
                if (dayCourseIdList.size() > 0) {
                    // 开始标识为第一个索引位置
                    courseId = dayCourseIdList.get(0);
                }
            }
        }
    }

    /**
     * 过滤掉完成后的课程
     */
    private void filterCompletedCourses() {
        // planTime is 0 when plan_time was not passed, and then the queue is left untouched.
        if (planTime > 0) {
            // 获取已完成的视频培训课程ID
            Set<Integer> completedCourseIdList = TableActionRecord
                    .getCourseIdListByPlanTime(planTime);
            // ①需要删除元素集合,②忽略已完成的视频培训课程
            List<Integer> deleteList = new ArrayList<>();
            // 过滤掉已完成的
            for (int i = 0; i < dayCourseIdList.size(); i++) {
                // Every occurrence of a completed id is collected and removeAll then drops all of
                // them; a queue of [3, 5, 7] with 5 completed becomes [3, 7] and courseId becomes
                // 3.
                Integer dayCourseId = dayCourseIdList.get(i);
                for (Integer courseId : completedCourseIdList) {
                    if (dayCourseId.equals(courseId)) {
                        deleteList.add(dayCourseId);
                    }
                }

            }
            // 统一删除
            dayCourseIdList.removeAll(deleteList);
            // 开始标识为第一个索引位置
            if (dayCourseIdList.size() > 0) {
                // If every queued course is already done the queue ends up empty and courseId
                // keeps the value from the intent.
                courseId = dayCourseIdList.get(0);
            }
        }
    }

    /**
     * Loads the course for courseId and derives its action list, video list and voice controller;
     * playNextCourse runs it again through initAll, so each of these fields is replaced for the
     * new course.
     */
    private void loadCourseData() {
        course = CourseBean.courseOfId(courseId);
        audioController = AudioController.forCourse(courseId);
        actionList = course.getActionList();
        videoList = AudioController.buildVideoList(course.getActionList());
        // Shows the action whose action_id is 1, matching the starting values of currentActionId
        // and lastActionId.
        showActionInfo(0, 1);

        try {
            // 背景图
            backgroundImage.getHierarchy().setActualImageScaleType(
                    ScalingUtils.ScaleType.FIT_CENTER);
            // The first action's large picture covers the video area until the start listener
            // hides it; any failure here, such as an empty action list, is only printed so loading
            // continues.
            backgroundImage.setImageURI(Uri.parse(course.getActionList()
                    .get(0).getPic_url_big()));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: loadCourseData must run first because initPlayers looks up actions,
     * initLoadingDialog plays the course's begin audio and prepareMusic reads the course's music
     * URL.
     */
    private void initAll() {
        loadCourseData();
        initMusicButtons();
        initPlayers();
        initLoadingDialog();
        prepareMusic();
    }

    private void bindViews() {
        fullScreenLayout = (RelativeLayout) findViewById(R.id.layout_full_screen_invisible);
        progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);
        titleText = (TextView) findViewById(R.id.tv_course_title);
        actionBarLayout = (FrameLayout) findViewById(R.id.layout_action_bar);
        playPauseButton = (TextView) findViewById(R.id.btn_play_pause);
        surfaceView = (SurfaceView) findViewById(R.id.surface_video_play);
        previousActionButton = (TextView) findViewById(R.id.btn_previous_action);
        nextActionButton = (TextView) findViewById(R.id.btn_next_action);
        screenSizeButton = (TextView) findViewById(R.id.btn_screen_size_change);

        musicButton = (SimpleDraweeView) findViewById(R.id.btn_music_config);
        musicButtonPortrait = (SimpleDraweeView) findViewById(R.id.btn_music_config_portrait);
        actionNameText = (TextView) findViewById(R.id.tv_action_name);
        actionIndexText = (TextView) findViewById(R.id.label_current_action_index);
        actionCountText = (TextView) findViewById(R.id.label_total_action_count);
        actionKeyList = (RecyclerView) findViewById(R.id.rv_action_key);
        actionKeyList.setLayoutManager(new LinearLayoutManager(this));
        videoProgressText = (TextView) findViewById(R.id.tv_video_progress);
        totalTimeText = (TextView) findViewById(R.id.tv_all_time);
        progressBar = (CircleProgressBar) findViewById(R.id.cir_progress);
        fullControlLayout = (LinearLayout) findViewById(R.id.layout_control_full);
        fullProgressLayout = (RelativeLayout) findViewById(R.id.layout_progress_full);

        fullScreenProgress = (CircleProgressBar) findViewById(R.id.cir_full_screen);
        fullProgressText = (TextView) findViewById(R.id.tv_video_progress_full_screen);
        fullPlayPauseButton = (TextView) findViewById(R.id.btn_play_pause_full_screen);
        fullPreviousButton = findViewById(R.id.btn_previous_action_full);
        fullNextButton = findViewById(R.id.btn_next_action_full);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.layout_video_background);
        videoPlayButton = (TextView) findViewById(R.id.btn_video_play);

        // Registering the callback here makes surfaceCreated the place where the video player is
        // built and fed its first clip.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // A 320x220 buffer in portrait; the landscape layout keeps the same 320:220 ratio.
        surfaceHolder.setFixedSize(320, 220);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Taken while the activity is locked to portrait, so screenHeight is the long side of the
        // display.
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        actionAdapter = new ActionDescAdapter(this);
        actionKeyList.setAdapter(actionAdapter);

        // Every control, including the surface itself, is handled in onClick by view id.
        findViewById(R.id.tv_back).setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        fullPlayPauseButton.setOnClickListener(this);
        previousActionButton.setOnClickListener(this);
        fullPreviousButton.setOnClickListener(this);
        nextActionButton.setOnClickListener(this);
        fullNextButton.setOnClickListener(this);
        screenSizeButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        musicButtonPortrait.setOnClickListener(this);
        videoPlayButton.setOnClickListener(this);
    }

    /**
     * Reads the stored music choice and gives both music buttons, landscape and portrait, the same
     * selected state so they always show the same setting.
     */
    private void initMusicButtons() {
        musicOn = UserInstance.userPreferences(PREFS_AUDIO_CONFIG).getBoolean(
                KEY_MUSIC_CONFIG, true);

        GenericDraweeHierarchy hierarchy = musicButton.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setPlaceholderImage(R.drawable.selector_fitness_music);

        GenericDraweeHierarchy hierarchyPortrait = musicButtonPortrait
                .getHierarchy();
        hierarchyPortrait
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchyPortrait.setPlaceholderImage(R.drawable.selector_fitness_music);

        if (musicOn) {
            musicButton.setSelected(true);
            musicButtonPortrait.setSelected(true);
        } else {
            musicButton.setSelected(false);
            musicButtonPortrait.setSelected(false);
        }
    }

    /**
     * Set by onPrepared once musicPlayer has finished its asynchronous preparation; the start
     * listener only starts music when this is true.
     */
    private boolean musicPrepared;

    /**
     * Creates the music player once and prepares the course's looping track asynchronously; a
     * course without a music URL leaves the player unprepared.
     */
    private void prepareMusic() {
        if (null == musicPlayer) {
            musicPlayer = new MediaPlayer();
            musicPlayer.setOnPreparedListener(this);
        }
        if (!TextUtils.isEmpty(this.course.musicUrl)) {
            try {
                // stop and reset bring a reused player, such as one kept for a following course,
                // back to the idle state in which setDataSource is allowed.
                musicPlayer.stop();
                musicPlayer.reset();
                musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // 音量调到最大
                musicPlayer.setVolume(1.0f, 1.0f);
                musicPlayer.setLooping(true);
                musicPlayer.setDataSource(AudioController.getMusicPath(
                        this.courseId, course.musicUrl));
                musicPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the music choice, updates both buttons, saves the choice with apply and pauses or
     * starts musicPlayer to match.
     */
    private void toggleMusic() {
        if (musicOn) {
            musicButton.setSelected(false);
            musicButtonPortrait.setSelected(false);
            musicOn = false;
            UserInstance.userPreferences(PREFS_AUDIO_CONFIG).edit()
                    .putBoolean(KEY_MUSIC_CONFIG, false).apply();
            musicPlayer.pause();
        } else {
            musicButton.setSelected(true);
            musicButtonPortrait.setSelected(true);
            musicOn = true;
            UserInstance.userPreferences(PREFS_AUDIO_CONFIG).edit()
                    .putBoolean(KEY_MUSIC_CONFIG, true).apply();
            musicPlayer.start();
        }
    }

    /**
     * Paired with toggleVideoPlay on the play/pause buttons so the music pauses with the video; on
     * the way back it only starts music if the user has music switched on.
     */
    private void toggleMusicPause() {
        if (videoPlaying) {
            musicPlayer.pause();
            videoPlaying = false;
        } else {
            if (musicOn) {
                musicPlayer.start();
            }
            videoPlaying = true;
        }
    }

    /**
     * Stops and releases the music player and sets it to null, so a second call does nothing.
     */
    private void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * 显示动作的内容.
     */

    private void showActionInfo(int index, int actionId) {
        // Looks up the action by id rather than by position and fills the header texts; a course
        // without videos leaves the screen unchanged.
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        int size = actionList.size();

        List<String> descriptions = null;
        CourseBean.ActionBean action = findActionById(actionId);
        if (action != null) {
            String descField = action.getAction_title();
            // The title is the formatted action number followed by the action title; for action_id
            // 2 in an 8-action course the index shows "2" and the count " / 8".
            String actionFmt = getString(
                    R.string.course_action_num, action.action_id, size);
            String titleString = actionFmt + descField;
            actionIndexText.setText(String.valueOf(action.action_id));
            actionCountText.setText(" / " + size);
            actionNameText.setText(descField);
            titleText.setText(titleString);
            descriptions = action.getDescList();
        }

        // When the action or its steps are missing, the list gets a single empty row instead of
        // keeping the previous action's steps.
        if (descriptions != null) {
            actionAdapter.setData(descriptions);
        } else {
            List<String> empty = new ArrayList<>();
            empty.add("");
            actionAdapter.setData(empty);
        }
        actionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the start countdown dialog: its exit listener releases everything and closes the
     * activity, and its start listener begins playback.
     */
    private void initLoadingDialog() {
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setOnExitListener(new LoadingDialog.OnExitListener() {
            @Override
            public void onExit() {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    releaseResources();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadingDialog.setOnStartListener(new LoadingDialog.OnStartListener() {
            @Override
            public void onStart() {
                // Setting the field to null is how surfaceCreated later knows that start-up has
                // finished.
                loadingDialog.dismiss();
                loadingDialog = null;
                if (videoList == null || videoList.isEmpty()) {
                    YDLog.e("video", " prepare play list is empty");
                    return;
                }

                try {
                    backgroundImage.setVisibility(View.GONE);
                    // Playback, both timers, the button images and action timing only begin here
                    // if the player is not already running.
                    if (!videoPlayer.isPlaying()) {
                        // 开始活动
                        videoPlayer.start();
                        elapsedTimer.start();
                        actionCountdown.start();
                        isPaused = false;
                        playPauseButton
                                .setBackgroundResource(R.drawable.video_to_play);
                        fullPlayPauseButton
                                .setBackgroundResource(R.drawable.video_to_play);
                        setControlsVisible(orientation, View.GONE);
                        // Marks the start of the first action in epoch seconds, which recordAction
                        // needs before it stores anything.
                        actionBeginTime = System.currentTimeMillis() / 1000;
                        if (musicPrepared && musicOn) {
                            musicPlayer.start();
                        }
                    }
                    // hasNextCourse is still true here when the dialog was opened by
                    // playNextCourse, so switchAction(true) loads a clip of the new course into
                    // the existing player.
                    if (hasNextCourse) {
                        switchAction(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!videoList.isEmpty()) {
                    // Starts the voice cues of the first clip after the countdown finishes.
                    audioController.play(videoList.get(0).getAudioList());
                }
            }
        });
        // The begin audio plays while the dialog counts down course.mBeginAudioCountDown.
        playBeginAudio();
        loadingDialog.setCountdown(course.mBeginAudioCountDown);
        loadingDialog.show();
    }

    /**
     * Opens the break screen for an action with a break time of at least 1, unless a manual switch
     * set skipNextBreak, which is cleared on that call.
     */
    private void showBreakIfNeeded(int actionId) {
        if (skipNextBreak) {
            skipNextBreak = false;
            return;
        }
        CourseBean.ActionBean action = findActionById(actionId);
        int breakTime = action.getCourse_break_time();
        String breakTips = action.getCourse_health_advice();
        String breakActionTitle = action.getAction_title();
        String breakActionImgUrl = action.getPic_url_big();
        if (breakTime < 1)
            return;
        // Marks that onCompletion must not load the next clip until the break returns.
        breakShown = true;
        // The pause goes through toggleVideoPlay, so the break's length is added to pausedDuration
        // and later subtracted from the next stored action's cost time.
        if (!pausedByUser && !finished) {
            try {
                // 暂停视频
                toggleVideoPlay(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // 跳转休息页
        Intent intent = new Intent(this, CourseBreakActivity.class);
        // The break screen gets the current orientation and the action's break time, advice, title
        // and picture.
        intent.putExtra("orientation", this.orientation);
        intent.putExtra("break_time", breakTime);
        intent.putExtra("break_tips", breakTips);
        intent.putExtra("break_action_title", breakActionTitle);
        intent.putExtra("break_action_img_url", breakActionImgUrl);
        startActivityForResult(intent, REQUEST_CODE_BREAK);
    }

    /**
     * Only a RESULT_JUMP reply to the break request is handled; any other request or result code
     * changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 休息回调
        if (requestCode == REQUEST_CODE_BREAK
                && resultCode == CourseBreakActivity.RESULT_JUMP) {
            // Clearing breakShown lets onCompletion advance by itself again.
            breakShown = false;

            // 继续播放视频
            toggleVideoPlay(true);
            // 播放当前动作视频
            playCurrentVideo();
            // The break screen reports the orientation to return to, so the layout matches what it
            // was showing.
            if (data != null) {
                // 继续全屏或者半屏
                setFullScreenLayout(data.getBooleanExtra(
                        "isPortrait", true));
            }
        }
    }

    private void playBeginAudio() {
        audioController.play(course.getBeginAudioList());
    }

    /**
     * Cancels timers left from an earlier course so reinitializing never leaves two running, then
     * sets the countdown to the first action's cost time.
     */
    private void initPlayers() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        if (actionCountdown != null) {
            actionCountdown.stop();
        }
        elapsedTimer = new ElapsedTimer(1000, true);
        actionCountdown = new ActionCountdown();
        updateActionTimer(1);
    }

    /**
     * Loads the action's cost time and resets the countdown to it; an unknown id keeps the
     * previous time.
     */
    private void updateActionTimer(int actionId) {
        CourseBean.ActionBean action = findActionById(actionId);
        if (action != null) {
            costTime = action.getCost_time();
            actionTotalTime = costTime;
        }
        if (actionCountdown != null) {
            actionCountdown.reset(actionTotalTime);
            // Only after enterAction has set countdownReady does the reset countdown start at
            // once; at start-up the loading dialog starts it.
            if (countdownReady) {
                actionCountdown.start();
            }
        }
    }

    /**
     * Manual jump: true moves to AudioController.previousIndex, false to nextIndex, then plays
     * that clip and its voice cues.
     */
    private void switchAction(boolean f) {
        // 切换到另一个动作,跳过休息界面
        skipNextBreak = true;
        // Called with the index being left, before it changes; it only records when that index is
        // the last clip or its action id differs from lastActionId.
        saveActionIfChanged(currentIndex);
        if (f) {
            currentIndex = AudioController.previousIndex(currentIndex, videoList);
        } else {
            currentIndex = AudioController.nextIndex(currentIndex, videoList);
        }
        enterAction(currentIndex);
        Video data = videoList.get(currentIndex);
        if (data != null) {
            boolean f2 = playVideoFile(currentIndex,
                    AudioController.getVideoPath(courseId, data.getFileName()));
            // Voice cues are replaced only when the new clip actually started.
            if (f2) {
                audioController.stop();
                audioController.play(data.getAudioList());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back)
            onExitRequested();
        else if (id == R.id.surface_video_play) {
            // The screen-size button's visibility stands for whether the controls are shown, so a
            // tap on the video flips them.
            if (screenSizeButton.getVisibility() == View.VISIBLE) {
                setControlsVisible(orientation, View.GONE);
            } else {
                setControlsVisible(orientation, View.VISIBLE);
            }
        } else if (id == R.id.btn_play_pause) {
            // The portrait play/pause button toggles both video and music; the full-screen one
            // only toggles video, whose resume path starts music itself when music is on.
            toggleVideoPlay(true);
            toggleMusicPause();
        } else if (id == R.id.btn_play_pause_full_screen) {
            toggleVideoPlay(true);
        } else if (id == R.id.btn_previous_action
                || id == R.id.btn_previous_action_full) {
            // Clip mId is compared with 0 and with actionList.size() - 1; with 8 actions, next is
            // refused once mId is 7.
            if (videoList.get(currentIndex).mId != 0)
                switchAction(true);
            else
                showToast(R.string.current_action_is_first);
        } else if (id == R.id.btn_next_action
                || id == R.id.btn_next_action_full) {
            if (videoList.get(currentIndex).mId < actionList.size() - 1)
                switchAction(false);
            else
                showToast(R.string.current_action_is_last);
        } else if (id == R.id.btn_screen_size_change) {
            // Only the requested orientation changes here; the layout follows in
            // onConfigurationChanged.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isFullScreen = true;
            }
        } else if (id == R.id.btn_music_config_portrait
                || id == R.id.btn_music_config) {
            toggleMusic();
        } else if (id == R.id.btn_video_play) {
            toggleVideoPlay(true);
            toggleMusicPause();
        }
    }

    /**
     * Toggles between paused and playing for video, timers, voice cues and buttons; a true
     * argument means the user did it, so pausedByUser is set on pause and cleared on resume, while
     * lifecycle calls pass false.
     */
    private void toggleVideoPlay(boolean f) {
        if (videoPlayer == null) {
            return;
        }
        // Resume branch: starting music here depends only on musicOn, and the controls are hidden
        // again.
        if (isPaused) {
            // 开始播放
            videoPlayer.start();
            if (musicOn) {
                musicPlayer.start();
            }
            actionCountdown.start();
            elapsedTimer.start();
            isPaused = false;
            audioController.resume();
            playPauseButton.setBackgroundResource(R.drawable.video_to_play);
            fullPlayPauseButton.setBackgroundResource(R.drawable.video_to_play);
            setControlsVisible(orientation, View.GONE);
            if (f) {
                pausedByUser = false;
            }
            // Each pause span is added to the total here. recordAction clears it
            // once an action is stored.
            pausedDuration += System.currentTimeMillis() - pauseStartTime;
            // 0 means no pause span is open.
            pauseStartTime = 0;
            // In landscape the play button's selected state shows whether the video is paused.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                videoPlayButton.setSelected(false);

        } else {
            // 暂停播放
            if (!isPaused) {
                isPaused = true;
                videoPlayer.pause();
                actionCountdown.pause();
                elapsedTimer.cancel();
                audioController.pause();
                playPauseButton
                        .setBackgroundResource(R.drawable.video_to_pause);
                fullPlayPauseButton
                        .setBackgroundResource(R.drawable.video_to_pause);
                setControlsVisible(orientation, View.VISIBLE);
                if (f) {
                    pausedByUser = true;
                }
                // Paused at 10,000 ms and resumed at 25,000 ms adds 15,000 ms to pausedDuration,
                // which recordAction turns into 15 s.
                pauseStartTime = System.currentTimeMillis();
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    videoPlayButton.setSelected(true);
            }
        }
    }

    /**
     * 进入一个新动作.
     *
     * @param actionIndex 位置
     */
    private void enterAction(int actionIndex) {
        // Nothing happens for a clip with the same action id as the last one, so the countdown
        // keeps running across clips of one action.
        currentActionId = videoList.get(actionIndex).getActionId();
        if (currentActionId != lastActionId) {

            lastActionId = currentActionId;
            // 重置倒计时
            countdownReady = true;
            updateActionTimer(currentActionId);
            // 显示信息
            showActionInfo(actionIndex, currentActionId);

            // 显示休息界面
            showBreakIfNeeded(currentActionId);

            // The progress displays are hidden until updateCountdown reaches the new action's
            // count-down window.
            progressLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            fullControlLayout.setVisibility(View.INVISIBLE);

            // 停止进度计数
            progressActive = false;
        }
    }

    /**
     * 动作切换时记录当前动作的数据.
     *
     * @param actionIndex
     *            当前视频资源列表的位置
     */
    private void saveActionIfChanged(int actionIndex) {
        // With 5 clips, index 4 always records; any other index records only if its action id
        // differs from lastActionId.
        boolean newAction = actionIndex == videoList.size() - 1;
        if (!newAction && actionIndex < videoList.size()) {
            newAction = (lastActionId != videoList.get(actionIndex)
                    .getActionId());
        }

        if (newAction) {
            // 记录动作
            actionEndTime = System.currentTimeMillis() / 1000;
            // Always stored under lastActionId, the action being left, with actionBeginTime as its
            // start.
            recordAction(courseId, lastActionId, actionBeginTime, actionEndTime,
                    planTime);
        }
    }

    /**
     * 结束训练动作并记录数据.
     *
     * @param courseId
     *            课程ID
     * @param actionId
     *            动作ID
     * @param actionBeginTime
     *            开始时间
     * @param actionEndTime
     *            停止时间
     */
    private void recordAction(int courseId, int actionId, long actionBeginTime,
            long actionEndTime, long planTime) {
        // Seconds between start and end minus paused seconds; pausedDuration / 1000 is worked out
        // first, so begin 1000, end 1100 and 15,500 ms paused give 100 - 15 = 85.
        long costTime = actionEndTime - actionBeginTime - pausedDuration
                / 1000L;
        // 整数
        int caloriesInteger = course.calculateCalories(costTime);

        // Nothing is stored when the time is not positive or timing never started.
        if (costTime > 0 && actionBeginTime > 0) {
            ActionRecord record = new ActionRecord(courseId, actionId,
                    actionBeginTime, actionEndTime, planTime, caloriesInteger);
            record.setCostTime(costTime);
            // 入库
            TableActionRecord.insertActionRecord(record);
        }

        Log2File.log_e(
                TAG,
                "saveCurrentData courseId : " + courseId + " , actionId"
                        + actionId + " , beginTime : " + actionBeginTime
                        + " , endTime : " + actionEndTime + " , costTime : "
                        + costTime + " , perActionCalories :"
                        + caloriesInteger);
        // 本次结束时间作为下次开始时间
        this.actionBeginTime = actionEndTime;
        // 计算时间清零
        pausedDuration = 0L;
    }

    /**
     * Applies one visibility to the shared controls; landscape also shows the full-screen extras,
     * while portrait keeps them invisible and sets the full-screen icon.
     */
    private void setControlsVisible(int orientation, int showControls) {
        actionBarLayout.setVisibility(showControls);
        screenSizeButton.setVisibility(showControls);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullNextButton.setVisibility(showControls);
            fullPreviousButton.setVisibility(showControls);
            screenSizeButton
                    .setBackgroundResource(R.drawable.video_normal_screen);
            musicButton.setVisibility(showControls);
            // 全屏开始\暂停按钮
            videoPlayButton.setVisibility(showControls);
        } else {
            // hide nextAction, prevAction
            fullNextButton.setVisibility(View.INVISIBLE);
            fullPreviousButton.setVisibility(View.INVISIBLE);
            screenSizeButton
                    .setBackgroundResource(R.drawable.video_full_screen);
            musicButton.setVisibility(View.INVISIBLE);
        }

        // Shown controls hide themselves again 2000 ms later through hideControlsTimer.
        if (showControls == View.VISIBLE)
            hideControlsTimer.start();
    }

    /**
     * Fires once, 2000 ms after setControlsVisible made the controls visible, and hides them.
     */
    private YDTimer hideControlsTimer = new YDTimer(2000, false) {

        @Override
        protected void onFire() {
            setControlsVisible(orientation, View.GONE);
        }
    };

    /**
     * Loads and starts a clip synchronously; returns true on success, and on failure shows the
     * damaged-file dialog, which also deletes the file.
     */
    private boolean playVideoFile(int index, String videoPath) {
        boolean f = false;
        try {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.setDataSource(videoPath);
            videoPlayer.prepare();
            videoPlayer.start();
            playPauseButton.setBackgroundResource(R.drawable.video_to_play);
            fullPlayPauseButton.setBackgroundResource(R.drawable.video_to_play);
            int orientation = getRequestedOrientation();
            // Stops the old clip's voice cues; the caller starts the new ones only on success.
            audioController.stop();
            isPaused = false;
            f = true;
        } catch (Exception e) {
            e.printStackTrace();
            showFileError(videoPath);
        }

        return f;
    }

    /**
     * Three cases: no player yet builds one and prepares the clip asynchronously without starting;
     * a showing loading dialog only rebinds the display; otherwise the player is reset, prepared
     * synchronously, sought to the saved position and started unless the user paused.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (finished) {
            return;
        }
        boolean play = false, skipDataSource = true;
        if (videoPlayer == null) {
            videoPlayer = new MediaPlayer();
            skipDataSource = false;
        } else {
            // 正在显示了Dialog 即刚刚初始化
            if (loadingDialog != null && loadingDialog.isShowing()) {
            } else {
                videoPlayer.reset();
                play = true;
                skipDataSource = false;
            }
        }
        videoPlayer.setDisplay(surfaceHolder);
        // The video's sound uses the ring stream while music uses the music stream.
        videoPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        videoPlayer.setOnCompletionListener(this);

        Video initData = videoList.get(currentIndex);
        String videoPath = AudioController.getVideoPath(courseId,
                initData.getFileName());
        try {
            if (videoList.size() != 0 && !skipDataSource) {
                videoPlayer.setDataSource(videoPath);
                if (play) {
                    videoPlayer.prepare();
                } else {
                    videoPlayer.prepareAsync();
                }
            }
            // The position saved in onPause is applied once and then cleared.
            if (seekPosition != 0) {
                videoPlayer.seekTo(seekPosition);
                seekPosition = 0;
            }
            // A user pause survives the surface being recreated; only a non-user pause restarts
            // video and music here.
            if (play && !pausedByUser) {
                videoPlayer.start();
                if (musicOn) {
                    musicPlayer.start();
                }
                isPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showFileError(videoPath);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Makes the video buffer follow the size the surface reports.
        holder.setFixedSize(width, height);
    }

    /**
     * The player is kept when the surface goes away; surfaceCreated binds it to the new surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets other screens reload action records before this activity releases its players.
        EventBus.getDefault().post(new EventRecordsChanged());

        releaseResources();
        EventBus.getDefault().unregister(this);
        releaseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finished)
            return;
        // Only a pause that onPause caused is undone; with a saved position the video was paused
        // through toggleVideoPlay(false), otherwise only the timers had stopped.
        if (resumeNeeded) {
            resumeNeeded = false;
            if (seekPosition != 0) {
                toggleVideoPlay(false);
            } else {
                if (actionCountdown != null)
                    actionCountdown.start();
                if (elapsedTimer != null)
                    elapsedTimer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (finished)
            return;
        if (videoPlayer != null) {
            // 记录播放位置
            seekPosition = videoPlayer.getCurrentPosition();
            // 非手动暂停则需要恢复
            if (!pausedByUser) {
                resumeNeeded = true;
            }
            // At position 0 only voice cues and timers are stopped; otherwise the full pause path
            // runs without marking it as a user pause.
            if (seekPosition == 0) {
                if (audioController != null) {
                    audioController.stop();
                }
                if (actionCountdown != null) {
                    actionCountdown.pause();
                }
                if (elapsedTimer != null) {
                    elapsedTimer.cancel();
                }
            } else {
                // 非手动暂停暂停视频
                if (!pausedByUser) {
                    toggleVideoPlay(false);
                }
            }
        }
    }

    /**
     * Dismisses the dialog and releases voice cues, video and timers, setting each to null so a
     * later call skips what is already gone; progress displays show full with "0".
     */
    protected void releaseResources() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (audioController != null) {
            audioController.stop();
            audioController = null;
        }

        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        if (progressBar != null) {
            // 停止时进度变为满格
            progressBar.setProgress(100);
            videoProgressText.setText("0");
        }

        if (fullScreenProgress != null) {
            fullScreenProgress.setProgress(100);
            fullProgressText.setText("0");
        }

        if (actionCountdown != null) {
            actionCountdown.stop();
            actionCountdown = null;
        }

        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // The stored orientation decides which branch setControlsVisible takes from now on.
            orientation = newConfig.orientation;
            // Controls are hidden during the switch, and the matching layout is applied below.
            setControlsVisible(orientation, View.INVISIBLE);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 切换半屏全屏
                isPortraitMode = false;
                setFullScreenLayout(isPortraitMode);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 切换半屏全屏
                isPortraitMode = true;

                setFullScreenLayout(isPortraitMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Portrait gives a 200 dp high video with a 320x220 buffer and the normal window; landscape
     * fills the screen with 2 dp top and bottom margins and leaves full-screen mode on.
     */
    private void setFullScreenLayout(boolean isPortraitMode) {
        if (isPortraitMode) {
            // 切换半屏全屏
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(200.0F)));

            surfaceHolder.setFixedSize(320, 220);
            fullScreenLayout.setVisibility(View.VISIBLE);
            fullControlLayout.setVisibility(View.INVISIBLE);
            // 隐藏音乐按钮
            musicButton.setVisibility(View.GONE);
            // 隐藏开始\暂停按钮
            videoPlayButton.setVisibility(View.GONE);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 切换半屏全屏
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DisplayUtil.dp2px(2.0F), 0,
                    DisplayUtil.dp2px(2.0F));
            surfaceView.setLayoutParams(layoutParams);
            // Keeps the 320:220 ratio on the long side: a screenHeight of 1920 gives a 1920x1320
            // buffer.
            surfaceHolder.setFixedSize(screenHeight, screenHeight * 220 / 320);
            fullScreenLayout.setVisibility(View.GONE);
            fullControlLayout.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Requesting the orientation again matters when this is called after a break, which
            // may have changed it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A completion while paused does not advance.
        if (isPaused)
            return;
        // Moves to the next clip; past the end the course is over.
        currentIndex++;
        if (currentIndex < videoList.size()) {
            // The video about to play is compared with lastActionId, so the finished action is
            // recorded when the next video starts another one.
            saveActionIfChanged(currentIndex);
            enterAction(currentIndex);
            // With a break showing, the next clip is held back and played by the break result
            // handler instead.
            if (!breakShown)
                playCurrentVideo();

        } else {
            // End of course: currentIndex goes back to the last clip, so saveActionIfChanged
            // always records the final action.
            musicPlayer.stop();
            finished = true;
            hasNextCourse = false;
            currentIndex--;
            saveActionIfChanged(currentIndex);
            playPauseButton.setBackgroundResource(R.drawable.video_to_pause);
            fullPlayPauseButton
                    .setBackgroundResource(R.drawable.video_to_pause);
            // 推进课程
            advanceCourse();
            // 同步数据
            pushFitnessData();
        }
    }

    /**
     * Loads the clip at currentIndex synchronously and plays its voice cues; the cues are tried
     * even if the clip failed to load.
     */
    private void playCurrentVideo() {
        String videoPath = AudioController.getVideoPath(courseId,
                videoList.get(currentIndex).getFileName());
        try {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.setDataSource(videoPath);
            videoPlayer.prepare();
            videoPlayer.start();
            isPaused = false;

        } catch (Exception e) {
            e.printStackTrace();
            showFileError(videoPath);
        }
        try {
            audioController.play(videoList.get(currentIndex).getAudioList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The push result comes back as EventDataSync in onEvent.
     */
    private void pushFitnessData() {
        ModuleHub.moduleFitnessVideo().tryPushData();
    }

    /**
     * Pauses a running video, then asks for confirmation unless the last clip is reached, where it
     * closes at once; with 6 clips, index 4 asks and index 5 closes.
     */
    private void onExitRequested() {
        if (!pausedByUser && !finished) {
            try {
                // 暂停视频
                toggleVideoPlay(true);
                toggleMusicPause();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (currentIndex < videoList.size() - 1) {
            final CustomDialog dialog = CustomDialog.create(this,
                    R.layout.dialog_sport_video);
            String tip = getString(R.string.now_exit_will_not_save_data);
            String leftNegative = getString(R.string.exit_absolutely);
            String rightPositive = getString(R.string.continue_practice);
            int left = R.id.video_dialog_left_btn;
            int invisibleLayout = R.id.layout_two_button_choose;
            int right = R.id.video_dialog_right_btn;
            // When a reward can be earned, other texts and a different pair of button views are
            // used.
            boolean f = RewardEligibility.isEligible();
            if (f) {
                // 可获得奖励时的提示
                tip = getString(R.string.now_exit_will_not_save_data_and_can_not_get_reward);
                rightPositive = getString(R.string.continue_practice_for_reward);
                leftNegative = getString(R.string.practice_next_time);
                left = R.id.video_dialog_content_2;
                invisibleLayout = R.id.video_view_bar_2;
                right = R.id.video_dialog_content_1;
            }
            dialog.setViewText(R.id.video_dialog_title, tip, R.color.color_888888, 0,
                    null);
            dialog.setViewVisibility(invisibleLayout, View.VISIBLE);
            // 退出
            dialog.setViewText(left, leftNegative, R.color.color_666666,
                    0, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            // 继续练习
            dialog.setViewText(right, rightPositive, R.color.color_666666,
                    0, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            toggleVideoPlay(true);
                            toggleMusicPause();
                        }
                    });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    toggleVideoPlay(true);
                    toggleMusicPause();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Deletes the clip that failed to load, then tells the user; confirming returns a
     * detail-screen caller to the details screen with needDownload set, then closes and releases
     * all players.
     */
    private void showFileError(String path) {
        deleteVideoFile(path);

        final CustomDialog dialog = CustomDialog.create(this,
                R.layout.dialog_sport_video);
        dialog.setViewText(R.id.video_dialog_title,
                getString(R.string.video_file_damaged_or_deleted),
                R.color.color_888888, 0, null);
        dialog.setViewText(R.id.video_dialog_content_1,
                getString(R.string.sure), R.color.color_666666,
                0, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (COME_FROM_DETAIL == comeFrom) {
                            Intent lastIntent = new Intent(
                                    CourseVideoPlayerActivity.this,
                                    CourseDetailsActivity.class);
                            lastIntent.putExtra("needDownload",
                                    true);
                            CourseVideoPlayerActivity.this
                                    .startActivity(lastIntent);
                        }
                        finish();
                        releaseResources();
                        releaseMusic();
                    }
                });
        dialog.show();
    }

    /**
     * Returns false without deleting when the path is not an existing regular file.
     */
    private boolean deleteVideoFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Congratulates with the session seconds and calories; the integer division drops the
     * remainder, so a value of 45,600 shows as 45.
     */
    private void showFinishDialog() {
        int calories = course.calculateCalories(elapsedSeconds) / 1000;
        final CustomDialog dialog = CustomDialog.create(this,
                R.layout.dialog_sport_video);
        dialog.setViewText(R.id.video_dialog_title,
                getString(R.string.congratulations_on_you_completed_courses,
                        elapsedSeconds, calories), R.color.color_888888,
                0, null);
        dialog.setViewText(R.id.video_dialog_content_1,
                getString(R.string.go_to_see_your_result),
                R.color.color_666666, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                CourseVideoPlayerActivity.this,
                                CourseToShareActivity.class);
                        startActivity(intent);
                        finishAndNotify();
                    }
                });
        /**
         * 有下个课程
         */
        if (comeFrom == COME_FROM_PLAN && hasNextCourse) {
            dialog.setViewVisibility(R.id.video_view_bar_2, View.VISIBLE);
            dialog.setViewText(R.id.video_dialog_content_2,
                    getString(R.string.play_next_course),
                    R.color.color_666666, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 播放下一门课程
                            playNextCourse();
                        }
                    });
        }
        // Dismissing the dialog counts as done and notifies the other screens.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishAndNotify();
            }
        });
        dialog.show();
    }

    /**
     * 推进课程播放
     */
    private void advanceCourse() {
        // 移到队列中的下一个位置
        dayCourseIndex++;
        if (null == dayCourseIdList || dayCourseIdList.isEmpty()) {
            hasNextCourse = false;
            return;
        }
        if (dayCourseIndex < dayCourseIdList.size()) {
            hasNextCourse = true;
        } else {
            hasNextCourse = false;
        }
    }

    /**
     * 播放下一门课程
     */
    private void playNextCourse() {
        if (!hasNextCourse) {
            return;
        }
        // 获取新的课程ID
        courseId = dayCourseIdList.get(dayCourseIndex);
        // 重置状态
        currentIndex = 0;
        currentActionId = 1;
        elapsedSeconds = 0;
        actionBeginTime = 0;
        finished = false;
        // 重新初始化
        initAll();
    }

    /**
     * Called through EventBus with the push result: success opens the finish dialog, failure shows
     * a toast and closes.
     */
    public void onEvent(EventDataSync sync) {
        if (sync.action == EventDataSync.Action.kPushFitnessSuccess) {
            showFinishDialog();
        } else if (sync.action == EventDataSync.Action.kPushFitnessFail) {
            showToast("上报数据失败!");
            finish();
        }
    }

    /**
     * Tells the main view and course screens to refresh before closing.
     */
    private void finishAndNotify() {
        EventBus.getDefault().post(
                new EventMainViewSync(EventMainViewSync.Action.kNotifyAll));
        EventBus.getDefault().post(new CourseChangedEvent(true));
        finish();
    }

    /**
     * Runs when the countdown reaches zero: progress goes back to 0 and the countdown stops.
     */
    private void resetProgress() {
        // 进度清零
        progressBar.setProgress(0);
        fullScreenProgress.setProgress(0);
        videoProgressText.setText("0");
        fullProgressText.setText("0");
        actionCountdown.stop();
    }

    /**
     * progressBaseSec is the length of the progress window in seconds; progressActive says whether
     * updateCountdown is drawing it and is cleared by enterAction.
     */
    private long progressBaseSec;
    private boolean progressActive = false;

    /**
     * actionList is indexed with currentActionId - 1, so action ids are read as 1-based positions
     * in the list.
     */
    private void updateCountdown(long secLeft) {
        long beginDownTime = actionTotalTime
                - actionList.get(currentActionId - 1).getCount_down();
        // 当前动作倒计时开始
        if (secLeft == beginDownTime) {
            // With a 30 s action and a count-down of 10, the window opens when 20 s are left and
            // progressBaseSec is 20.
            progressActive = true;
            progressBaseSec = actionTotalTime
                    - actionList.get(currentActionId - 1).getCount_down();

            fullProgressLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressActive) {
            int progress = 0;
            if (progressBaseSec != 0L) {
                // Progress rises from (20 - 20 + 1) * 100 / 20 = 5 at 20 s left to 100 at 1 s
                // left; a window of 0 keeps it at 0.
                progress = (int) ((progressBaseSec - secLeft + 1L) * 100L / progressBaseSec);
            }
            if (progress >= 0) {
                progressBar.setProgress(progress);
                fullScreenProgress.setProgress(progress);
            }
            videoProgressText.setText(Long.toString(secLeft));
            fullProgressText.setText(Long.toString(secLeft));
        }
    }

    /**
     * Only musicPlayer sets this listener, and the identity check keeps any other player from
     * marking music as prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer == musicPlayer)
            musicPrepared = true;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the back button.
        onExitRequested();
    }

    class ElapsedTimer extends YDTimer {

        public ElapsedTimer(long interval, boolean persistent) {
            super(interval, persistent);
        }

        @Override
        protected void onFire() {
            // Below an hour the time shows as m:ss, so 75 shows "1:15"; from 3600 on as h:mm:ss,
            // so 3725 shows "1:02:05".
            elapsedSeconds++;
            if (elapsedSeconds < 3600) {
                totalTimeText.setText(String.format("%1$01d:%2$02d",
                        elapsedSeconds / 60, elapsedSeconds % 60));
            } else {
                totalTimeText.setText(String.format("%1$01d:%2$02d:%3$02d",
                        elapsedSeconds / 3600, elapsedSeconds % 3600 / 60,
                        elapsedSeconds % 60));
            }
        }
    }

    class ActionCountdown extends CountdownTimer {

        @Override
        protected void onCountdown(long timeTick) {
            // A tick of 0 or less ends the action's countdown; other ticks update the progress
            // display.
            if (timeTick <= 0) {
                resetProgress();
            } else {
                updateCountdown(timeTick);
                // Speaks 3, 2 and 1 in the last three seconds, only for countdowns longer than 3 s
                // and while lastActionId is below size - 1; with 8 actions that means ids up to 6.
                if (lastActionId < course.getActionList().size() - 1
                        && getTotalSec() > 3L && timeTick > 0L
                        && timeTick <= 3L) {
                    List<String> sounds = new ArrayList<>();
                    sounds.add(Long.toString(timeTick));
                    IVoicePlayer.instance().play(sounds);
                }
            }
            try {
                // Each tick reapplies the panel for the current mode, which brings back the
                // full-screen controls that enterAction hides.
                if (isPortraitMode) {
                    fullScreenLayout.setVisibility(View.VISIBLE);
                    fullControlLayout.setVisibility(View.INVISIBLE);
                } else {
                    fullScreenLayout.setVisibility(View.GONE);
                    fullControlLayout.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search by action_id; returns null when no action has that id.
     */
    public CourseBean.ActionBean findActionById(int id) {
        for (CourseBean.ActionBean action : actionList) {
            if (id == action.action_id)
                return action;
        }
        return null;
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }
}
