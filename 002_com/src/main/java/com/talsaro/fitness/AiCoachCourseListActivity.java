/*
 * Lists AI courses with pull-to-refresh and no paging. The presenter's query fills the list
 * through updateBean, which clears and refills one field list, then shows either the list or the
 * empty panel. A pull calls onRefeshData, which shows the spinner and queries again, and
 * updateBean or onFail hides the spinner. The screen reuses the action screen's layout and relies
 * on its ids, and String events from EventBus are only logged.
 */
package com.talsaro.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.aicoach.course.AiCourseAdapter;
import com.talsaro.fitness.aicoach.course.AiCourseBean;
import com.talsaro.fitness.aicoach.course.AiCoursePresent;
import com.talsaro.fitness.aicoach.course.IAiCourseView;
import com.talsaro.sport.aicoach.R;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiCoachCourseListActivity extends ActivitySportBase implements IAiCourseView, RefreshLoadMoreRecyclerView.OnRefeshDataListener {

    private RelativeLayout relativeLayoutEmpty;
    private RefreshLoadMoreRecyclerView loadMoreRecyclerView;
    private AiCourseAdapter aiCourseAdapter;
    private AiCoursePresent aiCoursePresent;
    private List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
    public static final String TAG = "AiCoachCourseListActivity";

    private void initData() {
        aiCoursePresent = new AiCoursePresent(this);
        aiCoursePresent.query();
    }

    private void initView() {
        relativeLayoutEmpty = findViewById(R.id.rl_empty);
        loadMoreRecyclerView = findViewById(R.id.rv_content);
        aiCourseAdapter = new AiCourseAdapter();
        // Pull-to-refresh is on and routed to onRefeshData; load-more is off.
        loadMoreRecyclerView.setEnableRefresh(true);
        loadMoreRecyclerView.setRefreshable(true);
        loadMoreRecyclerView.setEnableLoadMore(false);
        loadMoreRecyclerView.setAdapter(aiCourseAdapter);
        loadMoreRecyclerView.setOnRefreshListener(this);
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, AiCoachCourseListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the action screen's layout, and initView needs its rl_empty and rv_content ids.
        setContentView(R.layout.activity_ai_coach_action);
        setTitle("AI课程库");
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String value) {
        YDLog.debegE(TAG, "value:" + value);
    }

    @Override
    public void onFail(int code, String msg) {
        // Failures end the refresh spinner and toast. The panel and list keep whatever visibility they last had.
        loadMoreRecyclerView.setRefreshing(false);
        showToast(msg);
    }

    @Override
    public void updateBean(AiCourseBean aiActionBean) {
        loadMoreRecyclerView.setRefreshing(false);
        loadMoreRecyclerView.setLoadingMore(false);
        // The same list object goes to the adapter on each update, so it is cleared first. Without
        // that, a refresh would append the courses again after the old ones.
        multiItemEntityList.clear();
        List<AiCourseBean.CourseInfos> courseInfos = aiActionBean.courseInfos;
        // A null or empty courseInfos leaves the list empty, which brings up the empty panel
        // below.
        if (courseInfos != null && !courseInfos.isEmpty()) {
            multiItemEntityList.addAll(courseInfos);
        }
        aiCourseAdapter.setNewData(multiItemEntityList);
        aiCourseAdapter.notifyDataSetChanged();
        if (multiItemEntityList.isEmpty()) {
            relativeLayoutEmpty.setVisibility(View.VISIBLE);
            loadMoreRecyclerView.setVisibility(View.GONE);
        } else {
            relativeLayoutEmpty.setVisibility(View.GONE);
            loadMoreRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefeshData() {
        // The spinner is turned on here and turned off by updateBean or onFail when the query
        // answers.
        loadMoreRecyclerView.setRefreshing(true);
        aiCoursePresent.query();
    }

    @Override
    public void onLoadMoreData() {

    }
}
