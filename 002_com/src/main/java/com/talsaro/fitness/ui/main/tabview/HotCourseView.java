/*
 * Shows the hot recommended courses from a MyCourse list, together with an add-course entry and a
 * reward button whose progress compares today's training time with a stored goal. The
 * three-argument constructor registers this view as the list's update listener, inflates the
 * layout, loads the adapter and sets the progress. Every list update or append reloads all rows.
 * The goal and reward state come from a per-uid preferences file that this class only reads.
 * Clicking the reward button hands the cached state to the supplied IntValueListener. release()
 * must be called to unregister from the course list.
 */
package com.talsaro.fitness.ui.main.tabview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.SectionAdapter;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.widget.ShareView;
import com.talsaro.fitness.controller.callback.IntValueListener;
import com.talsaro.fitness.base.fitness_video.MyCourse;
import com.talsaro.fitness.base.fitness_video.FitnessCourse;

/**
 *
 * @Description 热门推荐课程
 */
public class HotCourseView extends FrameLayout implements View.OnClickListener, ReleaseAble, BaseList.OnListUpdateListener {

    private RecyclerView recyclerView;
    private LinearLayout addCourseView;
    private ShareView rewardButton;

    private HotCourseAdapter adapter;
    /**
     * This is a cached copy of the last value read by refreshRewardState; onClick sends this copy,
     * not a fresh read.
     */
    private int rewardState;
    /**
     * The field is initialized before the constructor body runs, so the file name uses the uid at
     * creation time. The uid is prefixed to a fixed suffix, giving different uids separate files.
     */
    private SharedPreferences prefs = ShadowApp.preferences(AppInstance.uidStr() + "reward_state_share_pref");

    private MyCourse course;
    private IntValueListener rewardListener;

    public HotCourseView(Context context, MyCourse course, IntValueListener listener) {
        super(context);
        this.rewardListener = listener;
        this.course = course;
        initView();
    }

    /**
     * This constructor never calls initView, so course, adapter and the child views stay null.
     */
    public HotCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order matters. getView must run before addCourseView is wired and before updateProgress
     * touches rewardButton, and the adapter must be set before its first reloadData.
     */
    private void initView() {
        course.registerOnListUpdateListener(this);
        getView();
        addCourseView.setOnClickListener(this);
        adapter = new HotCourseAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.reloadData();
        updateProgress();
    }

    private void updateProgress() {
        int goal = prefs.getInt("aim_goal", 300);// 默认5分钟
        long todayBegin = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        // The millisecond day start is divided by 1000 before it is passed to the record query.
        int todaySecond = (int) TableActionRecord.getDayFitnessCostTime(todayBegin / 1000);
        // Both minute counts use integer division before the float math. With a goal of 300 and
        // 150 seconds trained, t = 2 and goal / 60 = 5, so progress is 0.4 rather than 0.5.
        float t = todaySecond / 60;
        float progress = 1.0f * t / (goal / 60); // 分钟比较
        rewardButton.setProgress(progress);
        refreshRewardState();
    }

    public void refreshRewardState() {
        // The state is reread on every call, so callers can refresh the button after the
        // preference changes.
        rewardState = prefs.getInt("reward_state", 16);
        // The button is made visible first so that leaving state 17, which hides it, shows it
        // again.
        rewardButton.setVisibility(VISIBLE);
        switch (rewardState) {
            case 16:
                rewardButton.setText(getResources().getString(R.string.reach_daily_goal_can_get_reword));
                break;
            case 17:
                rewardButton.setText(getResources().getString(R.string.reached_daily_goal_got_reword));
                rewardButton.setVisibility(GONE);
                break;
            case 18:
                rewardButton.setText(getResources().getString(R.string.to_get_reword));
                break;
            // Unknown values show the same text as 16, which is also what a missing key yields.
            default:
                rewardButton.setText(getResources().getString(R.string.reach_daily_goal_can_get_reword));
                break;
        }
    }

    private void getView() {
        // Inflating with a null root drops the root's own layout_ attributes; addView then applies
        // this FrameLayout's default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_hot_course, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.hot_view_recycleview);
        addCourseView = (LinearLayout) v.findViewById(R.id.hot_view_add_course);
        rewardButton = (ShareView) v.findViewById(R.id.btn_get_train_reward);
        rewardButton.setOnClickListener(this);
        addView(v);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hot_view_add_course:
                ModuleHub.moduleFitnessVideo().toActivityAllFitnessCourse(getContext());
                break;
            case R.id.btn_get_train_reward:
                // The listener receives the cached state and decides what the click does.
                rewardListener.onValue(rewardState);
                break;
        }
    }

    @Override
    public void release() {
        // The null check covers the AttributeSet constructor, which never sets course.
        if (course != null) {
            course.unregisterOnListUpdateListener(this);
        }
    }

    @Override
    public void onListUpdate(BaseList baseList) {
        // Any change reloads the whole list rather than individual rows.
        adapter.reloadData();
    }

    @Override
    public void onAppendAtEnd(BaseList baseList, int i) {
        // Appends also reload everything; the appended count i is not used.
        adapter.reloadData();
    }

    /**
     * The adapter has a single section with a header and one row per entry in course.data().
     */
    private class HotCourseAdapter extends SectionAdapter{

        /**
         * These fields hold the views of whichever row was bound last. findItemViews refreshes
         * them before each bindCourse call, so they are only valid for that row.
         */
        private RelativeLayout leftLayout;
        private SimpleDraweeView imageView;// 封面
        private TextView titleView;// 标题
        private TextView subtitleView;// 副标题
        private TextView numView;
        private TextView costTimeView;// 耗时
        private TextView caloricView;// 消耗卡路里

        @Override
        protected int getSectionCount() {
            return 1;
        }

        @Override
        protected int getItemCountForSection(int section) {
            return course.data().size();
        }

        @Override
        protected boolean hasSectionHeader() {
            return true;
        }

        @Override
        protected View headerView(ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_header_hot_recommend_course, parent, false);
        }

        @Override
        protected void updateHeaderView(int section, View header) {

        }

        @Override
        protected View itemView(ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_view_hot_recommend_course, parent, false);
        }

        @Override
        protected void updateItemView(int section, int row, View item) {
            // findItemViews must run first because bindCourse writes into the fields it sets.
            findItemViews(item);
            bindCourse(row);
        }

        private void bindCourse(int row) {
            FitnessCourse item = course.data().get(row);
            String image = item.getImageUrl();
            // An empty image, title or subtitle is skipped, leaving whatever the view already
            // shows.
            if (!TextUtils.isEmpty(image)) {
                imageView.setImageURI(Uri.parse(image));
            }
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String subTitle = item.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                subtitleView.setText(subTitle);
            }
            String num = Long.toString(item.getPeopleCount());
            numView.setText(num);
            String costTime = Long.toString(item.getCostTime());
            costTimeView.setText(costTime);
            // Integer division truncates, so a value of 45600 shows as "45".
            String caloric = Long.toString(item.getCaloric() / 1000);
            caloricView.setText(caloric);
        }

        private void findItemViews(View item) {
            leftLayout = (RelativeLayout) item.findViewById(R.id.fl_left);
            imageView = (SimpleDraweeView) item.findViewById(R.id.image_bg);
            titleView = (TextView) item.findViewById(R.id.hot_course_title_tv);
            subtitleView = (TextView) item.findViewById(R.id.hot_course_sub_title_tv);
            numView = (TextView) item.findViewById(R.id.hot_course_num);
            costTimeView = (TextView) item.findViewById(R.id.hot_course_cost_time);
            caloricView = (TextView) item.findViewById(R.id.hot_course_cost_caloric);
        }

        @Override
        protected void onItemClicked(int section, int row) {
            // The row index selects the course in course.data() whose id opens the detail screen.
            ModuleHub.moduleFitnessVideo().toActivityCourseDetail(getContext(), course.data().get(row).getCourseId());
        }
    }
}
