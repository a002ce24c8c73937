/*
 * Shows the result page for one AI-coached training record. The record arrives as a parcelable
 * AICoachRecordDetail. getIntentData copies it into fields, and every later step reads those
 * fields. onCreate runs the steps in a fixed order: read the data, build the voice map and queue
 * the spoken summary into the shared keys list, wire the views, fill them, then load a cover image
 * or preview video. Fresh (non-history) records also trigger network queries for match punch
 * status and a reward certificate, and these can later relabel the share button. The
 * share/upload/back buttons route to retraining, uploading or sharing depending on the match state
 * derived here.
 */
package com.talsaro.fitness.aicoach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail;
import com.talsaro.fitness.aicoach.bean.CourseResultBean;
import com.talsaro.fitness.aicoach.bean.LalacaoCertificate;
import com.talsaro.fitness.aicoach.bean.MatchPunchBean;
import com.talsaro.fitness.aicoach.bean.RopeSkippingPaceBean;
import com.talsaro.fitness.aicoach.bean.SportRecognizeCheckType;
import com.talsaro.fitness.aicoach.bean.VideoPathInfo;
import com.talsaro.fitness.aicoach.media.AICoachTrainVoice;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.fitness.aicoach.report.AiCoachSingleReport;
import com.talsaro.fitness.aicoach.report.AiLalacaoReport;
import com.talsaro.fitness.aicoach.report.DanceTrainingReport;
import com.talsaro.fitness.aicoach.report.KongfuReport;
import com.talsaro.fitness.aicoach.share.AiCoachResultShareActivity;
import com.talsaro.fitness.aicoach.share.VideoClipUtils;
import com.talsaro.fitness.aicoach.share.linchart.MaxMinValueLineChartRenderer;
import com.talsaro.fitness.aicoach.upload.CoachVideoUploadManager;
import com.talsaro.fitness.aicoach.upload.ShareDataManager;
import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.fitness.aicoach.utils.FileUtils;
import com.talsaro.gson.GsonUtils;
import com.talsaro.fitness.aicoach.view.AICoachDialog;
import com.talsaro.fitness.aicoach.view.DialogRewardNotification;
import com.talsaro.fitness.aicoach.view.MyProgressbar;
import com.talsaro.fitness.aicoach.voice.VoiceData;
import com.talsaro.fitness.aicoach.widget.FitHeightVideoView;
import com.talsaro.fitness.aicoach.widget.LeaveReasonDialog;
import com.talsaro.sport.aicoach.R;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.sport.common.Configs;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.sport.controller.eventbus.FitnessHeaderEvent;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.sport.run.outer.view.SportEndCbTipView;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.DensityUtil;
import com.talsaro.fitness.base.module.IModuleCoach;
import com.talsaro.fitness.base.module.IModuleQiyu;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.yuebase.ui.widget.FlutterView;
import com.talsaro.yuebase.ui.widget.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getIntentData must run before anything else in onCreate because initView, setDataToView and
 * playVoice read only the fields it fills, and several of them dereference aiCoachHistoryDetail
 * directly.
 */
public class AICoachNewResultActivity extends ActivitySportBase {

    /**
     * The same key is written by open() and read by getIntentData, so the detail object is the
     * only extra this screen needs.
     */
    private static final String KEY_AI_HISTORY = "history_detail";
    private static final String TAG = "AICoachNewResultActivity";
    /**
     * The share click handler compares the button's current text with this value to decide between
     * rejoining the match and opening the share page, so any code that sets exactly this label
     * turns the button into a retrain button.
     */
    private static final String STRING_RETRAIN = "重新挑战";


    /**
     * Set to true only inside the prepare callback of playVideo; onDestroy releases the preview
     * surface only when this flag is set.
     */
    protected boolean videoPrepared;

    private int calories;
    private long costTime;
    /**
     * Both values are treated as seconds: a value of 3600 or more switches the displayed unit to
     * the hour variant, and costTime is the divisor of the per-minute average pace.
     */
    private long natureTime;

    private TextView tvSportCal;
    private TextView tvSportCnt;
    private TextView tvSportCntUnit;
    private TextView tvSportTime;
    private TextView tvSportTimeUnit;
    private TextView tvPaceDesc;
    private TextView tvAvgPace;
    private TextView tvAchieve;
    private TextView tvMatch;
    private ImageView ivSportTimeDoubt;
    private Button uploadVideo;
    private TextView uploadTips;

    private ImageView trainPhoto;
    private TextView finishTitle;//训练结果标题。
    private ImageView newRecord;//没有创造记录不显示此图标。
    private TextView share;
    private ImageView back;
    private AICoachDialog aiCoachDialog;
    private AICoachDialog punchDialog;


    private FlutterView flutterView;
    private FrameLayout container;
    private SportEndCbTipView cbTipView;


    private AICoachNetWork aiCoachNetWork;
    private String result;
    /**
     * Holds the one figure that is ranked, spoken and displayed, chosen by matchRule in
     * getIntentData. Rule 0 uses the action count, rule 2 the cost time, and rules 1 and 4 the
     * score. Any other rule leaves it at 0.
     */
    private float grade;
    private int matchRule;
    private String groupRunId;
    private int videoId;
    private int recorId;
    private String origin_video_url;//插播视频。
    private int cheatStatus;

    private RelativeLayout rl_sport_cal;
    private ScrollView scrollView;

    private RelativeLayout rl_cheat;
    private TextView tv_checking;
    private TextView tv_cheat_reason;
    private TextView tv_cheat_complain;

    private boolean isNewRecord;
    /**
     * Defaults to 2 before the intent is read; the value 2 makes initView use the landscape photo
     * view and turn off the preview's measure flag.
     */
    private int moveType = 2;

    private String fullVideoPath;
    private String trainName;
    private String detail = "";
    /**
     * Set only for fresh records: it is the path of a clip cut from the first 15 000 ms of
     * fullVideoPath. When non-empty it takes priority over every other video source in doMedia and
     * playVideo.
     */
    private String shortVideoPath;
    private boolean isFromHistory = false;
    private int totalCnt;
    /**
     * Mode 1 only changes the share button's label to the exam-report text; the click still opens
     * the share page unless a retrain condition applies.
     */
    private int mode = 0;
    private TextView tv_feedback;
    private FrameLayout fl_progress;
    private FitHeightVideoView svvPreview;
    private MyProgressbar myProgressbar;
    /**
     * Digit-to-asset table filled by setVoice; speakNumber and speakNumberFloat look up keys 0–10
     * here, so setVoice must run before playVoice.
     */
    private HashMap<Integer, String> voicePathMap;

    private String imgPath;
    private boolean isMatch = false;
    private int pageType = 0;
    /**
     * Shared voice queue: playVoice and the speak helpers append asset paths in the exact order
     * they should be heard, and onPause clears it.
     */
    private List<String> keys = new ArrayList<>();
    private int matchId;
    /**
     * The three match status fields use -1 for "not part of this kind of match"; setMatchInfo
     * skips a whole block whenever its status is -1.
     */
    private int matchBeijingStatus = -1;
    private int matchBeijingTodayStatus = -1;
    private int matchStatus = -1;
    private int matchSuccCount;
    private int matchSumCount;
    private int isMistake;
    private int fromSource;

    private AICoachTrainVoice aiCoachTrainVoice;
    private float score = 0;
    private int curType;
    private boolean isCourseRecord = false;
    /**
     * Once set, the share button always rejoins the match through toJoinMatchByTime, whatever its
     * label says; it is set by setMatchInfo and by the punch query callback.
     */
    private boolean isStartCurrentTrain = false;


    private int overPer;
    private int rank;

    private LineChart lineChart;
    /**
     * Chart points built in updateGraphData, one per pace sample, with the sample index as x.
     */
    private ArrayList<Entry> enterValues;
    private RelativeLayout rlSportCnt;
    private View rlSportTime;

    private FrameLayout flAchieve;
    private boolean hasAddView = false;
    private TextView tvGraphDesc;

    /**
     * Limit time copied from the detail and passed unchanged to toJoinMatchByTime when the user
     * retrains.
     */
    private int limitValue;
    private boolean isMaidongStatus = false;
    /**
     * Counts re-requests made by getLalacaoCertificate while the server returns an empty jump URL.
     */
    private int mRetryCount = 0;
    private List<String> picUrls = null;
    private int videoLogoId;
    private AICoachRecordDetail aiCoachHistoryDetail = null;

    /**
     * Forwards download progress to the progress bar on a 0–100 scale while the interleaved video
     * downloads.
     */
    private NetFile.DownloadProgressListener downloadProgressListener = new NetFile.DownloadProgressListener() {
        @Override
        public void onFileDownloadProgressChanged(NetFile nf, final int progress) {
            myProgressbar.setProgress(progress, 100);
        }
    };

    private LeaveReasonDialog leaveReasonDialog = null;
    private List<RopeSkippingPaceBean> listGraphBean = null;
    public static final int BROKEN_ROPE_MIN_TIME = 2;
    /**
     * Pace graphs with fewer than this many points (0 or 1) are hidden together with their
     * description text.
     */
    private static final int GRAPH_POINT_MIN_CNT = 2;
    private static final int X_LABEL_OFFSET_Y = 14;
    private static final int Y_LABEL_OFFSET_X = 14;
    private static final int X_AXIS_LABEL_FONT_SIZE = 12;
    private static final int Y_AXIS_LABEL_FONT_SIZE = 12;
    private static final int AXIS_LINE_DASHED_LINE_WIDTH = 3;
    private static final int EXTRA_OFFSET_LEFT = 0;
    private static final int EXTRA_OFFSET_RIGHT = 20;
    private static final int Y_AXIS_LABEL_COUNT = 3;
    private static final String X_AXIS_LABEL_NEW_LINE_CHARACTER = ",";
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_SCORE = "score";
    public static final String KEY_video_info = "video_info";
    public static final String KEY_start_ts = "start_ts";
    public static final String KEY_record_id = "record_id";
    public static final String KEY_IS_NEW_RECORD = "is_new_record";


    /**
     * Does nothing for a null detail, so callers never get a result page with no data.
     */
    public static void open(Context context, AICoachRecordDetail aiCoachRecordDetail) {
        if(aiCoachRecordDetail == null){
            return;
        }
        Intent intent = new Intent(context, AICoachNewResultActivity.class);
        intent.putExtra(KEY_AI_HISTORY, aiCoachRecordDetail);
        context.startActivity(intent);
    }

    /**
     * Copies every displayed and routed value out of the parcelable. If the extra is missing, all
     * fields keep their defaults and aiCoachHistoryDetail stays null.
     */
    private void getIntentData() {

        AICoachRecordDetail aiCoachHistoryDetail = getIntent().getParcelableExtra(KEY_AI_HISTORY);
        this.aiCoachHistoryDetail = aiCoachHistoryDetail;
        if(aiCoachHistoryDetail != null){

            matchBeijingStatus = aiCoachHistoryDetail.getMatchBeijingStatus();
            matchBeijingTodayStatus = aiCoachHistoryDetail.getMatchBeijingTodayStatus();
            matchStatus = aiCoachHistoryDetail.getMatchStatus();
            matchSuccCount = aiCoachHistoryDetail.getMatchSuccCount();
            matchSumCount = aiCoachHistoryDetail.getMatchSumCount();
            overPer = aiCoachHistoryDetail.getOverPercent();
            rank = aiCoachHistoryDetail.getRank();
            picUrls = aiCoachHistoryDetail.getPicUrls();
            isNewRecord = aiCoachHistoryDetail.getIsNewRecord() == 1;
            totalCnt = aiCoachHistoryDetail.getSportCnt();
            moveType = aiCoachHistoryDetail.getMoveType();
            score = aiCoachHistoryDetail.getScore();
            trainName = aiCoachHistoryDetail.getVideoName();
            costTime = aiCoachHistoryDetail.getCostTime();
            natureTime = aiCoachHistoryDetail.getNatureTime();
            int actionTimes = aiCoachHistoryDetail.getActionTimes();
            calories = aiCoachHistoryDetail.getCalories();

            videoId = aiCoachHistoryDetail.getVideoId();
            recorId = aiCoachHistoryDetail.getRecordId();
            origin_video_url = aiCoachHistoryDetail.getOrigin_video_url();
            cheatStatus = aiCoachHistoryDetail.getCheatStatus();
            matchRule = aiCoachHistoryDetail.getMatchRule();
            // Example: with matchRule 2 and costTime 95, grade becomes 95.0. With matchRule 0 and
            // 40 action times, grade becomes 40.0.
            if (matchRule == 0) {
                grade = actionTimes;
            } else if (matchRule == 2) {
                grade = (int) costTime;
            } else if (matchRule == 1 || matchRule == 4) {
                grade = score;
            }
            detail = aiCoachHistoryDetail.getDetail();
            isFromHistory = aiCoachHistoryDetail.isFromHistory();
            mode = aiCoachHistoryDetail.getMode();
            fullVideoPath = aiCoachHistoryDetail.getFullVideoUrl();
            imgPath = aiCoachHistoryDetail.getLocalTrainImgDir();
            pageType = aiCoachHistoryDetail.getPageType();
            // Any positive page type marks the record as a match, which hides the feedback entry
            // and enables the upload flows in initView.
            if (pageType > 0) {
                isMatch = true;
            }
            // Kept as a string for reportActivity; setDataToView parses it back with
            // Integer.parseInt to test for zero.
            groupRunId = String.valueOf(aiCoachHistoryDetail.getGroupRunId());
            matchId = (int) aiCoachHistoryDetail.getMatchId();
            isMistake = aiCoachHistoryDetail.getIsMistake();
            limitValue = aiCoachHistoryDetail.getLimitTime();
            // A copy of videoId, sent separately as the logo id in reportActivity.
            videoLogoId = videoId;

            //如果是历史不需要走以下流程
            if (!isFromHistory) {

                shortVideoPath = FileUtils.getShareShortVideoFilePath(fullVideoPath);
                try {
                    VideoClipUtils.clip(fullVideoPath, shortVideoPath, 0, 15_000);
                    CoachVideoUploadManager.getsInstance().uploadShareOriginVideo(recorId, shortVideoPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Course records get curType -1, so none of the curType checks for 1, 3, 4 or 5 match
            // them; they use the course branches instead.
            if (aiCoachHistoryDetail.getCourseActionCnt() > 0) {
                isCourseRecord = true;
                curType = -1;
            } else {
                // The recognize type decides the upload/share button layout, the spoken count and
                // whether the pace chart is shown.
                curType = SportRecognizeCheckType.videoIdToType(videoId, matchRule);
            }
            fromSource = aiCoachHistoryDetail.getFromSource();
        }


    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        aiCoachNetWork = new AICoachNetWork(this);
        uploadTips = findViewById(R.id.upload_tips);

        svvPreview = findViewById(R.id.svv_preview);
        svvPreview.setSurfaceTextureListener();
        // Move type 2 uses the landscape photo view and disables the preview's measure flag; other
        // types use the portrait photo view.
        if (2 == moveType) {
            trainPhoto = findViewById(R.id.train_photo_land);
            svvPreview.setMeasureFlag(false);
        } else {
            trainPhoto = findViewById(R.id.train_photo_pro);
        }

        // The photo starts visible and the preview hidden; doMedia and playVideo swap them once a
        // video source is ready.
        trainPhoto.setVisibility(View.VISIBLE);
        svvPreview.setVisibility(View.GONE);


        finishTitle = findViewById(R.id.finish_title);
        newRecord = findViewById(R.id.new_record);
        share = findViewById(R.id.share_now);
        back = findViewById(R.id.back_new_result);
        tv_feedback = findViewById(R.id.tv_feedback);

        rl_sport_cal = findViewById(R.id.rl_sport_cal);

        tvMatch = findViewById(R.id.tv_match_progress);
        // For non-match records, a locally saved video for this record id makes the feedback entry
        // visible. If the detail had no video path, the local path is written back into the
        // detail, so the share and upload screens receive it too.
        if (!isMatch) {
            VideoPathInfo videoPathInfo = FileUtils.checkVideoExsit(recorId);
            if (videoPathInfo.isExsit()) {
                if (TextUtils.isEmpty(fullVideoPath)) {
                    fullVideoPath = videoPathInfo.getPath();
                    aiCoachHistoryDetail.setFullVideoUrl(fullVideoPath);
                }
                tv_feedback.setVisibility(View.VISIBLE);

            } else {
                tv_feedback.setVisibility(View.GONE);
            }
        } else {
            tv_feedback.setVisibility(View.GONE);
        }
        rl_cheat = findViewById(R.id.rl_cheat);
        tv_checking = findViewById(R.id.tv_checking);
        tv_cheat_reason = findViewById(R.id.tv_cheat_reason);
        tv_cheat_complain = findViewById(R.id.tv_cheat_complain);
        // Cheat status 1 shows the reason with an appeal link, status 2 shows a "checking" banner
        // without a click action, and any other value hides the banner.
        if (cheatStatus == 1) {
            rl_cheat.setVisibility(View.VISIBLE);
            tv_checking.setVisibility(View.GONE);
            tv_cheat_reason.setVisibility(View.VISIBLE);
            tv_cheat_complain.setVisibility(View.VISIBLE);
            rl_cheat.setBackground(getResources().getDrawable(R.drawable.bg_ai_coach_cheat_complain));
            // Tapping the appeal first reports the appeal for this record and then opens customer
            // service. A false return shows a retry toast, and a missing module does nothing.
            rl_cheat.setOnClickListener(v -> {
                cheatAppeal();
                //去七鱼客服
                try {
                    IModuleQiyu qiyu = ModuleHub.moduleQiyu();
                    if (qiyu != null) {
                        if (!qiyu.toQiyuService(this)) {
                            ToastUtil.showToast(ShadowApp.context(), "客服链接失败，请稍后重试！");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        } else if (cheatStatus == 2) {
            rl_cheat.setVisibility(View.VISIBLE);
            tv_checking.setVisibility(View.VISIBLE);
            tv_cheat_reason.setVisibility(View.GONE);
            tv_cheat_complain.setVisibility(View.GONE);
            rl_cheat.setBackground(getResources().getDrawable(R.drawable.bg_ai_coach_cheat_checking));
        } else {
            rl_cheat.setVisibility(View.GONE);
        }


        fl_progress = findViewById(R.id.fl_progress);
        myProgressbar = findViewById(R.id.my_progress);
        // The progress frame gets a semi-transparent black background while the interleaved video
        // downloads.
        myProgressbar.setBackgroundColor(Color.parseColor("#1A000000"));
        rlSportTime = findViewById(R.id.rl_sport_time);
        tvSportTime = findViewById(R.id.tv_sport_time);
        ivSportTimeDoubt = findViewById(R.id.iv_sport_time_doubt);

        rlSportCnt = findViewById(R.id.rl_sport_cnt);
        tvSportCal = findViewById(R.id.tv_sport_cal);
        tvSportCnt = findViewById(R.id.tv_sport_cnt);
        tvSportCntUnit = findViewById(R.id.tv_sport_cnt_unit);
        tvSportTimeUnit = findViewById(R.id.tv_sport_time_unit);

        tvAvgPace = findViewById(R.id.tv_avg_pace);
        tvAchieve = findViewById(R.id.tv_achieve);
        tvPaceDesc = findViewById(R.id.tv_pace_desc);

        lineChart = findViewById(R.id.linechart_pace_graph);
        tvGraphDesc = findViewById(R.id.tv_graph_desc);

        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showErrorDialog();
            }
        });


        uploadVideo = findViewById(R.id.upload_video);
        // Button layout rules. In a match with a curType 3/4 new record, upload is shown and share
        // hidden. In a match with curType 3/4 and no new record, share becomes a retrain button.
        // In a match with curType 1, upload is shown. Otherwise share is shown.
        if (isMatch && isNewRecord && (curType == 3 || curType == 4)) {
            uploadTips.setVisibility(View.VISIBLE);
            uploadTips.setText("创造新记录，上传才能作为参赛成绩哦");
            uploadVideo.setVisibility(View.VISIBLE);
            setShareBtnVisible(View.GONE);
        } else if (isMatch && (curType == 3 || curType == 4)) {
            uploadTips.setVisibility(View.VISIBLE);
            uploadTips.setText("没打破记录，也要和朋友分享运动喜悦哦");
            uploadTips.setVisibility(View.GONE);
            uploadVideo.setVisibility(View.GONE);
            setShareBtnVisible(View.VISIBLE);
            // This text equals STRING_RETRAIN, so in this branch the share button rejoins the
            // match instead of opening the share page.
            share.setText("重新挑战");
        } else if (isMatch && curType == 1) {
            uploadTips.setVisibility(View.VISIBLE);
            uploadTips.setText("上传成绩才能作为参赛成绩哦");
            uploadVideo.setVisibility(View.VISIBLE);
            setShareBtnVisible(View.GONE);
        } else {
            uploadTips.setVisibility(View.INVISIBLE);
            uploadVideo.setVisibility(View.GONE);
            setShareBtnVisible(View.VISIBLE);
            if (mode == 1) {
                share.setText("生成我的中考成绩单");
            }
        }

        scrollView = findViewById(R.id.scroll_rootview);

        // Runs 2 000 ms after initView, once onCreate has filled the views, and scrolls the page
        // to its bottom.
        HandlerUtil.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 2_000);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点上报统计
                YDLog.logDebeg(TAG, "fromSource", fromSource);
                // Source 305 is reported with its own event signature, which also carries the
                // record id; every other source uses the generic share event.
                if (305 == fromSource) {
                    Report.reportEventPriority(305, 2, 1, videoId, 1, recorId);
                } else {

                    Report.reportEventPriority(256, 18, 1, videoId);
                }

                // Course share events: a dance course (kind 1) is always reported, and a kung-fu
                // course (kind 2) only when the result was not opened from history.
                if (isCourseRecord) {
                    if (aiCoachHistoryDetail.getCourseKind() == 1) {
                        DanceTrainingReport.INSTANCE.resultPageShare(aiCoachHistoryDetail.getVideoId());
                    }
                    if (aiCoachHistoryDetail.getCourseKind() == 2
                            && !aiCoachHistoryDetail.isFromHistory()) {
                        KongfuReport.INSTANCE.clickToShare(aiCoachHistoryDetail.getVideoId());
                    }
                }

                // Routing test. The button acts as retrain when its label is the retrain text or
                // when a match query asked for another attempt. The activity finishes afterwards
                // even if the coach module is unavailable.
                if (STRING_RETRAIN.equals(share.getText().toString()) || isStartCurrentTrain) {
                    YDLog.logDebeg(TAG, " if(STRING_RETRAIN.equals(share.getText().toString())&&videosInfos!=null){");
                    if (ModuleHub.moduleCoach() != null) {
                        IModuleCoach coach = ModuleHub.moduleCoach();
                        coach.toJoinMatchByTime(AICoachNewResultActivity.this, videoId, matchId, pageType, limitValue, 1, moveType);
                    }
                    finish();
                } else {
                    // Both branches open the share screen with the whole detail object, which
                    // carries the video path and record id set earlier.
                    if (isFromHistory && aiCoachHistoryDetail != null) {
                        AICoachMainInfo.Infos.VideoInfos videoInfo = new AICoachMainInfo.Infos.VideoInfos();
                        videoInfo.setMoveType(moveType);
                        videoInfo.setVideoId(videoId);
                        videoInfo.setVideoName(aiCoachHistoryDetail.getVideoName());
                        AiCoachResultShareActivity.open(AICoachNewResultActivity.this, aiCoachHistoryDetail);
                    } else {
                        AiCoachResultShareActivity.open(AICoachNewResultActivity.this, aiCoachHistoryDetail);
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Report.reportEventPriority(256, 19, 1, videoId);

                // Leaving a match result that still needs uploading asks for confirmation.
                // Position 0 (highlighted) uploads and finishes, position 1 (normal) finishes
                // without uploading, and any other position just dismisses the dialog.
                if (isMatch && isNewRecord && (curType == 3 || curType == 4)) {
                    // The dialog is built once and reused. Both match branches build the same
                    // listener, so only the texts differ, and those are set after show() on every
                    // click.
                    if (aiCoachDialog == null) {
                        aiCoachDialog = new AICoachDialog(AICoachNewResultActivity.this, new AICoachDialog.OnBtnClick() {
                            @Override
                            public void onClicked(int pos) {
                                //0:高亮按钮 1:普通按钮
                                if (pos == 0) {
                                    aiCoachDialogDiss();
                                    uploadGrade(true);
                                } else if (pos == 1) {
                                    aiCoachDialogDiss();
                                    finish();
                                } else {
                                    aiCoachDialogDiss();
                                }
                            }
                        });
                    }
                    aiCoachDialog.show();
                    aiCoachDialog.setTitle("确认放弃成绩吗？");
                    aiCoachDialog.setContent("你创造了新的记录，上传才能作为参赛成绩哦");
                    aiCoachDialog.setHighLightBtnText("立即上传");
                    aiCoachDialog.setNormalBtnText("放弃成绩");
                } else if (isMatch && (curType == 1)) {
                    if (aiCoachDialog == null) {
                        aiCoachDialog = new AICoachDialog(AICoachNewResultActivity.this, new AICoachDialog.OnBtnClick() {
                            @Override
                            public void onClicked(int pos) {
                                //0:高亮按钮 1:普通按钮
                                if (pos == 0) {
                                    aiCoachDialogDiss();
                                    uploadGrade(true);
                                } else if (pos == 1) {
                                    aiCoachDialogDiss();
                                    finish();
                                } else {
                                    aiCoachDialogDiss();
                                }
                            }
                        });
                    }
                    aiCoachDialog.show();
                    aiCoachDialog.setTitle("确认放弃成绩吗？");
                    aiCoachDialog.setContent("上传成绩才能作为参赛成绩哦");
                    aiCoachDialog.setHighLightBtnText("立即上传");
                    aiCoachDialog.setNormalBtnText("放弃成绩");
                } else {
                    // Non-match exit: dance courses report a finish event, then the page closes
                    // directly.
                    if (isCourseRecord) {
                        if (aiCoachHistoryDetail.getCourseKind() == 1) {
                            DanceTrainingReport.INSTANCE.resultPageFinish(aiCoachHistoryDetail.getVideoId());
                        }
                    }
                    finish();
                }
            }
        });

        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadGrade(true);
            }
        });

        flAchieve = findViewById(R.id.fl_achieve);
        LinearLayout linearLayout = findViewById(R.id.rl_course_info);
        // Course records replace the achievement block with a list that has one row per
        // CourseResultBean. The row is filled by course kind 0, 1 or 2, and any other kind adds an
        // unfilled row.
        if (aiCoachHistoryDetail.getCourseActionCnt() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            flAchieve.setVisibility(View.GONE);

            String formatData = ShadowApp.context().getString(R.string.string_complete_course_title, trainName);
            ((TextView) findViewById(R.id.tv_course_name)).setText(formatData);
            //根据m个动作添加n个item
            if (aiCoachHistoryDetail.getCourseResultBeanList() != null) {
                LinearLayout parent = findViewById(R.id.ll_action_list);
                for (int i = 0; i < aiCoachHistoryDetail.getCourseResultBeanList().size(); i++) {
                    CourseResultBean bean = aiCoachHistoryDetail.getCourseResultBeanList().get(i);
                    CourseTrainActionRes courseTrainActionRes = new CourseTrainActionRes(this);
                    if (aiCoachHistoryDetail.getCourseKind() == 0) {
                        courseTrainActionRes.updateData(bean);
                    } else if (aiCoachHistoryDetail.getCourseKind() == 1) {
                        courseTrainActionRes.updateDanceData(bean);
                    } else if (aiCoachHistoryDetail.getCourseKind() == 2) {
                        courseTrainActionRes.updateKongFuData(bean);
                    }
                    parent.addView(courseTrainActionRes);
                }
            }
        } else {
            linearLayout.setVisibility(View.GONE);
            flAchieve.setVisibility(View.VISIBLE);
        }
        cbTipView = findViewById(R.id.cb_tip_view);
        // The animated tip is hidden for out-of-school logins. When the cheat banner is visible,
        // the tip's bottom margin is raised to 42 dp so the two do not overlap.
        if (AppInstance.account().hasOutSchoolLogin()) {
            cbTipView.setVisibility(View.GONE);
        } else {
            cbTipView.setVisibility(View.VISIBLE);
            cbTipView.setSportMode(5);
            cbTipView.startAnim();
            if (rl_cheat.getVisibility() == View.VISIBLE && cbTipView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) cbTipView.getLayoutParams()).bottomMargin = DensityUtil.dip2px(this, 42);
            }
        }
    }

    /**
     * Fire-and-forget appeal report; the callback ignores the result, so failures are not shown to
     * the user.
     */
    private void cheatAppeal() {
        //作弊上诉上报做弊
        aiCoachNetWork.reportCheatAppealData(recorId, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult ret) {
            }
        });
    }

    /**
     * Must run after initView because it writes into the views found there. setMatchInfo runs
     * first, and later async punch callbacks may overwrite the match text and share label it sets.
     */
    private void setDataToView() {
        setMatchInfo();
        // Example: totalCnt 3 and trainName "X" give the title "完成了第3次X".
        String text = "完成了第" + totalCnt + "次" + trainName;
        SpannableString content = new SpannableString(text);

        finishTitle.setText(content);
        // Course counts: kind 0 shows how many distinct actions were completed, kind 1 shows the
        // raw score, and kind 2 shows the score with two decimals.
        if (isCourseRecord) {
            if (aiCoachHistoryDetail.getCourseKind() == 0) {
                tvSportCnt.setText(String.valueOf(calculateCompleteNum()));
                tvSportCntUnit.setText("动作(个)");
            } else if (aiCoachHistoryDetail.getCourseKind() == 1) {
                tvSportCnt.setText(String.valueOf(aiCoachHistoryDetail.getScore()));
                tvSportCntUnit.setText("分数");
            } else if (aiCoachHistoryDetail.getCourseKind() == 2) {
                tvSportCnt.setText(String.format("%.2f", (aiCoachHistoryDetail.getScore())));
                tvSportCntUnit.setText("分数");
            }
            tvSportTime.setText(AICoachUtils.formatCostTime((int) natureTime));
            if (natureTime >= 3600) {
                tvSportTimeUnit.setText(R.string.string_sport_res_time_unit_hh);
            }
        } else {
            // Both units start as time units here; the matchRule 0, 1 and 4 branches below then
            // overwrite the count unit with "个" or "分数".
            if (natureTime >= 3600) {
                tvSportCntUnit.setText(R.string.string_sport_res_time_unit_hh);
                tvSportTimeUnit.setText(R.string.string_sport_res_time_unit_hh);
            } else {
                tvSportCntUnit.setText(R.string.string_sport_res_time_unit);
                tvSportTimeUnit.setText(R.string.string_sport_res_time_unit);
            }

            if (matchRule == 2) {
                // A plain training (no match, no match status, group run 0, match id 0) shows
                // natural time in both slots. Any match context instead shows the effective
                // costTime as the time, marks the detail as a match, and adds the doubt icon with
                // an explanatory toast.
                if (!isMatch && matchStatus == -1 && Integer.parseInt(groupRunId) == 0 && matchId == 0) {
                    tvSportTime.setText(AICoachUtils.formatCostTime((int) natureTime));
                    tvSportCnt.setText(AICoachUtils.formatCostTime((int) natureTime));
                    ivSportTimeDoubt.setVisibility(View.GONE);
                } else {
                    aiCoachHistoryDetail.setMatch(true);
                    tvSportTime.setText(AICoachUtils.formatCostTime((int) costTime));
                    tvSportCnt.setText(AICoachUtils.formatCostTime((int) natureTime));
                    tvSportTimeUnit.setText("有效时长");
                    ivSportTimeDoubt.setVisibility(View.VISIBLE);
                    rlSportTime.setOnClickListener((v) -> {
                        ToastUtil.showToast(ShadowApp.context(), "这是真正的训练时间\n偷懒是不计算的哦！");
                    });
                }
            } else {
                // Scores are shown with two decimals, so a grade of 87.456 displays as "87.46".
                // The result field keeps the same text with the score unit appended.
                if (matchRule == 1 || matchRule == 4) {
                    result = String.format("%.2f", grade) + "分";
                    tvSportCnt.setText(String.format("%.2f", grade));
                    tvSportCntUnit.setText("分数");
                    if (pageType == 4) {
                        finishTitle.setText(trainName);
                    }
                } else if (matchRule == 0) {
                    // result concatenates the float itself (for example "30.0个"), while the view
                    // shows the truncated integer "30".
                    result = grade + "个";
                    tvSportCnt.setText(String.valueOf((int) grade));
                    tvSportCntUnit.setText("个");
                }
                tvSportTime.setText(AICoachUtils.formatCostTime((int) natureTime));
            }
        }

        // Calories are divided by 1000 and shown with two decimals, so 12 500 displays as "12.50".
        tvSportCal.setText(String.format("%.2f", (calories / 1000f)));
        tvAchieve.setText("本次成绩排第" + rank + "名，超越了" + overPer + "%用户");
        //新纪录时播放彩带动画。
        if (isNewRecord) {
            newRecord.setVisibility(View.VISIBLE);
            showFlutterAnimation();
        }
        // curType 5 shows the average pace and the pace chart. The average is grade × 60 /
        // costTime per minute: 150 over 90 seconds gives 100. Zero cost time shows "--".
        if (curType == 5) {
            tvPaceDesc.setVisibility(View.VISIBLE);
            tvAvgPace.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.VISIBLE);
            if (costTime > 0) {
                int avgPace = (int) ((grade * 60) / costTime);
                if (avgPace <= 0) {
                    avgPace = 0;
                }
                tvAvgPace.setText(ShadowApp.context().getString(R.string.string_sport_res_ropeskipping_avg_pace, avgPace));
            } else {
                tvAvgPace.setText("--");
            }
            viewLineChartData();
        }

    }

    /**
     * Handles two independent match sources in sequence. The second block runs after the first, so
     * when it applies it overwrites the text and share label the first block set. It is skipped
     * when its today status is 1.
     */
    private void setMatchInfo() {
        if (matchStatus != -1) {
            tvMatch.setVisibility(View.VISIBLE);
            setShareBtnVisible(View.VISIBLE);
            if (matchStatus == 0) {
                // Status 0 with fewer successes than needed asks for another attempt. Status 0
                // with all successes makes the text view visible but leaves its text unchanged.
                if (matchSuccCount < matchSumCount) {
                    tvMatch.setText(getString(R.string.string_sport_res_match_failed, trainName));
                    share.setText(R.string.start_match_again);
                    isStartCurrentTrain = true;
                }
            } else if (1 == matchStatus) {
                if (matchSuccCount == matchSumCount) {
                    tvMatch.setText(getString(R.string.string_sport_res_match_success, trainName));
                    share.setText(R.string.string_share_now);
                } else if (matchSuccCount < matchSumCount) {
                    // The remaining count is sum − succ: with 2 of 5 done, the text says 3 more
                    // are needed and the button continues the match.
                    tvMatch.setText(Html.fromHtml(getString(R.string.string_sport_res_match_progress, matchSuccCount, trainName, matchSumCount - matchSuccCount, trainName)));
                    isStartCurrentTrain = true;
                    share.setText(R.string.start_match_continue);
                }
            }
        }

        YDLog.logError(TAG, "matchBeijingStatus " + matchBeijingStatus + "   matchBeijingTodayStatus " + matchBeijingTodayStatus);

        if (matchBeijingStatus != -1 && matchBeijingTodayStatus != 1) {
            if (matchBeijingStatus == 1) {
                tvMatch.setVisibility(View.VISIBLE);
                setShareBtnVisible(View.VISIBLE);
                tvMatch.setText(Html.fromHtml(getString(R.string.string_sport_res_match_beijin_success, trainName)));
                share.setText(R.string.string_share_now);
            } else if (matchBeijingStatus == 0) {
                tvMatch.setVisibility(View.VISIBLE);
                setShareBtnVisible(View.VISIBLE);
                tvMatch.setText(Html.fromHtml(getString(R.string.string_sport_res_match_beijing_failed, trainName)));
                share.setText(R.string.start_match_again);
                isStartCurrentTrain = true;
            }

        }


    }

    /**
     * @describe 设置分享按钮是否显示
     */
    private void setShareBtnVisible(int status) {
        // Out-of-school logins never see the share button, whatever status the caller passes.
        if (AppInstance.account().hasOutSchoolLogin()) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(status);
        }
    }

    /**
     * Dismisses only a dialog that exists while the activity is not finishing.
     */
    private void aiCoachDialogDiss() {
        if (!isFinishing() && aiCoachDialog != null) {
            aiCoachDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aicoach_new_result);
        getIntentData();//获取数据
        setVoice();
        playVoice();
        initView();

        setDataToView();
        // Page type 4 hides the calorie and achievement blocks and re-applies a non-zero record id
        // to the detail before it is passed on.
        if (pageType == 4) {
            YDLog.logError(TAG, "onCreate", "recorId:" + recorId);
            if (aiCoachHistoryDetail != null) {
                if (recorId != 0) {
                    aiCoachHistoryDetail.setRecordId(recorId);
                }
            }
            rl_sport_cal.setVisibility(View.GONE);
            flAchieve.setVisibility(View.GONE);
        }

        // Without a local image directory, the share image is fetched first and doMedia runs from
        // that callback; otherwise media loads immediately.
        if (TextUtils.isEmpty(imgPath)) {
            getVideoInfo();
        } else {
            doMedia();
        }


        if (aiCoachHistoryDetail != null) {
            if (aiCoachHistoryDetail.getCourseKind() == 2
                    && !aiCoachHistoryDetail.isFromHistory()) {
                YDLog.logDebeg(TAG, "course_id === " + aiCoachHistoryDetail.getVideoId());
                KongfuReport.INSTANCE.joinResultPage(aiCoachHistoryDetail.getVideoId());
            }
        }

        AiCoachSingleReport.INSTANCE.eventPageShow(aiCoachHistoryDetail.getVideoId(), 4);

        // Punch and certificate queries run only for a just-finished training, never for a history
        // view.
        if (!isFromHistory) {
            getMatchPunch();
            getLalacaoMatchPunch();
        }
        initAdView();
    }

    /**
     * Maps 0–10, 100 and 1000 to spoken-digit assets; the speak helpers build numbers by looking
     * up these keys.
     */
    private void setVoice() {
        voicePathMap = new HashMap<>();
        voicePathMap.put(0, "ai_coach/voice/zero.mp3");
        voicePathMap.put(1, "ai_coach/voice/one.mp3");
        voicePathMap.put(2, "ai_coach/voice/two.mp3");
        voicePathMap.put(3, "ai_coach/voice/three.mp3");
        voicePathMap.put(4, "ai_coach/voice/four.mp3");
        voicePathMap.put(5, "ai_coach/voice/five.mp3");
        voicePathMap.put(6, "ai_coach/voice/six.mp3");
        voicePathMap.put(7, "ai_coach/voice/seven.mp3");
        voicePathMap.put(8, "ai_coach/voice/eight.mp3");
        voicePathMap.put(9, "ai_coach/voice/nine.mp3");
        voicePathMap.put(10, "ai_coach/voice/ten.mp3");
        voicePathMap.put(100, "ai_coach/voice/hundred.mp3");
        voicePathMap.put(1000, "ai_coach/voice/thousand.mp3");
    }

    /**
     * Builds the spoken summary in the keys queue and plays it; history views stay silent. Course
     * kinds 0 and 2 play their own VoiceData list and return, while kind 1 continues into the
     * generic summary below.
     */
    private void playVoice() {
        if (isFromHistory) {
            return;
        }
        aiCoachTrainVoice = new AICoachTrainVoice();

        if (isCourseRecord && (aiCoachHistoryDetail.getCourseKind() == 0
                || aiCoachHistoryDetail.getCourseKind() == 2)) {
            List<VoiceData> keys = new ArrayList<>();
            keys.add(new VoiceData("ai_coach/voice/103.mp3", 0));
            YDLog.logDebeg(TAG, aiCoachHistoryDetail.getCourseNameAudioUlr());
            if (!TextUtils.isEmpty(aiCoachHistoryDetail.getCourseNameAudioUlr())) {
                keys.add(new VoiceData(aiCoachHistoryDetail.getCourseNameAudioUlr(), 1));
            }
            keys.add(new VoiceData("ai_coach/voice/104.mp3", 0));
            keys.add(new VoiceData("ai_coach/voice/102.aac", 0));
            playTipVoice(keys, null);
            return;
        }

        keys.add("ai_coach/voice/train_end.mp3");

        // The completion count is spoken only for two specific video ids with curType 3 or 4,
        // followed by the asset matching that type.
        if (curType == 3 || curType == 4) {
            if (videoId == 29 || videoId == 33) {
                keys.add("ai_coach/voice/congra_finish.mp3");
                speakNumber(totalCnt);
                keys.add("ai_coach/voice/time.mp3");
                if (curType == 3) {
                    keys.add("ai_coach/voice/pbzc_train.mp3");
                } else if (curType == 4) {
                    keys.add("ai_coach/voice/fwc_train.mp3");
                }

            }
        }

        keys.add("ai_coach/voice/this_score.mp3");

        // The spoken figure follows the same matchRule choice as grade: a count with its unit for
        // rule 0, hours/minutes/seconds for rule 2, and a decimal number for rules 1 and 4.
        if (matchRule == 0) {
            speakNumber((int) grade);
            keys.add("ai_coach/voice/ge.mp3");
        } else if (matchRule == 2) {
            speakTime((int) grade);
        } else if (matchRule == 1 || matchRule == 4) {
            speakNumberFloat(grade);
            keys.add("ai_coach/voice/minute.mp3");
        }
        if (calories > 0) {
            keys.add("ai_coach/voice/cal.mp3");
            // Formatting with Locale.US guarantees a dot decimal separator, which Float.valueOf
            // requires; a comma from another default locale would throw NumberFormatException.
            speakNumberFloat(Float.valueOf(String.format(Locale.US, "%.2f", calories / 1000f)));
            keys.add("ai_coach/voice/big_cal.mp3");
        }
        // The share prompt is spoken only outside matches.
        if (!isMatch) {
            keys.add("ai_coach/voice/to_share.mp3");
        }
        aiCoachTrainVoice.play(keys, 0, 20000, true, null);
    }

    /**
     * An empty or null list plays nothing.
     */
    private void playTipVoice(List<VoiceData> keys, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        aiCoachTrainVoice.play(keys, 20000, true, onCompletionListener);
    }

    /**
     * Appends digit assets for 0–999 in spoken order: 47 queues four, ten, seven; 305 queues
     * three, hundred, zero, five; 250 queues two, hundred, five, ten. Values of 1000 or more queue
     * nothing.
     */
    private void speakNumber(int num) {
        if (num <= 10) {
            keys.add(voicePathMap.get(num));
        } else if (num > 10 && num < 20) {
            keys.add(voicePathMap.get(10));
            keys.add(voicePathMap.get(num % 10));
        } else if (num >= 20 && num < 100) {
            keys.add(voicePathMap.get(num / 10));
            keys.add(voicePathMap.get(10));          //十
            if (num % 10 != 0) {
                keys.add(voicePathMap.get(num % 10));
            }
        } else if (num >= 100 && num < 1000) {
            keys.add(voicePathMap.get(num / 100));         //几百
            keys.add("ai_coach/voice/hundred.mp3");         //百
            if (num % 100 > 0) {
                if (num % 100 < 10) {
                    keys.add(voicePathMap.get(0));
                    keys.add(voicePathMap.get(num % 100));
                } else {
                    keys.add(voicePathMap.get(num % 100 / 10));    //几十
                    keys.add(voicePathMap.get(10));
                    if (num % 10 != 0) {
                        keys.add(voicePathMap.get(num % 10));
                    }
                }
            }

        }
    }

    /**
     * Reads the integer part like speakNumber below 100. For 100–999 it queues three digits
     * without the hundred word, so 125 queues one, two, five. Values of 1000 or more queue no
     * integer part.
     */
    private void speakNumberFloat(float num) {
        int numInt = (int) num;
        if (numInt < 100) {
            if (numInt == 10) {
                keys.add(voicePathMap.get(10));          //十
            } else if (numInt < 10) {
                keys.add(voicePathMap.get(numInt));
            } else if (numInt > 10 && numInt < 20) {
                keys.add(voicePathMap.get(10));
                keys.add(voicePathMap.get(numInt % 10));
            } else {
                if (numInt % 10 == 0) {
                    keys.add(voicePathMap.get(numInt / 10));    //几十
                    keys.add(voicePathMap.get(10));
                } else {
                    keys.add(voicePathMap.get(numInt / 10));    //几十
                    keys.add(voicePathMap.get(10));          //十
                    keys.add(voicePathMap.get(numInt % 10));
                }
            }
        } else if (numInt >= 100 && numInt < 1000) {
            keys.add(voicePathMap.get(numInt / 100));         //几百
            keys.add(voicePathMap.get((numInt - (numInt / 100) * 100) / 10));    //几十
            keys.add(voicePathMap.get((numInt - (numInt / 100) * 100) % 10));    //几
        }

        // A non-zero fraction adds "point" and two digits taken from the last two digits of
        // AICoachUtils.mul(num, 100): a product of 8745 queues four, five.
        if (num - numInt != 0) {
            keys.add("ai_coach/voice/point.mp3");
            int newNum = AICoachUtils.mul(num, 100);
            newNum = newNum % 100;
            keys.add(voicePathMap.get(newNum / 10));
            keys.add(voicePathMap.get(newNum % 10));
        }
    }

    /**
     * Splits seconds into parts and skips zero parts: 3725 queues 1 hour, 2 minutes, 5 seconds. 0
     * queues nothing.
     */
    private void speakTime(int time) {
        int hour = time / 3600;
        time = time % 3600;
        int minutes = time / 60;
        time = time % 60;

        if (hour != 0) {
            speakNumber(hour);
            keys.add("ai_coach/voice/hour.mp3");
        }
        if (minutes != 0) {
            speakNumber(minutes);
            keys.add("ai_coach/voice/minute.mp3");
        }
        if (time != 0) {
            speakNumber(time);
            keys.add("ai_coach/voice/second.mp3");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cbTipView != null) {
            cbTipView.stopAnim();
        }

        EventBus.getDefault().post(new FitnessHeaderEvent());
        ShareDataManager.getsInstance().rsetVideoRecordPath("");
        if (aiCoachTrainVoice != null) {
            aiCoachTrainVoice.release();
        }
        try {
            if (videoPrepared) {
                svvPreview.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        keys.clear();
        if (aiCoachTrainVoice != null) {
            aiCoachTrainVoice.release();
        }
        if (videoPrepared) {
            svvPreview.isPlaying();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPrepared) {
            svvPreview.isPlaying();
        }
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    /**
     * Chooses the video source in priority order: the short clip, then the cached interleaved
     * video, then the full recording. With none of these, it shows the photo and returns. An
     * IOException from setDataSource is only logged, and preparation is still attempted.
     */
    protected void playVideo(boolean isLoop) {

        try {
            if (!TextUtils.isEmpty(shortVideoPath)) {
                svvPreview.setDataSource(shortVideoPath);
                YDLog.logDebeg(TAG, "playVideoshortVideoPath:" + shortVideoPath);
            } else if (!TextUtils.isEmpty(origin_video_url)) {
                svvPreview.setDataSource(AICoachUtils.videoPath(this, origin_video_url));
                YDLog.logDebeg(TAG, "playVideoorigin_video_url:" + origin_video_url);
            } else if (TextUtils.isEmpty(fullVideoPath)) {
                fl_progress.setVisibility(View.GONE);
                trainPhoto.setVisibility(View.VISIBLE);
                hideImage(false);
                return;
            } else {
                svvPreview.setDataSource(fullVideoPath);
                hideImage(true);
                YDLog.logDebeg(TAG, "playVideo", " fullVideoPath:", fullVideoPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            svvPreview.setVisibility(View.VISIBLE);
            // Playback is muted so it does not compete with the spoken summary.
            svvPreview.setVolume(0, 0);
            svvPreview.prepare(mp -> {
                mp.setLooping(isLoop);
                mp.start();
                mp.getVideoHeight();
                YDLog.logDebeg(TAG, "prepareAsync");
                videoPrepared = true;
                int duration = svvPreview.getDuration();
                YDLog.logDebeg(TAG, "duration:" + duration);
                // A clip of 5 000 ms or less is not kept on screen: the page switches back to the
                // cover image.
                if (duration <= 5000) {
                    switchVideoAndImage(false);
                }
            });

            svvPreview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    YDLog.logDebeg(TAG, "setOnErrorListener");
                    return false;
                }
            });

            svvPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    YDLog.logDebeg(TAG, "playVideo onCompletion");
                }
            });
        } catch (Exception e) {
            // Any failure while preparing falls back to the cover image.
            switchVideoAndImage(false);
            YDLog.logDebeg(TAG, "出异常了");
            e.printStackTrace();
        }
    }


    /**
     * Feedback dialog. Close and exit finish the page, while submitting marks the record as a
     * mistake and opens the upload screen without finishing.
     */
    private void showErrorDialog() {
        if (leaveReasonDialog == null) {
            leaveReasonDialog = new LeaveReasonDialog(this, new LeaveReasonDialog.OnLeave() {
                @Override
                public void onClose() {
                    leaveReasonDialog.dismiss();
                    finish();
                }

                @Override
                public void onExit() {
                    leaveReasonDialog.dismiss();
                    finish();
                }

                @Override
                public void onSumbitClicked(String msg) {
                    leaveReasonDialog.dismiss();
                    isMistake = 1;
                    uploadGrade(false);
                }
            });
        }

        try {
            leaveReasonDialog.show();
            // The dialog cannot be dismissed by touch or back, so one of its three callbacks
            // always decides what happens next.
            leaveReasonDialog.setCanceledOnTouchOutside(false);
            leaveReasonDialog.setCancelable(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showFirstTimeDoubtPrompt() {
        // The flag defaults to true and is cleared before the toast, so the prompt appears once
        // per user preferences.
        if (UserInstance.userPreferences().getBoolean("ai_coach_result_page_first_show_time_doubt_prompt", true)) {
            UserInstance.userPreferences().edit()
                    .putBoolean("ai_coach_result_page_first_show_time_doubt_prompt", false)
                    .apply();
            ToastUtil.showToast(ShadowApp.context(), "这是真正的训练时间\n偷懒是不计算的哦！");
        }
    }

    /**
     * true shows the video area by hiding the photo and progress frame; false shows the photo and
     * hides both the progress frame and the preview.
     */
    private void hideImage(boolean isVideo) {
        if (isVideo) {
            fl_progress.setVisibility(View.GONE);
            trainPhoto.setVisibility(View.GONE);
        } else {
            trainPhoto.setVisibility(View.VISIBLE);
            fl_progress.setVisibility(View.GONE);
            svvPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Uploading needs a non-zero record id. The detail is stamped with the result-page source, the
     * current mistake flag and an empty message, then passed to the upload screen. isNeedFinish
     * controls whether this page closes.
     */
    private void uploadGrade(boolean isNeedFinish) {
        Report.reportEventPriority(256, 22, 1, videoId);
        if (recorId != 0) {
            aiCoachHistoryDetail.setEnterUploadSource("result_source");
            aiCoachHistoryDetail.setIsMistake(isMistake);
            aiCoachHistoryDetail.setMessage("");
            YDLog.logError(TAG, "getIntentData", "recorId", aiCoachHistoryDetail.getRecordId());
            AICoachUploadActivity.open(AICoachNewResultActivity.this, aiCoachHistoryDetail);
            if (isNeedFinish) {
                finish();
            }
        } else {
            showToast("网络出现问题，请稍后重试");
        }
    }


    /**
     * Adds a ribbon animation with 16 pieces drawn from four bitmaps. After 3 000 ms the container
     * is hidden (not removed) and hasAddView is reset.
     */
    private void showFlutterAnimation() {
        flutterView = new FlutterView(this);
        container = findViewById(R.id.flutter_view);
        container.addView(flutterView);
        hasAddView = true;

        flutterView.setLayerType(View.LAYER_TYPE_NONE, null);
        flutterView.setFlutterBitmaps(R.mipmap.ic_achievement_ribbon_1,
                R.mipmap.ic_achievement_ribbon_2,
                R.mipmap.ic_achievement_ribbon_3, R.mipmap.ic_achievement_ribbon_4);
        flutterView.addFlutters(16);
        flutterView.start();

        HandlerUtil.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    container.setVisibility(View.GONE);
                } catch (Throwable e) {
                }

                hasAddView = false;
            }
        }, 3_000);

    }

    /**
     * Punch success dialog with a single OK button; it is created once and its texts are set after
     * every show().
     */
    private void showTodayPunchSucDialog(String msg) {
        if (punchDialog == null) {
            punchDialog = new AICoachDialog(AICoachNewResultActivity.this, new AICoachDialog.OnBtnClick() {
                @Override
                public void onClicked(int pos) {
                    //0:高亮按钮 1:普通按钮
                    if (pos == 0) {
                        if (!isFinishing() && punchDialog != null) {
                            punchDialog.dismiss();
                        }
                    } else {
                        aiCoachDialogDiss();
                    }
                }
            });
        }
        punchDialog.show();
        punchDialog.setTitle(getResources().getString(R.string.punch_success));
        punchDialog.setContent(msg);
        punchDialog.setHighLightBtnText(getResources().getString(com.talsaro.yuebase.R.string.ok));
        punchDialog.setnormalBtnVisible(false);
    }

    /**
     * 加载封面图并播放视频。
     */
    private void doMedia() {
        loadImage();
        if (!TextUtils.isEmpty(shortVideoPath)) {
            switchVideoAndImage(true);
        } else if (!TextUtils.isEmpty(origin_video_url)) {
            downLoadVideo(this, origin_video_url);
        } else {
            playVideo(true);
        }
    }

    /**
     * 下载插播视频，下载完成后播放。
     */
    private void downLoadVideo(Context context, String url) {
        File dstFile = AICoachUtils.videoFile(context, url);
        NetFile nfi = new NetFile(url, dstFile);
        if (nfi.needDownload()) {
            nfi.registerDownloadListener((nf, ret) -> {
                if (ret.ok()) {
                    YDLog.logDebeg(TAG, "downLoadVideo succ");
                    //播放视频了。
                    switchVideoAndImage(true);
                }
            });
            nfi.setDownloadProgressListener(downloadProgressListener);
            nfi.download();
        } else {
            switchVideoAndImage(true);
        }
    }

    private void switchVideoAndImage(boolean isVideo) {
        if (isVideo) {
            hideImage(isVideo);
            playVideo(true);
        } else {
            hideImage(isVideo);
            loadImage();
        }
    }


    /**
     * Cover source order: imgPath as an http URL via Glide, or as a local directory whose first
     * bitmap is decoded; otherwise the first picUrls entry. A non-http picUrls entry is downloaded
     * to a cache file and decoded whatever the download result.
     */
    private void loadImage() {

        if (!TextUtils.isEmpty(imgPath)) {
            if (imgPath.startsWith("http") || imgPath.startsWith("https")) {
                Glide.with(this).load(imgPath).into(trainPhoto);
            } else {
                List<String> pathList = AICoachUtils.getBitmapPathList(imgPath);
                if (pathList != null) {
                    if (!pathList.isEmpty()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                        trainPhoto.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            if (picUrls != null && !picUrls.isEmpty()) {
                String url = picUrls.get(0);
                if (url.startsWith("http") || url.startsWith("https")) {
                    Glide.with(this).load(url).into(trainPhoto);
                } else {
                    Context context = ShadowApp.context();
                    File dstFile = AICoachUtils.videoFile(context, url);
                    NetFile nfi = new NetFile(url, dstFile);
                    if (nfi.needDownload()) {
                        nfi.registerDownloadListener((nf, ret) -> {
                            String path = dstFile.getAbsolutePath();
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            trainPhoto.setImageBitmap(bitmap);
                        });
                        nfi.download();
                    } else {
                        String path = dstFile.getAbsolutePath();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        trainPhoto.setImageBitmap(bitmap);
                    }
                }
            }
        }

    }


    //加上视频封面的处理
    private void getVideoInfo() {
        // Fetches the video's default share image. History records get it as their only picUrls
        // entry, while fresh records use it as imgPath and store it in the detail. An empty infos
        // array, a missing first entry or an empty share image returns without calling doMedia.
        new AICoachNetWork(this).getInfoById(videoId, ret -> {
            if (ret.ok()) {
                JSONArray infosArray = ret.data().optJSONArray("infos");
                if (infosArray == null || infosArray.length() == 0) {
                    return;
                }
                JSONObject infoJsonObject = infosArray.optJSONObject(0);
                if (infoJsonObject == null) {
                    return;
                }
                AICoachMainInfo.Infos.VideoInfos infosInfo = new AICoachMainInfo.Infos.VideoInfos();
                infosInfo.parseJson(infoJsonObject);
                String shareUrl = infosInfo.getDefault_share_img();
                // The UI and field updates are posted to the UI thread before they touch views or
                // shared fields.
                HandlerUtil.runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(shareUrl)) {
                        if (!TextUtils.isEmpty(shareUrl)) {
                            //如果是历史数据的话 用一张默认的封面
                            if (aiCoachHistoryDetail.isFromHistory()) {
                                picUrls = new ArrayList<>();
                                picUrls.add(shareUrl);
                            } else {
                                //如果是新的话只设置一下拉下来数据
                                imgPath = shareUrl;
                                aiCoachHistoryDetail.setLocalTrainImgDir(shareUrl);
                            }
                        }
                        doMedia();
                    } else {
                        YDLog.logError("aiCoachNewResultActivity", "share img is empty");
                    }
                });


            } else {
                // On a failed request the error message is shown and media loading still continues
                // with whatever sources already exist.
                showToast(ret.msg());
                HandlerUtil.runOnUiThread(() -> doMedia());
            }
        });
    }

    /**
     * Configures the chart, then builds points from costTime and the raw detail string;
     * updateGraphData hides the chart when fewer than two points result.
     */
    private void viewLineChartData() {
        initChartLine();
        listGraphBean = AICoachUtils.getRopeSkippingPaceGraphList(costTime, detail);
        updateGraphData(listGraphBean);
    }

    /**
     * 初始化折线图
     */
    private void initChartLine() {
        // 基本设置
        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.getDescription().setEnabled(false); // 图表右下角描述文本标签
        lineChart.setDrawGridBackground(false);//背景不显示网格

        lineChart.getLegend().setEnabled(false); // 图例属性设置

        lineChart.getAxisRight().setEnabled(false); //不绘制右边的Y轴
        lineChart.getAxisRight().setDrawGridLines(false); //不绘制右Y轴网格线

        lineChart.getAxisLeft().setMinWidth(0F);

        //禁用双击缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(false);  //禁止拖动
        lineChart.setScaleEnabled(false);

        lineChart.setEnabled(false);//图表禁用
        lineChart.setTouchEnabled(true);

        lineChart.setExtraBottomOffset(24F);
        lineChart.setExtraLeftOffset(EXTRA_OFFSET_LEFT);
        lineChart.setExtraRightOffset(EXTRA_OFFSET_RIGHT);

    }

    /**
     * Puts the fill baseline at the left axis minimum; it affects drawing only if filling is
     * enabled on the data set.
     */
    private IFillFormatter linechartFillFormatter = new IFillFormatter() {
        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
            return lineChart.getAxisLeft().getAxisMinimum();
        }
    };

    /**
     * Plots one point per sample (index as x, pace as y). A solid line marks the integer average,
     * e.g. 100, 120, 110 give 110, and a dashed red vertical line marks each sample with a broken
     * rope. Lists shorter than two hide the chart.
     */
    private void updateGraphData(List<RopeSkippingPaceBean> pointList) {
        if (pointList == null || pointList.isEmpty() || pointList.size() < GRAPH_POINT_MIN_CNT) {
            lineChart.setVisibility(View.GONE);
            tvGraphDesc.setVisibility(View.GONE);
            return;
        }
        lineChart.setVisibility(View.VISIBLE);
        tvGraphDesc.setVisibility(View.VISIBLE);
        tvGraphDesc.setText(Html.fromHtml(ShadowApp.context().getString(R.string.string_rope_skipping_graph_tips)));

        listGraphBean = pointList;
        List<Integer> listBrokenPoint = new ArrayList<>();
        //曲线值的集合
        int totalPace = 0;
        enterValues = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            RopeSkippingPaceBean pointBean = pointList.get(i);
            YDLog.logDebeg(TAG, "pointBean,x:", pointBean.time, ",y:", pointBean.val);
            enterValues.add(new BarEntry(i, pointBean.val));
            totalPace += pointBean.val;
            if (pointBean.brokenCnt > 0) {
                listBrokenPoint.add(i);
            }
        }

        //排序
        Collections.sort(enterValues, new EntryXComparator());
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawGridLines(false); //不绘制y轴 网格线
        leftAxis.setDrawAxisLine(false); //不绘制Y坐标轴 线条
        leftAxis.setDrawLabels(false);
        leftAxis.setXOffset(Y_LABEL_OFFSET_X);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setDrawGridLines(false); //不绘制x轴 网格线
        xAxis.setDrawAxisLine(false); //不绘制x轴 线条
        xAxis.setDrawLabels(false);
        xAxis.setYOffset(X_LABEL_OFFSET_Y);

        // Integer division truncates the average, and an average of 0 draws no limit line.
        int avgPace = totalPace / pointList.size();
        if (avgPace > 0) {
            LimitLine avgPaceLine = new LimitLine(avgPace);
            avgPaceLine.disableDashedLine();
            avgPaceLine.setLineColor(Color.parseColor("#c911d95c"));
            avgPaceLine.setLineWidth(1);
            leftAxis.addLimitLine(avgPaceLine);
        }

        for (int i = 0; i < listBrokenPoint.size(); i++) {
            int xVal = listBrokenPoint.get(i);
            LimitLine brokenRopeLine = new LimitLine(xVal);
            brokenRopeLine.enableDashedLine(AXIS_LINE_DASHED_LINE_WIDTH, AXIS_LINE_DASHED_LINE_WIDTH, 0);
            brokenRopeLine.setLineWidth(1);
            brokenRopeLine.setLineColor(Color.parseColor("#FF0000"));
            xAxis.addLimitLine(brokenRopeLine);
        }

        // The custom renderer replaces the default line renderer for this chart.
        lineChart.setRenderer(new MaxMinValueLineChartRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));

        LineDataSet lineDataSet = new LineDataSet(enterValues, "Data Set");
        lineDataSet.setDrawFilled(false); //启用/禁用线条覆盖区域
        lineDataSet.setFillFormatter(linechartFillFormatter); //设置线条填充点的格式化工具 不需要时传null

        lineDataSet.setColor(Color.parseColor("#11D59C"));
        lineDataSet.setLineWidth(3);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawValues(false); //线的上方值
        lineDataSet.setHighlightEnabled(false);//选择时是否突出显示此数据集
        lineDataSet.setDrawCircleHole(false);//空心圆
        lineDataSet.setDrawCircles(false);//圆

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);

        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * Reads the first punch bean. With no punched days, the page shows today's failure and a retry
     * button. Otherwise it shows today's success once per video per day, tracked by a preference
     * key such as "29_2024-01-05" built from the video id and formatted date.
     */
    private void getMatchPunch() {

        if (aiCoachHistoryDetail == null) {
            return;
        }
        aiCoachNetWork.getAiMatchPunch(aiCoachHistoryDetail.getGroupRunId(), aiCoachHistoryDetail.getVideoId(), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult ret) {
                if (ret.ok()) {
                    JSONArray dataArray = ret.data().optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        Gson gson = GsonUtils.getGson();
                        List<MatchPunchBean> pucnhBeans = gson.fromJson(dataArray.toString(), new TypeToken<List<MatchPunchBean>>() {
                        }.getType());
                        String currentTime = "yyyy-MM-dd";
                        if (pucnhBeans.get(0).getDays() == null || pucnhBeans.get(0).getDays().size() == 0) {
                            tvMatch.setVisibility(View.VISIBLE);
                            tvMatch.setText(Html.fromHtml(getString(R.string.string_sport_res_match_today_failed, trainName)));
                            setShareBtnVisible(View.VISIBLE);
                            share.setText(R.string.start_match_again);
                            isStartCurrentTrain = true;
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat(currentTime);
                            String date = sdf.format(System.currentTimeMillis());

                            YDLog.logInfo(TAG, "match_KEY_" + aiCoachHistoryDetail.getVideoId() + "_" + date);
                            SharedPreferences sp = ShadowApp.preferences("health_aicoach");
                            boolean isanimal = sp.getBoolean(aiCoachHistoryDetail.getVideoId() + "_" + date, false);
                            if (!isanimal) {
                                sp.edit()
                                        .putBoolean(aiCoachHistoryDetail.getVideoId() + "_" + date, true)
                                        .apply();
                                tvMatch.setVisibility(View.VISIBLE);
                                tvMatch.setText(Html.fromHtml(getString(R.string.string_sport_res_match_today_success, trainName)));
                                setShareBtnVisible(View.VISIBLE);
                                share.setText(R.string.string_share_now);
                            }
                        }

                    }


                    // The message in "data" is split around its digits, which are shown in red.
                    // "abc 3 def" becomes "abc ", a red "3" and " def". Text without digits is
                    // shown as is. When the digits are not one contiguous run, the split does not
                    // give two parts and nothing is shown.
                    if (ret.data().has("sport_status")) {

                        String msg = ret.data().optString("data");
                        if (!TextUtils.isEmpty(msg)) {
                            String regEx = "[^0-9]";
                            Pattern p = Pattern.compile(regEx);
                            Matcher m = p.matcher(msg);
                            String dayCnt = m.replaceAll("").trim();
                            if (TextUtils.isEmpty(dayCnt)) {
                                tvMatch.setVisibility(View.VISIBLE);
                                tvMatch.setText(msg);
                            } else {
                                String[] msgArray = msg.split(dayCnt);
                                StringBuilder startMsg = new StringBuilder();
                                if (msgArray != null && msgArray.length == 2) {
                                    //<font color="#FF0000">文字在这里</font>
                                    String mMsg = startMsg.append(msgArray[0]).append("<font color=\"#FF0000\">").append(dayCnt).append("</font>").append(msgArray[1]).toString();
                                    tvMatch.setVisibility(View.VISIBLE);
                                    tvMatch.setText(Html.fromHtml(mMsg));
                                }
                            }

                            // The button depends on status and count. Status 1 with a count below
                            // 3 continues the match, status 1 with a count of 3 shares, and status
                            // 0 with a count below 3 starts again.
                            if ((ret.data().optInt("sport_status") == 1) && (ret.data().optInt("count") < 3)) {

                                setShareBtnVisible(View.VISIBLE);
                                share.setText(R.string.start_match_continue);
                                isStartCurrentTrain = true;
                            } else if ((ret.data().optInt("sport_status") == 1) && (ret.data().optInt("count") == 3)) {

                                setShareBtnVisible(View.VISIBLE);
                                share.setText(R.string.string_share_now);
                            } else if ((ret.data().optInt("sport_status") == 0) && (ret.data().optInt("count") < 3)) {
                                setShareBtnVisible(View.VISIBLE);
                                share.setText(R.string.start_match_again);
                                isStartCurrentTrain = true;
                            }
                        }

                        // A non-empty succ_days value other than the literal text "null" is shown
                        // in the punch success dialog.
                        String dayStatus = ret.data().optString("succ_days");
                        if (!TextUtils.isEmpty(dayStatus) && !"null".equals(dayStatus)) {
                            showTodayPunchSucDialog(dayStatus);
                        }
                    }

                }
            }
        });
    }

    /**
     * Reports the grade with the group run and logo ids. On success, the returned record id
     * replaces the field and the detail's id, so later uploads use it.
     */
    private void reportActivity(int recordId, int videoLinkId) {
        YDLog.logDebeg(TAG, "reportActivity grade:" + grade);
        AICoachNetWork.reportActivity(recordId, grade, videoLinkId, groupRunId, videoLogoId, 0, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult ret) {
                if (ret.ok()) {
                    recorId = ret.data().optInt("record_id");
                    YDLog.logError(TAG, "reportActivity", "recorId", recorId);
                    aiCoachHistoryDetail.setRecordId(recorId);
                }
            }
        });
    }

    @Override
    protected void adaptImmersion(View rootView, boolean forceAdapt) {
        super.adaptImmersion(rootView, true);
    }

    /**
     * Counts distinct action video ids that have a positive cost time: beans (video 7, 12 s),
     * (video 7, 5 s) and (video 9, 0 s) give 1.
     */
    private int calculateCompleteNum() {
        List<CourseResultBean> resultBeanList = aiCoachHistoryDetail.getCourseResultBeanList();
        int num = 0;
        if (resultBeanList != null) {
            HashMap<Integer, Boolean> mapVideoId = new HashMap<>();
            for (int i = 0; i < aiCoachHistoryDetail.getCourseResultBeanList().size(); i++) {
                CourseResultBean resultBean = aiCoachHistoryDetail.getCourseResultBeanList().get(i);
                if (resultBean != null) {
                    long costTime = resultBean.getCost_time();
                    if (costTime > 0 && mapVideoId.containsKey(resultBean.getVideo_id()) == false) {
                        mapVideoId.put(resultBean.getVideo_id(), true);
                        num++;
                    }
                }
            }
        }
        return num;
    }

    /**
     * A not_popup value of 0 (including a missing key, which optInt reads as 0) moves on to
     * fetching the certificate; any exception here is swallowed.
     */
    private void getLalacaoMatchPunch() {
        if (aiCoachHistoryDetail == null) {
            return;
        }
        aiCoachNetWork.getLaLacaoShouldPopup(aiCoachHistoryDetail.getVideoId(), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult ret) {
                if (ret.ok()) {
                    try {
                        JSONObject data = ret.data();
                        YDLog.logError(TAG, " data " + data.toString());
                        boolean isShow = data.optInt("not_popup") == 0 ? true : false;
                        if (isShow) {
                            getLalacaoCertificate();
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }

    /**
     * While the jump URL is empty, the same request is sent again immediately while mRetryCount is
     * 3 or less, which gives up to four extra requests before continuing with an empty URL. A
     * status other than 0 shows nothing.
     */
    private void getLalacaoCertificate() {
        aiCoachNetWork.getLalacaoCertificate(aiCoachHistoryDetail.getVideoId(), ret -> {

            if (ret.ok()) {

                try {
                    JSONObject object = ret.data().optJSONObject("info");
                    if (object != null) {
                        LalacaoCertificate lalacaoCertificate = GsonUtils.getGson().fromJson(object.toString(), LalacaoCertificate.class);
                        if (TextUtils.isEmpty(lalacaoCertificate.getJump_url())) {
                            if (mRetryCount <= 3) {
                                YDLog.logError(TAG, " mRetryCount ===", mRetryCount);
                                mRetryCount++;
                                getLalacaoCertificate();
                                return;
                            }
                        }

                        if (lalacaoCertificate.getStatus() != 0) {
                            return;
                        }

                        // The dialog is built once with the first response's sport score; later
                        // calls only replace its click listener.
                        if (dialogRewardNotification == null) {
                            dialogRewardNotification = new DialogRewardNotification((float) lalacaoCertificate.getSport_score(), AICoachNewResultActivity.this);
                        }
                        dialogRewardNotification.setRewardDialogClickListener(new DialogRewardNotification.RewardDialogClickListener() {
                            @Override
                            public void gotoReward() {
                                // Going to the reward opens the jump URL in the web page module
                                // and closes this result page.
                                AiLalacaoReport.INSTANCE.eventPopupClickGoto();
                                if (!isFinishing()) {
                                    dialogRewardNotification.dismiss();
                                }
                                //显示领取奖励
                                if (ModuleHub.moduleMain() != null) {
                                    ModuleHub.moduleMain().toActivityWebDetail(AICoachNewResultActivity.this, lalacaoCertificate.getJump_url());
                                }
                                finish();
                            }

                            @Override
                            public void noTipClick() {
                                AiLalacaoReport.INSTANCE.eventPopupClickNoTip();
                                reportNoShowPopup();
                                if (!isFinishing()) {
                                    dialogRewardNotification.dismiss();
                                }
                            }
                        });
                        AiLalacaoReport.INSTANCE.eventPopupShow();
                        dialogRewardNotification.show();
                    }
                } catch (Throwable e) {
                }
            }
        });

    }

    private DialogRewardNotification dialogRewardNotification;

    /**
     * Tells the server not to show the reward popup again for this video; the result is only
     * logged.
     */
    private void reportNoShowPopup() {
        aiCoachNetWork.reportNoShowPopup(aiCoachHistoryDetail.getVideoId(), ret -> {
            if (ret.ok()) {
                YDLog.logError(TAG, "reportNoShowPopup  success");
            }
        });
    }



    /**
     * The ad frame is visible only when the config flag is on. Tapping the image parses the
     * config's JSON parameters and opens their activity_url; parse errors are caught and logged.
     */
    private void initAdView() {
        //是否麦动广告
        isMaidongStatus = Configs.getInstance().getSportMaiDongStatus();
        findViewById(R.id.fl_ad).setVisibility(isMaidongStatus ? View.VISIBLE : View.GONE);

        if (isMaidongStatus) {
            //打开麦动活动页
            findViewById(R.id.sdv_bottom_ad_img).setOnClickListener(v -> {
                try {
                    JSONObject jsonObject = new JSONObject(Configs.getInstance().getSportMaiDongPramsUrl());
                    String pramsUrl = jsonObject.optString("activity_url");
                    if (!TextUtils.isEmpty(pramsUrl) && ModuleHub.moduleMain() != null) {
                        ModuleHub.moduleMain().toActivityWebDetail(AICoachNewResultActivity.this, pramsUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
