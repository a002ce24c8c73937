/*
 * Shows one day's completed workout as a list, with a header of days practiced, rank, minutes and
 * calories, and offers two ways to share it: as a record post or as a watermarked photo. The day
 * key arrives as a yyyyMMdd intent extra and defaults to today. requestCourseDayData fetches a
 * CourseDayBean, and refreshAdapter then pushes it into CourseShareAdapter. The photo path runs
 * camera permission, then watermark preparation (resumed through pendingAction in
 * onPrepareFinished), then the image picker, the watermark editor and finally the share screen.
 * The picker, the loaded data and the picked file survive rotation through RetainedState, while
 * the reward state drives the share-bar label and is cleared by EventBus events.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.common.utils.DisplayUtil;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.SectionAdapter;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.controller.fitnessvideo.CourseDayBean;
import com.talsaro.fitness.base.controller.fitnessvideo.CourseItem;
import com.talsaro.fitness.base.controller.fitnessvideo.OnFinishCourseDayCallback;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.fitness.base.controller.reward.EventShareReward;
import com.talsaro.fitness.base.controller.reward.RewardOP;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.review.watermask.PrepareListener;
import com.talsaro.fitness.base.permission.PermissionRequestCode;
import com.talsaro.fitness.base.permission.PermissionUtil;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.ImagePicker;
import com.talsaro.fitness.base.ui.tools.OnPickImageListener;
import com.talsaro.fitness.base.ui.widget.ShareView;
import com.talsaro.statistics.YDStatistics;

import com.talsaro.yue.fitness_video.AppResources;
import com.talsaro.yue.fitness_video.controller.share.ShareRecordData;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseToShareActivity extends ActivitySportBase implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, PrepareListener, OnPickImageListener {
    private static final String TAG = "CourseToShareActivity";
    /**
     * Request codes handed to ImagePicker for camera and gallery and to the watermark editor.
     * onActivityResult lets the picker claim its two codes before it matches the editor code.
     */
    private static final int REQUEST_CODE_CAMERA = 29;
    private static final int REQUEST_CODE_GALLERY = 28;
    private static final int REQUEST_CODE_WATERMARK_EDIT = 27;
    private RecyclerView recyclerView;
    /**
     * Day summary read by the list, the share bitmap and the share record. It is replaced by the
     * fetched bean on success and restored from RetainedState after a configuration change.
     */
    private CourseDayBean courseDay;
    /**
     * yyyyMMdd key sent with the course-day request.
     */
    private String dayId;
    private CourseShareAdapter adapter;
    private ShareView shareView;
    private SharePopup sharePopup;
    private Calendar calendar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Image returned by the picker, kept so the share screen opened after editing gets the same
     * file the editor received.
     */
    private File pickedImageFile;
    /**
     * Local midnight of the day in dayId. It is the share record's timestamp after dividing by
     * 1000, the date in the header title, and the basis of the same-day reward check.
     */
    private long dayTimeMillis;
    private ImagePicker imagePicker = null;
    // Action to resume once the watermark resources are prepared: 2 = pick image, 3 = share
    private int pendingAction = 0;

    /**
     * Static, so the record built in onPickImage is still reachable when the editor result arrives
     * in onActivityResult.
     */
    private static Record shareRecord;
    /**
     * Set when the server reports an available share reward for today, passed to the share screen,
     * and reset by EventShareReward.
     */
    private boolean shareRewardPending = false;

    /**
     * Only the first request shows the blocking progress dialog; later pull-to-refresh requests
     * rely on the refresh spinner instead.
     */
    private boolean firstLoad = true;
    private boolean progressEnabled = true;

    /**
     * Reduces the timestamp to a yyyyMMdd key, so any instant within a day opens that same day;
     * loadDayFromIntent parses it back with the same pattern.
     */
    public static void launch(Context context, long createTimeMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateText = dateFormat.format(new Date(createTimeMillis));
        Intent intent = new Intent(context, CourseToShareActivity.class);
        intent.putExtra("day_id", dateText);
        context.startActivity(intent);
    }

    /**
     * Returned from onRetainCustomNonConfigurationInstance so a rotation keeps the picker with its
     * pending request, the loaded bean and the picked file without refetching.
     */
    private static class RetainedState {
        ImagePicker imagePicker;
        CourseDayBean courseDay;
        File imageFile;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        RetainedState state = new RetainedState();
        state.imagePicker = imagePicker;
        state.courseDay = this.courseDay;
        state.imageFile = pickedImageFile;
        return state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_course_complete_share);
        EventBus.getDefault().register(this);

        // Must run first, because requestCourseDayData sends dayId and the header title formats
        // dayTimeMillis.
        loadDayFromIntent();

        // The RecyclerView must exist before refreshAdapter sets its adapter.
        initViews();

        RetainedState retainedState = (RetainedState) getLastCustomNonConfigurationInstance();
        if (retainedState != null) {
            this.imagePicker = retainedState.imagePicker;
            if (this.imagePicker != null) {
                // Points the retained picker's callbacks at this new instance, since the previous
                // activity has been destroyed.
                this.imagePicker.updateListener(this, this);
            }
            this.courseDay = retainedState.courseDay;
            this.pickedImageFile = retainedState.imageFile;
        } else {
            // Only a fresh start fetches; a recreated instance reuses the retained bean.
            requestCourseDayData();
        }
        // Binds whatever bean is present now; on a fresh start that is the one from
        // CourseDayBean.instance() until the network callback replaces it.
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this once a share reward has been granted. It restores the plain label and
     * stops the pending flag from reaching the share screen.
     */
    public void onEvent(EventShareReward event) {
        shareView.setText(getString(AppResources.StringRes.share));
        shareRewardPending = false;
    }

    /**
     * With no extra, the day defaults to today: dayBeginningOf gives midnight, which becomes both
     * the key and the time. With an extra, the key is parsed with the same pattern, giving
     * midnight of that day in the default time zone.
     */
    private void loadDayFromIntent() {
        dayId = getIntent().getStringExtra("day_id");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                ("yyyyMMdd");
        if (dayId == null) {
            long dayBeginning = TimeUtil.dayBeginningOf(System.currentTimeMillis());
            Date date = new Date(dayBeginning);
            dayId = simpleDateFormat.format(date);
            dayTimeMillis = date.getTime();
        } else {
            dayTimeMillis = simpleDateFormat.parse(dayId, new ParsePosition(0)).getTime();
        }
    }

    /**
     * Pull-to-refresh is routed to onRefresh and taps on the share bar to onClick.
     */
    private void initViews() {
        setTitle("");
        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.id.layout_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(AppResources.ColorRes
                .color_fce500));
        recyclerView = (RecyclerView) findViewById(AppResources.id.rv_course_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareView = (ShareView) findViewById(AppResources.id.layout_share);
        shareView.setText(getString(AppResources.StringRes.share));

        refreshLayout.setOnRefreshListener(this);
        shareView.setOnClickListener(this);
    }

    /**
     * Each outcome dismisses the progress dialog and stops the refresh spinner, so neither stays
     * on screen. When offline, no request is sent and a toast asks the user to check the network.
     * The reward status is re-queried on every call, independent of the course request.
     */
    private void requestCourseDayData() {
        if (firstLoad) {
            firstLoad = false;
            showProgress(getResources().getString(AppResources.StringRes.weekreport_loading),
                         false, null);
        }
        courseDay = CourseDayBean.instance();
        if (NetUtil.isNetWorkConnected(this)) {
            courseDay.getCourseDayData(dayId, 0, new OnFinishCourseDayCallback() {
                @Override
                public void onFinishCourseDay(NetResult result, CourseDayBean courseDayBean) {
                    if (result.ok()) {
                        // The bean is replaced before refreshing so that the adapter, the share
                        // bitmap and the share record all read the fetched values.
                        courseDay = courseDayBean;
                        refreshAdapter();
                    } else {
                        showToast(result.msg());
                    }
                    dismissProgress();
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            dismissProgress();
            refreshLayout.setRefreshing(false);
            showToast(AppResources.StringRes.please_check_the_network_status);
        }
        refreshRewardStatus();
    }

    /**
     * Creates the adapter once and afterwards only swaps its data; setData ignores null, so the
     * previously bound data stays.
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new CourseShareAdapter(this, courseDay);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(courseDay);
        }
        adapter.reloadData();
    }


    /**
     * A positive time is formatted as yyyy-MM-dd; zero or negative falls back to the current time
     * from a new Calendar.
     */
    private String formatDate(long timeInMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        if (timeInMillis > 0) {
            return simpleDateFormat.format(new Date(timeInMillis));
        }
        timeInMillis = calendar.getTimeInMillis();
        return simpleDateFormat.format(new Date(timeInMillis));
    }

    @Override
    public void onClick(View v) {
        // Only the share bar is handled; it reports the click, opens the popup and logs a
        // statistics event.
        if (v.getId() == AppResources.id.layout_share) {
            Report.reportMsg("body_share_click", AppInstance.uidStr());
            showSharePopup();
            YDStatistics.onEvent("share_record_bn_clicked");
        }
    }

    /**
     * Inflates a detached copy of the header layout and measures it at exactly the screen width
     * with unbounded height. It fills the same four figures as the list header, without the title,
     * and renders the inner frame. day_cost_time is divided by 60 for the minutes string (1830
     * gives 30, remainder dropped) and day_caloric by 1000 (245600 gives 245).
     */
    public Bitmap buildShareBitmap() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout shareHeadLayout = (LinearLayout) inflater.inflate(AppResources.layout
                .item_course_share_head, null);
        int displayWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        shareHeadLayout.measure(View.MeasureSpec.makeMeasureSpec(displayWidth, View
                        .MeasureSpec
                        .EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // A detached view has no size until it is measured and laid out, and captureLayout reads
        // the children's laid-out heights and the frame width.
        shareHeadLayout.layout(0, 0, displayWidth, shareHeadLayout.getMeasuredHeight());

        FrameLayout headView = (FrameLayout) shareHeadLayout.findViewById(AppResources.id
                .fl_head_view);

        TextView dayIndex = (TextView) headView.findViewById(AppResources.id
                .tv_sv_share_day_index);
        TextView rank = (TextView) headView.findViewById(AppResources.id
                .tv_sv_share_rank);
        TextView time = (TextView) headView.findViewById(AppResources.id
                .tv_sv_share_time);
        TextView calories = (TextView) headView.findViewById(AppResources.id
                .tv_sv_share_calories);

        dayIndex.setText(getString(AppResources.StringRes
                .practice_x_days, courseDay.getDays()));
        rank.setText(CourseToShareActivity.this.getString(AppResources.StringRes
                .fitness_rank, courseDay.getRank()));
        time.setText(getString(AppResources.StringRes
                .today_practice_x_minute, courseDay.getDay_cost_time() / 60));
        calories.setText(getString(AppResources.StringRes
                .today_cost_x_calories, courseDay.getDay_caloric() / 1000));

        Bitmap nowBitmap = captureLayout(headView);

        return nowBitmap;
    }

    /**
     * Bitmap width is the frame's width, and height is the sum of its direct children's heights:
     * children of 300 and 120 px give 420. Each child is painted white first, so transparent
     * regions do not show the RGB_565 bitmap's initial black.
     */
    public static Bitmap captureLayout(FrameLayout headView) {
        int height = 0;
        for (int i = 0; i < headView.getChildCount(); i++) {
            height = headView.getChildAt(i).getHeight() + height;
            headView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(headView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        headView.draw(canvas);
        return bitmap;
    }

    /**
     * A new popup is built on every tap. The record item leads to shareToRecord, and the puzzle
     * item leads to the photo flow once camera permission is held.
     */
    private void showSharePopup() {
        sharePopup = SharePopup.create(this, AppResources.layout
                .popup_course_complete_share);
        sharePopup.setItemClickListener(AppResources.id.layout_fitness_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                shareToRecord();
                YDStatistics.onEvent("share_record_to_record");
            }
        });
        sharePopup.setItemClickListener(AppResources.id.layout_puzzle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code passed here is the one onRequestPermissionsResult checks; a
                // grant there resumes through onPuzzleSelected.
                if (PermissionUtil.hasPermission(CourseToShareActivity.this, Manifest.permission
                                .CAMERA,
                        PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera))) {
                    onPuzzleSelected();
                }
                YDStatistics.onEvent("share_record_to_photo");
            }
        });

        sharePopup.setButtonClickListener(AppResources.id.btn_close_popup, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        sharePopup.showAt(shareView);
    }

    /**
     * Shared by a direct tap with permission already held and by the permission-grant path; both
     * close the popup before picking.
     */
    private void onPuzzleSelected() {
        sharePopup.dismiss();
        pickImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, since one camera permission is asked for. Other
        // request codes fall through to the base class.
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera)) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPuzzleSelected();
            } else {
                showToast(getString(AppResources.StringRes.permission_camera_denied));
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A group_run_id of -1 skips sharing entirely. Otherwise the header bitmap is saved as a JPEG
     * at quality 80 to a temp file. That file goes to the review module along with the title of
     * each course item in list order.
     */
    private void shareToRecord() {
        NEBitmap bitmap = new NEBitmap(buildShareBitmap());
        if (courseDay.getGroup_run_id() != -1) {
            File file = PathMgr.tmpImageFile();
            ImageUtil.saveBitmap2file(bitmap.bitmap(), file, Bitmap.CompressFormat.JPEG, 80);
            ShareRecordData shareRecordData = new ShareRecordData(courseDay, getResources(), bitmap, file);
            ArrayList<String> actions = new ArrayList<>();
            List<CourseItem> courseItemList = courseDay.getCourseItemList();
            int count = courseItemList.size();
            for (int i = 0; i < count; ++i) {
                actions.add(courseItemList.get(i).getTitle());
            }
            ModuleHub.moduleReview().toActivityRecordShare(this, actions,
                    shareRecordData);
        }
    }

    /**
     * When watermark resources need preparing, a progress dialog is shown and onPrepareFinished
     * re-enters here through pendingAction 2 to show the picker. The picker is created lazily once
     * and then reused, including after rotation.
     */
    private void pickImage() {
        pendingAction = 2;
        if (ModuleHub.moduleReview().getWaterMaskMgr().needPrepare()) {
            showProgress();
            ModuleHub.moduleReview().getWaterMaskMgr().tryPrepare(this);
        } else {
            if (imagePicker == null) {
                imagePicker = new ImagePicker(REQUEST_CODE_CAMERA, REQUEST_CODE_GALLERY, this,
                        this);
            }
            imagePicker.show(this, this);
        }
    }

    @Override
    public void onPickImage(File file) {
        // A null file is only logged and the flow stops here.
        if (null == file) {
            YDLog.e(TAG, "file null");
            return;
        }
        // The record gets the day start in seconds and day_cost_time/60 as minutes, but
        // day_caloric is passed undivided, unlike the on-screen figure.
        shareRecord = Record.buildFitnessShareRecord(dayTimeMillis / 1000, courseDay.getDay_cost_time() / 60, courseDay.getDay_caloric());
        pickedImageFile = file;
        // The editor's result returns to onActivityResult under REQUEST_CODE_WATERMARK_EDIT.
        ModuleHub.moduleReview().toActivityImageWaterAndFilterEdit(this, shareRecord, file, REQUEST_CODE_WATERMARK_EDIT);
    }

    /**
     * Pick failures are ignored without any message.
     */
    @Override
    public void onPickImageError(int failReason) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no share reward can be pending, the label is reset to plain share on every resume.
        if (!RewardOP.mayHasShareReward()) {
            shareView.setText(getString(AppResources.StringRes.share));
        }
    }

    /**
     * Closes the popup and, when watermark resources still need preparing, starts that with a
     * progress dialog; onPrepareFinished calls back here because pendingAction is 3. When nothing
     * needs preparing, it only closes the popup.
     */
    public void prepareAndRetryShare() {
        pendingAction = 3;
        sharePopup.dismiss();
        if (ModuleHub.moduleReview().getWaterMaskMgr().needPrepare()) {
            showProgress();
            ModuleHub.moduleReview().getWaterMaskMgr().tryPrepare(CourseToShareActivity.this);
            return;
        }
    }

    @Override
    public void onPrepareFinished(NetResult ret) {
        // The dialog is dismissed on both outcomes. On failure, pendingAction is left unchanged
        // and the server message is shown.
        dismissProgress();
        if (ret.ok()) {
            if (pendingAction == 2) {
                pickImage();
            } else if (pendingAction == 3) {
                prepareAndRetryShare();
            }
        } else {
            showToast(ret.msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance and returns true for its own camera and gallery codes,
        // reporting the file through onPickImage.
        if (imagePicker != null && imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == REQUEST_CODE_WATERMARK_EDIT) {
            // Only a confirmed edit opens the share screen, using the record and file from
            // onPickImage; a cancelled edit does nothing.
            if (resultCode == RESULT_OK) {
                ModuleHub.moduleReview().toActivityImageShare(this, shareRecord, pickedImageFile,
                        shareRewardPending);
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshRewardStatus() {
        // Rewards apply only to the current day. For today, an ok reply switches the label to the
        // reward text and sets the pending flag. For past days, the status is still queried
        // without a callback and the label stays plain.
        if (TimeUtil.isSameDay(dayTimeMillis, System.currentTimeMillis())) {
            RewardOP.checkShareRewardStatus(new YDNetWorkBase.YDNetCallBack() {
                @Override
                public void onNetFinished(NetResult ret) {
                    if (ret.ok()) {
                        shareView.setText(getString(AppResources.StringRes
                                .share_get_reward_absolutely));
                        shareRewardPending = true;
                    } else {
                        shareView.setText(getString(AppResources.StringRes.share));
                    }
                }
            });
        } else {
            RewardOP.checkShareRewardStatus(null);
            shareView.setText(getString(AppResources.StringRes.share));
        }
    }

    /**
     * Pull-to-refresh refetches the same day and re-checks the reward.
     */
    @Override
    public void onRefresh() {
        requestCourseDayData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }

    /**
     * A single-section list: a header with the day's totals and date, then one row per course
     * item. It reads courseDay and courseItems as last set through the constructor or setData.
     */
    class CourseShareAdapter extends SectionAdapter {
        Context context;
        List<CourseItem> courseItems;
        CourseDayBean courseDay;

        public CourseShareAdapter(Context context, CourseDayBean item) {
            this.context = context;
            if (item != null) {
                courseDay = item;
                courseItems = item.getCourseItemList();
            }
        }

        public void setData(CourseDayBean item) {
            if (item != null) {
                courseDay = item;
                courseItems = item.getCourseItemList();
            }
        }

        @Override
        protected int getSectionCount() {
            return 1;
        }

        @Override
        protected int getItemCountForSection(int section) {
            return courseItems.size();
        }

        @Override
        protected boolean hasSectionHeader() {
            return true;
        }

        @Override
        protected View headerView(ViewGroup parent) {
            // Inflated into the parent without attaching it, then forced to full width and wrapped
            // height; the content is filled in updateHeaderView.
            View headView = LayoutInflater.from(context).inflate(AppResources.layout
                    .item_course_share_head, parent, false);
            LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT);
            headView.setLayoutParams(layoutLp);
            return headView;
        }

        @Override
        protected void updateHeaderView(int section, View view) {
            // Shows the same four figures as buildShareBitmap, plus a title with dayTimeMillis
            // formatted as yyyy-MM-dd through the activity's formatDate.
            TextView dayIndex = (TextView) view.findViewById(AppResources.id.tv_sv_share_day_index);
            TextView rank = (TextView) view.findViewById(AppResources.id.tv_sv_share_rank);
            TextView time = (TextView) view.findViewById(AppResources.id.tv_sv_share_time);
            TextView calories = (TextView) view.findViewById(AppResources.id.tv_sv_share_calories);
            TextView title = (TextView) view.findViewById(AppResources.id.tv_sv_share_title);
            dayIndex.setText(getString(AppResources.StringRes.practice_x_days, courseDay.getDays()));
            rank.setText(getString(AppResources.StringRes.fitness_rank, courseDay.getRank()));
            time.setText(getString(AppResources.StringRes.today_practice_x_minute, courseDay
                    .getDay_cost_time() / 60));
            calories.setText(getString(AppResources.StringRes.today_cost_x_calories, courseDay
                    .getDay_caloric() / 1000));
            title.setText(getString(AppResources.StringRes.you_complete_those_course,
                    formatDate(dayTimeMillis)));
        }

        @Override
        protected View itemView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(AppResources.layout
                    .item_course_share_child, parent, false);
            LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT);
            view.setLayoutParams(layoutLp);
            return view;
        }

        @Override
        protected void onItemClicked(int section, int itemPosition) {

        }

        @Override
        protected void updateItemView(int section, int itemPosition, View view) {
            TextView title1 = (TextView) view.findViewById(AppResources.id.tv_course_share_title_1);
            TextView title2 = (TextView) view.findViewById(AppResources.id.tv_course_share_title_2);
            TextView counts = (TextView) view.findViewById(AppResources.id.tv_course_share_counts);
            TextView times = (TextView) view.findViewById(AppResources.id.tv_course_share_times);
            title1.setText(courseItems.get(itemPosition).getTitle());
            title2.setText(courseItems.get(itemPosition).getSubTitle());
            counts.setText("完成次数：" + courseItems.get(itemPosition).getCount());
            // Times above 3600 show as h:mm:ss, so 3725 gives 1:02:05; anything else shows as
            // m:ss, so 125 gives 2:05 and exactly 3600 gives 60:00.
            int timeValue = courseItems.get(itemPosition).getTime();
            if (timeValue > 3600) {
                times.setText("时间：" + String.format("%1$01d:%2$02d:%3$02d", timeValue / 3600,
                        timeValue % 3600 / 60, timeValue % 60));
            } else {
                times.setText("时间：" + String.format("%1$01d:%2$02d",
                        timeValue / 60, timeValue % 60));
            }
        }
    }
}
