/*
 * Shows one fitness plan. It reads plan ids from its intent, loads the plan through the shared
 * PlanManager, and fills a banner, a horizontal day strip and a vertical per-day course list; both
 * lists read the same PlanData days. Tapping a day's course either downloads that day's resources
 * through a PlanDownloadTask or, once every course is cached, opens the video player. A menu lets
 * a member download the whole plan or leave it, and a non-member can join, after which the page
 * reloads as their own plan. isDownloading, activeDownloader and the download overlay are kept in
 * step by the start, finish, failure and cancel paths.
 */
package com.talsaro.yue.fitness_video.ui.plan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.FixedWHRatioFrameLayout;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.net.NetStatusObserver;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;
import com.talsaro.fitness.base.permission.PermissionRequestCode;
import com.talsaro.fitness.base.permission.PermissionUtil;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.DensityUtil;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.base.ui.widget.dlg.DlgAlertHelper;
import com.talsaro.yue.fitness_video.AppResources;
import com.talsaro.yue.fitness_video.controller.plan.FitnessDataController;
import com.talsaro.yue.fitness_video.sport_video.CourseBean;
import com.talsaro.yue.fitness_video.sport_video.CourseVideoPlayerActivity;
import com.talsaro.yue.fitness_video.sport_video.download.PlanDownloadTask;
import com.talsaro.yue.fitness_video.sport_video.model.plan.JoinResult;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanData;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanDay;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanManager;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanSummary;
import com.talsaro.yue.fitness_video.sport_video.custom.CustomDialog;
import com.talsaro.yue.fitness_video.ui.plan.listener.DaySelectListener;
import com.talsaro.yue.fitness_video.ui.plan.holder.DayCourseViewHolder;
import com.talsaro.yue.fitness_video.ui.plan.holder.DayTextViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 运动计划详情页
 */
public class ActivityFitnessPlanDetail extends ActivitySportBase implements View.OnClickListener, DlgAlertHelper.OnAlertActionClickedListener,
        PlanDownloadTask.DownloadListener, PlanManager.PlanLoadListener {
    /**
     * Action ids for the action-sheet menu built in showActionMenu and dispatched in
     * onActionClicked.
     */
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_EXIT = 3;
    private static final int ACTION_CANCEL = 4;
    /**
     * Intent extra keys written by start and read back by readIntent.
     */
    public static final String EXTRA_PLAN_ID = "plan_id";
    public static final String EXTRA_USER_PLAN_ID = "user_plan_id";
    public static final String EXTRA_OPERATE_TYPE = "operate_type";
    /**
     * True from the moment a download task is started until it finishes, fails or is cancelled; it
     * decides the menu label and whether leaving the page is intercepted.
     */
    private boolean isDownloading = false;
    /**
     * Index of the day whose course was last tapped; allCoursesCached reads it, so it must be set
     * before onDayCourseClicked runs.
     */
    private int selectedDayIndex;
    private int planId;
    private long userPlanId;
    /**
     * Passed unchanged to PlanManager.load; onJoined switches it to "my".
     */
    private String operateType;
    /**
     * 是否是我的计划
     */
    private boolean isMyPlan;
    /**
     * Task for the whole plan, created lazily the first time the menu opens and reused afterwards.
     */
    private PlanDownloadTask planDownloader;
    /**
     * Task for a single day, replaced on every course tap.
     */
    private PlanDownloadTask dayDownloader;
    /**
     * Whichever task was last actually started; the leave dialog restarts this one when the user
     * stays.
     */
    private PlanDownloadTask activeDownloader;
    private PlanManager planManager;

    private SimpleDraweeView bannerImage;
    private FixedWHRatioFrameLayout bannerContainer;
    private TextView bannerTitle;
    private TextView bannerJoinCount;
    private LinearLayout joinLayout;
    private TextView bannerDay;
    private TextView bannerProgress;
    private ProgressBar bannerProgressBar;
    private RecyclerView horizontalList;
    private RecyclerView verticalList;
    private DayTextAdapter horizontalAdapter;
    private FrameLayout downloadLayout;
    private ProgressBar downloadProgressBar;
    private DayCourseAdapter dayCourseAdapter;
    private TextView downloadText;
    private TextView totalDownloadText;
    private LinearLayout hisDataLayout; //历史数据，仅我的计划里有
    private Button addButton; //添加到我的计划，非我的计划才有
    private FrameLayout addSuccessTips; //添加到我的计划成功后

    /**
     * Keeps exactly one PlanDay marked selected, refreshes both adapters so both lists show the
     * new selection, then scrolls each list only if that day is off screen.
     */
    private DaySelectListener dayClickListener = new DaySelectListener() {
        @Override
        public void onDaySelected(int day) {
            for (PlanDay planDay : planManager.getPlanData().days) {
                planDay.selected = false;
            }
            planManager.getPlanData().days.get(day).selected = true;
            horizontalAdapter.notifyDataSetChanged();
            dayCourseAdapter.notifyDataSetChanged();
            scrollToDay(verticalList, day);
            scrollToDay(horizontalList, day);
        }
    };
    /**
     * Records the tapped position before handling it, because the cache check in allCoursesCached
     * looks up the day by selectedDayIndex rather than by a parameter.
     */
    private DayCourseViewHolder.CourseSelectListener dayCourseListener = new DayCourseViewHolder.CourseSelectListener() {
        @Override
        public void onCourseSelected(int position) {
            selectedDayIndex = position;
            onDayCourseClicked(position);
        }
    };
    /**
     * Hides the "added" tip when the timer fires; joinPlan starts it right after showing the tip.
     */
    private YDTimer tipsTimer = new YDTimer(1000, false) {
        @Override
        protected void onFire() {
            addSuccessTips.setVisibility(View.GONE);
        }
    };
    private boolean shouldLoad = true;

    /**
     * Builds the intent with the three extras that readIntent expects; a userPlanId of 0 opens the
     * page as a plan the user has not joined.
     */
    public static void start(Context context, int planId, long userPlanId, String operateType) {
        Intent intent = new Intent(context, ActivityFitnessPlanDetail.class);
        intent.putExtra(EXTRA_PLAN_ID, planId);
        intent.putExtra(EXTRA_USER_PLAN_ID, userPlanId);
        intent.putExtra(EXTRA_OPERATE_TYPE, operateType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, which reads isMyPlan to choose the navigation menu icon and
        // which banner controls to show.
        readIntent();
        setContentView(AppResources.layout.activity_fitness_plan_detail);
        setTitle(getString(AppResources.StringRes.fitness_plan_section_title));
        bindViews();
        // Adapters are attached before loadPlan so onPlanLoaded has adapters to notify.
        setupLists();
        loadPlan();
        // Registration comes last; onEvent may call loadPlan, which needs the views and adapters
        // above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared PlanManager that loadPlan obtained.
        if (planManager != null) {
            planManager.release();
        }
        if (tipsTimer != null) {
            tipsTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only kNotifyAll triggers a reload; the kNotifyPlan events this page posts itself do not, so
     * its own loads don't re-trigger it.
     */
    public void onEvent(EventMainViewSync event) {
        if (event.action == EventMainViewSync.Action.kNotifyAll) {
            loadPlan();
        }
    }

    /**
     * Shows progress and asks the PlanManager singleton to load; onPlanLoaded dismisses the
     * progress and refreshes the views, whether the load succeeded or failed.
     */
    private void loadPlan() {
        showProgress();
        planManager = PlanManager.getInstance();
        planManager.load(planId, userPlanId, operateType, this);
    }

    /**
     * Configures the banner ratio and both lists. The gap between day cells is sized so that seven
     * 26dp cells, two edge margins and six gaps fill the screen width. For example, with a 1080px
     * screen, 26dp at 78px and an edge of 45px, the result is (1080 - 546 - 90) / 6 = 74px per
     * gap.
     */
    private void setupLists() {
        bannerContainer.setWHRatio(2);
        bannerImage.getHierarchy().setPlaceholderImage(AppResources.drawable.course_bg);
        horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalAdapter = new DayTextAdapter();
        horizontalList.setAdapter(horizontalAdapter);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int edgeSpacing = getResources().getDimensionPixelSize(AppResources.dimen.margin_left_plan_detail_recycleview);
        int itemSpacing = (screenWidth - DensityUtil.dip2px(this, 26) * 7 - edgeSpacing * 2) / 6;
        horizontalList.addItemDecoration(new SpaceItemDecoration(itemSpacing, edgeSpacing));
        verticalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dayCourseAdapter = new DayCourseAdapter();
        verticalList.setAdapter(dayCourseAdapter);
    }

    /**
     * Looks up every view; the menu icon is shown only for a plan the user already has.
     */
    private void bindViews() {
        if (isMyPlan) {
            navigationBar().setRightBnContent(NavigationBar.iconBn(this, AppResources.mipmap.icon_menu2));
        }
        bannerTitle = (TextView) findViewById(AppResources.id.plan_detail_banner_title);
        bannerJoinCount = (TextView) findViewById(AppResources.id.plan_detail_banner_num_join_plan);
        joinLayout = (LinearLayout) findViewById(AppResources.id.plan_detail_banner_num_join_plan_layout);
        bannerContainer = (FixedWHRatioFrameLayout) findViewById(AppResources.id.plan_detail_banner_container);
        bannerImage = (SimpleDraweeView) findViewById(AppResources.id.plan_detail_banner_backgroud);
        bannerDay = (TextView) findViewById(AppResources.id.plan_detail_banner_day);
        bannerProgress = (TextView) findViewById(AppResources.id.plan_detail_banner_progress);
        bannerProgressBar = (ProgressBar) findViewById(AppResources.id.plan_detail_banner_progress_bar);
        horizontalList = (RecyclerView) findViewById(AppResources.id.plan_detail_horizontal_recycleview);
        verticalList = (RecyclerView) findViewById(AppResources.id.plan_detail_vertical_recycleview);
        downloadLayout = (FrameLayout) findViewById(AppResources.id.plan_detail_progress_layout);
        downloadProgressBar = (ProgressBar) findViewById(AppResources.id.plan_detail_progress);
        hisDataLayout = (LinearLayout) findViewById(AppResources.id.plan_detail_banner_his_data_layout);
        addButton = (Button) findViewById(AppResources.id.plan_detail_banner_add_btn);
        addSuccessTips = (FrameLayout) findViewById(AppResources.id.plan_detail_add_success_tips);
        setHisDataMode(isMyPlan);
        addButton.setOnClickListener(this);
        // The overlay takes focus and consumes every touch, so while it is visible, taps can't
        // reach the lists or buttons beneath it.
        downloadLayout.setFocusable(true);
        downloadLayout.setFocusableInTouchMode(true);
        downloadLayout.requestFocus();
        downloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        downloadText = (TextView) findViewById(AppResources.id.plan_detail_download_text);
        totalDownloadText = (TextView) findViewById(AppResources.id.plan_detail_total_download_text);
    }

    /**
     * 设置“历史数据”显示/隐藏
     */
    private void setHisDataMode(boolean isMyPlan) {
        if (isMyPlan) {
            hisDataLayout.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            joinLayout.setVisibility(View.GONE);
        } else {
            hisDataLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the banner from the first summary. The day label is set for each day whose planTime
     * falls on today's date; if no day matches, the previous text stays. Progress is truncated to
     * a whole percent: 3 finished days of 7 gives 0.4286 * 100 = 42. A totalDays of zero makes the
     * ratio non-finite before the int cast.
     */
    private void bindPlanInfo(PlanData data) {
        PlanSummary summary = data.summaries.get(0);
        bannerTitle.setText(summary.title);
        bannerJoinCount.setText(String.valueOf(summary.joinCount));
        if (!TextUtils.isEmpty(summary.imageUrl)) {
            bannerImage.setImageURI(summary.imageUrl);
        }
        for (int i = 0; i < data.days.size(); i++) {
            // Both timestamps are reduced to the start of their day, so any time on the same
            // calendar day matches.
            if (TimeUtil.dayBeginningOf(data.days.get(i).planTime) == TimeUtil.dayBeginningOf(System.currentTimeMillis())) {
                bannerDay.setText(getString(AppResources.StringRes.plan_detail_banner_days, data.days.get(i).dayNumber, summary.totalDays));
            }
        }
        int progress = (int) ((data.finishedDays / (summary.totalDays * 1.0f)) * 100);
        bannerProgress.setText(getString(AppResources.StringRes.plan_detail_banner_progress, progress));
        bannerProgressBar.setProgress(progress);
    }

    /**
     * 滚动使给定position的day可见
     */
    private void scrollToDay(RecyclerView recyclerView, int dayIndex) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (dayIndex < firstVisibleItemPosition || dayIndex > lastVisibleItemPosition) {
            recyclerView.scrollToPosition(dayIndex);
        }
    }

    /**
     * Joins the plan on the server. Only status 0 with a JoinResult counts as success: other pages
     * are told to refresh, the page switches to member mode, and the timed tip is shown. Status 1
     * shows the server message; any other status only dismisses the progress.
     */
    private void joinPlan() {
        showProgress("正在加入计划列表...");
        FitnessDataController.joinPlan(planId, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int status, String msg, T data, CancelAble cancelAble) {
                dismissProgress();
                if (status == 0 && data instanceof JoinResult) {
                    EventBus.getDefault().post(new EventMainViewSync(EventMainViewSync.Action.kNotifyPlan));
                    long usePlanId = ((JoinResult) data).getUserPlanId();
                    onJoined(usePlanId);
                    addSuccessTips.setVisibility(View.VISIBLE);
                    tipsTimer.start();
                } else if (status == 1) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Turns the page into the user's own plan: it shows the menu button, stores the new user plan
     * id, switches operateType to "my", swaps the banner controls and reloads so the data reflects
     * membership.
     */
    private void onJoined(long planId) {
        navigationBar().setRightBnContent(NavigationBar.iconBn(this, AppResources.mipmap.icon_menu2));
        this.userPlanId = planId;
        isMyPlan = userPlanId != 0;
        operateType = "my";
        setHisDataMode(isMyPlan);
        loadPlan();
    }

    /**
     * Refuses to open the player unless all of the selected day's courses are cached. It passes
     * the day's first course id, its plan time and the full id list so the player can move through
     * that day's courses.
     */
    private void startCoursePlayer(int dayIndex) {
        if (!allCoursesCached()) {
            showToast(getString(AppResources.StringRes.plan_detail_did_not_prepare_data_tip));
            return;
        }
        Intent intent = new Intent(this, CourseVideoPlayerActivity.class);
        intent.putExtra("courseId",
                planManager.getPlanData().days.get(dayIndex).courses.get(0).courseId);
        intent.putExtra("come_from", 257);
        intent.putExtra("plan_time", planManager.getPlanData().days.get(dayIndex).planTime);
        intent.putIntegerArrayListExtra("cur_day_course_id_list", planManager.getPlanData().days.get(dayIndex).courseIds);
        startActivity(intent);
    }

    /**
     * Checks the day at selectedDayIndex. Each cached course also gets queryCourseDetail called as
     * a side effect, while any uncached course makes the result false. A day with no courses also
     * returns false, so the player never opens for an empty day.
     */
    private boolean allCoursesCached() {
        ArrayList<Integer> courseIds = planManager.getPlanData().days.get(selectedDayIndex).courseIds;
        boolean exist = true;
        for (int i = 0; i < courseIds.size(); i++) {
            CourseBean bean = CourseBean.courseOfId(courseIds.get(i));
            if (bean.hasCache()) {
                bean.queryCourseDetail(null);
            } else {
                exist = false;
            }
        }
        if (courseIds.isEmpty()) {
            exist = false;
        }
        return exist;
    }

    @Override
    public void onNavRightBnClicked() {
        showActionMenu();
    }

    /**
     * The download entry appears only when the plan task reports something to download, labelled
     * "download" or "cancel download" by isDownloading. The exit and cancel entries always appear;
     * the cancel entry has no case in onActionClicked, so it only closes the sheet.
     */
    private void showActionMenu() {
        if (planDownloader == null) {
            planDownloader = new PlanDownloadTask(planManager.getPlanData());
            planDownloader.setListener(this);
        }
        final DlgAlertHelper helper = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        boolean canDownload = planDownloader.canDownload();
        if (canDownload && !isDownloading) {
            helper.addAction(ACTION_DOWNLOAD, AppResources.StringRes.plan_detail_download_plan_course);
        } else if (canDownload && isDownloading) {
            helper.addAction(ACTION_DOWNLOAD, AppResources.StringRes.plan_detail_cancel_download);
        }
        helper.addAction(ACTION_EXIT, AppResources.StringRes.plan_detail_exit_plan);
        helper.addAction(ACTION_CANCEL, AppResources.StringRes.plan_detail_cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        helper.show();
    }

    /**
     * Missing extras default to 0; a non-zero user plan id is what marks the plan as the user's
     * own.
     */
    private void readIntent() {
        Intent intent = getIntent();
        planId = intent.getIntExtra(EXTRA_PLAN_ID, 0);
        userPlanId = intent.getLongExtra(EXTRA_USER_PLAN_ID, 0L);
        operateType = intent.getStringExtra(EXTRA_OPERATE_TYPE);
        isMyPlan = (userPlanId != 0);
    }

    /**
     * A fresh single-day task is built per tap. If that day still has something to download, the
     * tap starts the download; otherwise it tries to open the player.
     */
    private void onDayCourseClicked(int position) {
        dayDownloader = new PlanDownloadTask(planManager.getPlanData().days.get(position));
        dayDownloader.setListener(this);

        if (dayDownloader.canDownload()) {
            startDownload(dayDownloader);
        } else {
            startCoursePlayer(position);
        }
    }

    @Override
    public void onActionClicked(int actionId) {
        // ACTION_DOWNLOAD toggles: it cancels when a download is running and otherwise starts the
        // whole-plan task.
        switch (actionId) {
            case ACTION_DOWNLOAD:
                if (isDownloading) {
                    cancelDownload();
                } else {
                    startDownload(planDownloader);
                }
                break;
            case ACTION_EXIT:
                exitPlan();
                break;
        }
    }

    /**
     * Cancels both the plan and the day task, because either may be the running one, then hides
     * the overlay and clears the flag.
     */
    private void cancelDownload() {
        if (planDownloader != null) {
            planDownloader.cancel();
        }
        if (dayDownloader != null) {
            dayDownloader.cancel();
        }
        downloadLayout.setVisibility(View.GONE);
        isDownloading = false;
    }

    /**
     * On success the user is told, other pages are asked to refresh plan data and this page
     * closes; on any other status the server message is shown and the page stays.
     */
    private void exitPlan() {
        showProgress(getString(AppResources.StringRes.deleting));
        FitnessDataController.exitPlan(planId, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int status, String msg, T data, CancelAble cancelAble) {
                dismissProgress();
                if (status == 0) {
                    showToast(getString(AppResources.StringRes.had_exit_fitness_plan));
                    EventBus.getDefault().post(new EventMainViewSync(EventMainViewSync.Action.kNotifyPlan));
                    finish();
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Null tasks are ignored. Nothing starts unless PermissionUtil.hasPermission returns true.
     * With no connection only a toast is shown; on a non-Wi-Fi connection the user is asked first;
     * on Wi-Fi the task starts at once and is recorded as the active one.
     */
    private void startDownload(PlanDownloadTask downloader) {
        if (downloader == null) {
            return;
        }
        if (PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeLocation))) {
            if (!NetStatusObserver.lastStatus().connected) {
                showToast(NetResult.netUnConnected().msg());
            } else if (!NetStatusObserver.lastStatus().isWifi) {
                showWifiDialog(downloader);
            } else {
                downloader.start();
                activeDownloader = downloader;
                downloadLayout.setVisibility(View.VISIBLE);
                isDownloading = true;
            }
        }
    }

    /**
     * Offers three choices for a mobile-data connection. "Continue" starts the task directly,
     * without going back through startDownload's checks. The second choice opens system Wi-Fi
     * settings and the third only closes the dialog.
     */
    private void showWifiDialog(final PlanDownloadTask downloader) {
        final CustomDialog dialog = CustomDialog.create(this, AppResources.layout.dialog_sport_video);
        dialog.setViewText(AppResources.id.video_dialog_title, getString(AppResources.StringRes.loading_network_tips), AppResources.ColorRes.color_888888,
                0, null);
        dialog.setViewText(AppResources.id.video_dialog_content_1, getString(AppResources.StringRes.continue_loading), AppResources.ColorRes.color_666666,
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay and flag are set even when downloader is null, so a null
                        // task would still show the overlay.
                        if (downloader != null) {
                            downloader.start();
                            activeDownloader = downloader;
                        }
                        downloadLayout.setVisibility(View.VISIBLE);
                        isDownloading = true;
                        dialog.dismiss();
                    }
                });
        dialog.setViewVisibility(AppResources.id.video_view_bar_2, 0);
        dialog.setViewText(AppResources.id.video_dialog_content_2, getString(AppResources.StringRes.load_after_connected_to_wifi),
                AppResources.ColorRes.color_666666, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        dialog.setViewVisibility(AppResources.id.video_view_bar_3, 0);
        dialog.setViewText(AppResources.id.video_dialog_content_3, getString(AppResources.StringRes.cancel_download), AppResources.ColorRes.color_666666, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Posts kNotifyPlan after every load, successful or not. On success it refreshes both lists
     * before the banner, all from the same PlanData.
     */
    @Override
    public void onPlanLoaded(boolean success, String errorMsg) {
        dismissProgress();
        EventBus.getDefault().post(new EventMainViewSync(EventMainViewSync.Action.kNotifyPlan));
        if (success) {
            horizontalAdapter.notifyDataSetChanged();
            dayCourseAdapter.notifyDataSetChanged();
            bindPlanInfo(planManager.getPlanData());
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onDownloadFinished() {
        isDownloading = false;
        downloadLayout.setVisibility(View.GONE);
        showToast(getString(AppResources.StringRes.plan_resource_download_finished));
    }

    @Override
    public void onDownloadProgress(int progress, PlanDownloadTask task) {
        if (progress > 100) {
            progress = 100;
        }
        if (progress <= 0) {
            progress = 0;
        }
        downloadProgressBar.setProgress(progress);
        totalDownloadText.setText(new StringBuilder().append("/").append(Math.round(task.getTotalSize() * 10) / 10.0f).append("M").toString());
        float currentSize = Math.round((task.getTotalSize() * progress * 1.0f / 100) *10) /10.0f;
        downloadText.setText(currentSize + "M");
    }

    @Override
    public void onDownloadFailed(PlanDownloadTask task) {
        isDownloading = false;
        downloadLayout.setVisibility(View.GONE);
        showDownloadFailed(task);
    }

    /**
     * Retry dismisses the dialog and goes through startDownload, so permission and network are
     * checked again for that task.
     */
    private void showDownloadFailed(final PlanDownloadTask task) {
        final CustomDialog dialog = CustomDialog.create(this, AppResources.layout.dialog_sport_video);
        dialog.setViewText(AppResources.id.video_dialog_title, getString(AppResources.StringRes.plan_detail_download_failed_tip),
                AppResources.ColorRes.color_888888, 0, null);
        dialog.setViewVisibility(AppResources.id.layout_two_button_choose, View.VISIBLE);
        dialog.setViewText(AppResources.id.video_dialog_left_btn, getString(AppResources.StringRes.cancel), AppResources.ColorRes.color_666666,
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setViewText(AppResources.id.video_dialog_right_btn, getString(AppResources.StringRes.download_again), AppResources.ColorRes.color_666666,
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startDownload(task);
                    }
                });
        dialog.show();
    }

    @Override
    protected boolean hasNavigationBar() {
        return true;
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    @Override
    public void onNavLeftBnClicked() {
        if (isDownloading) {
            showLeaveDialog();
        } else {
            super.onNavLeftBnClicked();
        }
    }

    @Override
    public void onBackPressed() {
        if (isDownloading) {
            showLeaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.plan_detail_banner_add_btn) {
            joinPlan();
        }
    }

    /**
     * One row per plan day, with that day's courses. Rows get the member flag and both listeners,
     * so tapping a row selects the day and tapping a course runs the download-or-play path.
     */
    class DayCourseAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(ActivityFitnessPlanDetail.this).inflate(AppResources.layout.item_fitness_plan_detail_day_course,
                    parent, false);
            return new DayCourseViewHolder(item, ActivityFitnessPlanDetail.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DayCourseViewHolder) {
                DayCourseViewHolder holder = (DayCourseViewHolder) viewHolder;
                holder.bind(planManager.getPlanData().days.get(position), position, isMyPlan);
                holder.setDaySelectListener(dayClickListener);
                holder.setCourseSelectListener(dayCourseListener);
            }
        }

        /**
         * Reads the shared PlanData every time, so notifyDataSetChanged after a reload picks up a
         * new day count.
         */
        @Override
        public int getItemCount() {
            return planManager.getPlanData().days.size();
        }
    }

    /**
     * 水平方向日期列表
     */
    class DayTextAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(ActivityFitnessPlanDetail.this).inflate(AppResources.layout.item_plan_detail_horizontal_text, parent,
                    false);
            return new DayTextViewHolder(item, ActivityFitnessPlanDetail.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof DayTextViewHolder) {
                DayTextViewHolder holder = (DayTextViewHolder) viewHolder;
                holder.bind(planManager.getPlanData().days.get(position), position);
                holder.setDaySelectListener(dayClickListener);
            }
        }

        @Override
        public int getItemCount() {
            return planManager.getPlanData().days.size();
        }
    }

    /**
     * Adds the edge margin to the left of the first cell and the right of the last, and
     * itemSpacing to the right of every other cell. A lone cell is position 0, so it gets the left
     * edge plus itemSpacing on the right, not the right edge.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing;
        private int edgeSpacing;

        private SpaceItemDecoration(int itemSpacing, int edgeSpacing) {
            this.itemSpacing = itemSpacing;
            this.edgeSpacing = edgeSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Views that are not bound to an adapter position, such as views being removed, get no
            // offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (position == 0) {
                outRect.left = edgeSpacing; // add left spacing to the first item
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = edgeSpacing; // add right spacing to the last item
                return;
            }

            outRect.right = itemSpacing; // add right spacing to other items except the last one
        }
    }

    /**
     * Shows the dialog first, then fills in a message built from yue with the left button hidden;
     * both click callbacks do nothing, so the right button and outside taps only close it.
     */
    private void showCongratsDialog(int yue) {
        SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.setTitle("恭喜你");
        dialog.setMessage(getString(AppResources.StringRes.number_of_yuebi, yue));
        dialog.setLeftButHide();
        dialog.setRightButText(getString(AppResources.StringRes.confirm));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDialogClick(new DialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Cancels both tasks before asking. Choosing "back" closes the page; choosing "cancel" or
     * dismissing the dialog restarts activeDownloader. isDownloading is not cleared here, so it
     * stays true while the dialog is open.
     */
    private void showLeaveDialog() {
        if (planDownloader != null) {
            planDownloader.cancel();
        }
        if (dayDownloader != null) {
            dayDownloader.cancel();
        }
        final CustomDialog dialog = CustomDialog.create(this, AppResources.layout.dialog_sport_video);
        dialog.setViewText(AppResources.id.video_dialog_title, getString(AppResources.StringRes.plan_detail_downloading_but_to_back), AppResources.ColorRes.color_888888, 0, null);

        dialog.setViewVisibility(AppResources.id.layout_two_button_choose, View.VISIBLE);

        dialog.setViewText(AppResources.id.video_dialog_left_btn, getString(AppResources.StringRes.back), AppResources.ColorRes.color_666666, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

        // Staying restarts the running task through startDownload, which checks permission and network
        // again and ignores a null task.
        dialog.setViewText(AppResources.id.video_dialog_right_btn, getString(AppResources.StringRes.cancel), AppResources.ColorRes.color_666666, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startDownload(activeDownloader);
                    }
                });
        // Dismissing by back key or outside tap counts as staying, so the download is restarted
        // the same way as with the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                startDownload(activeDownloader);
            }
        });
        dialog.show();
    }
}
