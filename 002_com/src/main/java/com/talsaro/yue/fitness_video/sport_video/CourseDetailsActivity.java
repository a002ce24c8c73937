/*
 * Shows one fitness course's details screen and manages downloading its media before practice
 * starts. The course id comes from the launching intent, and loadCourse fills the views from the
 * cache and then from a network query; pull-to-refresh repeats that query. showCourseInfo builds
 * the AudioController and sets readyToPractice from needsDownload(). The start button either runs
 * the download flow (size confirmation, storage permission, network and mobile-data checks) or
 * opens CourseVideoPlayerActivity. While a download runs, network-change events from EventBus
 * pause or resume it, and onDestroy unregisters from EventBus and detaches the download listener.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.widget.FixedWHRatioFrameLayout;
import com.talsaro.fitness.base.controller.net.EventNetWorkChange;
import com.talsaro.fitness.base.controller.net.NetStatusObserver;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;
import com.talsaro.fitness.base.fitness_video.MyCourse;
import com.talsaro.fitness.base.permission.PermissionRequestCode;
import com.talsaro.fitness.base.permission.PermissionUtil;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.custom.CustomDialog;

import de.greenrobot.event.EventBus;

public class CourseDetailsActivity extends ActivitySportBase implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "CourseDetailsActivity";

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout courseLayout;
    private RecyclerView recyclerView;

    private SimpleDraweeView backgroundImage;
    private TextView completeCountView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView exercisedCountView;
    private TextView startButton;
    private TextView networkTipView;
    private TextView costTimeView;
    private TextView caloricView;
    private ProgressBar downloadProgress;

    private CourseDetailAdapter adapter;
    private CourseBean course;
    private AudioController downloader;

    /**
     * Holds the last value of downloader.needsDownload(): while true, the start button leads into
     * the download flow, and once false it opens the player.
     */
    private boolean readyToPractice = true;
    /**
     * True only while a download started by startDownload is active. Pausing by the user clears
     * it, which makes onProgress and onEvent ignore later callbacks; a pause caused by a network
     * change leaves it set so onEvent can resume on wifi.
     */
    private boolean downloading = false;
    /**
     * Set once the user picks "continue" in the mobile-data dialog, so later starts on mobile data
     * no longer ask.
     */
    private boolean mobileDataAllowed = false;
    /**
     * Set by the size dialog's right button, so later clicks skip the size dialog and go straight
     * to startOrPauseDownload.
     */
    private boolean downloadConfirmed = false;
    /**
     * Fallback id used when the intent carries no "course_id" extra; onCreate uses the same
     * default.
     */
    private int courseId = 4;
    private DialogClickListener dialogClickListener = new DialogClickListener() {
        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
            // Set before the permission check so the confirmation sticks even if the download has
            // to wait for the permission result. The same request code is matched in
            // onRequestPermissionsResult, which starts the download once storage is granted.
            downloadConfirmed = true;
            if (PermissionUtil.hasPermission(CourseDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeStorage))) {
                startOrPauseDownload();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Nothing to refresh before showCourseInfo has created the downloader.
        if (downloader == null) {
            return;
        }
        // Recomputes whether the course media still needs downloading when the activity is brought
        // back with a new intent. If it does, the local download state and the downloader are
        // reset so the button flow starts over.
        readyToPractice = downloader.needsDownload();
        if (readyToPractice) {
            downloading = false;
            if (downloader != null) {
                downloader.reset();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra("course_id", 4);
        setContentView(R.layout.activity_course_details);
        setTitle(R.string.course_detail);
        initViews();
        loadCourse();
    }

    private void initViews() {
        navigationBar().setTitleColor(Color.WHITE);

        FixedWHRatioFrameLayout fixedWHRatioFrameLayout = (FixedWHRatioFrameLayout) findViewById(R.id.vg_top_container);
        fixedWHRatioFrameLayout.setWHRatio(2);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_fce500));
        refreshLayout.setOnRefreshListener(this);

        courseLayout = (LinearLayout) findViewById(R.id.layout_course);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.layout_course_background);
        completeCountView = (TextView) findViewById(R.id.tv_complete_count);
        titleView = (TextView) findViewById(R.id.tv_course_title);
        subTitleView = (TextView) findViewById(R.id.tv_course_sub_title);
        networkTipView = (TextView) findViewById(R.id.tv_network_unconnected_tip);
        exercisedCountView = (TextView) findViewById(R.id.tv_person_exercised_count);
        costTimeView = (TextView) findViewById(R.id.tv_course_cost_time);
        caloricView = (TextView) findViewById(R.id.tv_course_caloric);
        startButton = (TextView) findViewById(R.id.btn_start_exercise);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_download_video);
        recyclerView = (RecyclerView) findViewById(R.id.rv_course);
        exercisedCountView.setText(String.valueOf(0));
        // Placeholder counts shown until showCourseInfo has course data.
        completeCountView.setText(getString(R.string.today_complete_x_time, 0));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs before an adapter is attached, because the listener only reads the layout manager
        // when a scroll stops.
        setupScrollListener();
        backgroundImage.getHierarchy().setPlaceholderImage(R.drawable.course_bg);
        adapter = new CourseDetailAdapter(this);
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // Fires only when scrolling has stopped with the final item fully visible and
                    // the list holds at least ten items. For example, with 10 items and last
                    // visible position 9, the toast appears; with 9 items it never does.
                    if (lastVisibleItem == itemCount - 1 && itemCount >= 10) {
                        showToast("最多只展示10个哦~");
                    }
                }
            }
        });
    }

    private void loadCourse() {
        // Cached data is shown at once; otherwise a blocking progress dialog covers the wait. The
        // network query below runs in both cases and, on success, replaces course and redraws.
        course = CourseBean.courseOfId(courseId);
        if (course.hasCache()) {
            showCourseInfo();
        } else {
            showProgress(getResources().getString(R.string.weekreport_loading), false, null);
        }

        course.queryCourseDetail(new CourseBean.CourseQueryCallback() {
            @Override
            public void onResult(NetResult netResult, CourseBean courseBean) {
                if (netResult.ok()) {
                    course = courseBean;
                    showCourseInfo();
                } else {
                    // Only result code -52 reveals the network tip; every failure still shows the
                    // message as a toast.
                    if (netResult.code() == -52) {
                        networkTipView.setVisibility(View.VISIBLE); // 提示请检查网络
                    }
                    showToast(netResult.msg());
                }
                // Runs on success and failure alike, so both the progress dialog from the first
                // load and the spinner from pull-to-refresh always end.
                dismissProgress();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showCourseInfo() {
        backgroundImage.setImageURI(Uri.parse(course.getCourseBgUrl()));
        networkTipView.setVisibility(View.GONE);
        // Creates the downloader for this course on every successful display, so onClick and the
        // download methods depend on this method having run at least once.
        downloader = AudioController.forCourse(courseId);
        downloader.setCourse(course);
        readyToPractice = downloader.needsDownload();
        titleView.setText(course.getCourseTitle());
        subTitleView.setText(course.getCourseSubTitle());
        completeCountView.setText(getString(R.string.today_complete_x_time, course.getToday_complete_cnt()));
        exercisedCountView.setText(String.valueOf(course.trainMemberCnt));
        costTimeView.setText(String.valueOf(course.getCourse_cost_time()));
        // The calorie value is divided by 1000 before it is formatted into the kcal string.
        caloricView.setText(getString(R.string.num_kcal, course.getCourse_calories() / 1000));

        // The click listener is attached only here, so the start button does nothing until course
        // data has been shown.
        startButton.setOnClickListener(this);
        startButton.setText(getString(R.string.start_practice));
        adapter.setCourse(course);
        recyclerView.setAdapter(adapter);
        // The course is set before reloadData so the adapter rebuilds its rows from the newly
        // loaded data.
        adapter.reloadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_exercise) {
            // Registers for network events only when a download may start; registerEventBus guards
            // against registering twice.
            if (readyToPractice) {
                registerEventBus();
                if (downloadConfirmed) {
                    startOrPauseDownload();
                } else {
                    // Rounds the video size to one decimal place for the dialog, e.g. 23.456
                    // becomes 234.56, then 235, then 23.5.
                    float size = Math.round(course.getCourse_video_size() * 10.0) / 10f;
                    SportsDialog sportsDialog = new SportsDialog(this);
                    // The dialog is shown first and then filled with text and the listener.
                    sportsDialog.show();
                    sportsDialog.setTitle(getString(R.string.download_title));
                    sportsDialog.setMessage(getString(R.string.download_content, String.valueOf(size)));
                    sportsDialog.setLeftButText(getString(R.string.cancel));
                    sportsDialog.setRightButText(getString(R.string.sure));
                    sportsDialog.setOnDialogClick(dialogClickListener);
                }
            } else {
                openCoursePlayer();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeStorage)) {
            // Only the first grant result is checked, which matches the single storage permission
            // asked for from the size dialog.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startOrPauseDownload();
            } else {
                showToast(getString(R.string.permission_camera_denied));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Acts as a toggle. An active download is paused. Otherwise the checks run in a fixed order:
     * no connection gives a toast; mobile data without earlier consent opens the choice dialog;
     * anything else starts the download.
     */
    private void startOrPauseDownload() {
        if (downloading) {
            downloading = false;
            startButton.setText(getString(R.string.pause_loading));
            if (downloader != null) {
                downloader.pauseDownload();
            }
        } else if (!NetStatusObserver.lastStatus().connected) {
            showToast(NetResult.netUnConnected().msg());
        } else if (!mobileDataAllowed && !NetStatusObserver.lastStatus().isWifi) {
            showMobileDataDialog();
        } else {
            startDownload();
        }
    }

    /**
     * The course is added to "my courses" before the empty-list check, so it is added even when no
     * video opens.
     */
    private void openCoursePlayer() {
        addToMyCourse();
        // With no video URLs the player is not started at all.
        if (course.getVideoUrlList().isEmpty()) return;
        Intent intent = new Intent(this, CourseVideoPlayerActivity.class);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    private void addToMyCourse() {
        MyCourse.add(courseId, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult nr) {
                if (nr.ok()) {
                    EventBus.getDefault().post(new EventMainViewSync(EventMainViewSync.Action.kNotifyCourse));
                } else {
                    Toast.makeText(CourseDetailsActivity.this, "添加到我的课程列表失败！" + nr.msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startDownload() {
        // Set before the listener is attached so the first onProgress callback is not dropped by
        // its downloading guard.
        downloading = true;
        // The button shows the progress the downloader already holds, so a resumed download starts
        // from its earlier percentage instead of 0.
        startButton.setText(getString(R.string.in_loading) + "(" + downloader.getProgress() + "%)");
        downloader.setDownloadListener(new AudioController.DownloadListener() {

            @Override
            public void onProgress(int progress) {
                if (!downloading) return;
                // Clamps reported progress to 100, e.g. 130 shows as 100%.
                progress = progress > 100 ? 100 : progress;
                downloadProgress.setProgress(progress);
                startButton.setText(getString(R.string.in_loading) + "(" + progress + "%)");
            }

            @Override
            public void onComplete() {
                startButton.setText(getString(R.string.start_practice));
                downloading = false;
                // Clears readyToPractice so the next click on the start button opens the player
                // instead of downloading again.
                readyToPractice = false;
            }

            @Override
            public void onFailed(NetResult result) {
                // After a failure downloading is cleared but readyToPractice stays true, so the
                // next click starts the download flow again.
                downloading = false;
                startButton.setText(getString(R.string.start_practice));
                showToast(getResources().getString(R.string.fitness_download_failed));
            }
        });
        downloader.startDownload();
    }

    private void showMobileDataDialog() {
        final CustomDialog dialog = CustomDialog.create(this, R.layout.dialog_sport_video);
        dialog.setViewText(R.id.video_dialog_title, getString(R.string.loading_with_traffic_of_network_tips), R.color.color_888888, View.VISIBLE, null);
        dialog.setViewText(R.id.video_dialog_content_1, getString(R.string.continue_loading), R.color.color_666666, View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent to mobile data is remembered for the rest of this activity, and the
                // download starts right away.
                mobileDataAllowed = true;
                startDownload();
                dialog.dismiss();
            }
        });
        dialog.setViewVisibility(R.id.video_view_bar_2, View.VISIBLE);
        dialog.setViewText(R.id.video_dialog_content_2, getString(R.string.load_after_connected_to_wifi), R.color.color_666666, View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system wifi settings; the download is not started here and waits for a
                // later click or a wifi event.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setViewVisibility(R.id.video_view_bar_3, View.VISIBLE);
        dialog.setViewText(R.id.video_dialog_content_3, getString(R.string.do_not_practice_this_time), R.color.color_666666, View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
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
    public void onRefresh() {
        // Pull-to-refresh reruns the full load; its callback stops the spinner.
        loadCourse();
    }

    /**
     * EventBus calls this subscriber for each network change once registerEventBus has run. It
     * does nothing unless a download is active.
     */
    public void onEvent(EventNetWorkChange change) {
        if (!downloading) {
            return;
        }
        if (!change.connected) {
            // On disconnect the download is paused, but downloading stays true so a later wifi
            // event can resume it.
            if (readyToPractice) {
                downloader.pauseDownload();
                startButton.setText(getString(R.string.pause_loading));
            }
            showToast(getString(R.string.please_check_the_network_status));
        } else if (!change.isWifi) {
            if (readyToPractice) {
                // On mobile data the user is asked again, even if they agreed before, and the
                // download pauses until they choose or wifi returns.
                showMobileDataDialog();
                downloader.pauseDownload();
                startButton.setText(getString(R.string.pause_loading));
            }
        } else if (change.isWifi) {
            if (readyToPractice) {
                startButton.setText(getString(R.string.in_loading));
                // Resumes the paused download on wifi without resetting its listener. If the media
                // is already complete, only the button label is restored.
                downloader.startDownload();
            } else {
                startButton.setText(getString(R.string.start_practice));
            }
        }
    }

    /**
     * Tracks registration so register and unregister each run at most once per activity instance.
     */
    boolean eventBusRegistered = false;

    private void registerEventBus() {
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    private void unregisterEventBus() {
        if (eventBusRegistered) {
            eventBusRegistered = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy so no network event reaches the destroyed views.
        unregisterEventBus();
        if (downloader != null) {
            // Detaches the listener so later progress callbacks do not update the views of this
            // destroyed activity.
            downloader.setDownloadListener(null);
        }
    }
}
