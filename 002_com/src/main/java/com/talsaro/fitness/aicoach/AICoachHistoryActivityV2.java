package com.talsaro.fitness.aicoach;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.aicoach.history.AiHistoryAdapter;
import com.talsaro.fitness.aicoach.history.AiHistoryPresent;
import com.talsaro.fitness.aicoach.history.IAiHistroyBaseBean;
import com.talsaro.fitness.aicoach.history.IAiHistroyView;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.sport.aicoach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's AI coach records (route /aiCoach/activity/ai_record, Mine's "运动记录"): the weekly rank, then the
 * records grouped by day, newest first, a page at a time as the list is scrolled to its end; a record opens its
 * result.
 */
@Route(path = "/aiCoach/activity/ai_record")
public class AICoachHistoryActivityV2 extends ActivitySportBase implements IAiHistroyView {
    private AiHistoryPresent present;
    private AiHistoryAdapter adapter;
    private RefreshLoadMoreRecyclerView rvHistory;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ai_history_title);
        setContentView(R.layout.activity_ai_coach_history);
        tvEmpty = findViewById(R.id.tv_empty);
        rvHistory = findViewById(R.id.rv_history);
        adapter = new AiHistoryAdapter();
        rvHistory.setAdapter(adapter);
        rvHistory.setRefreshable(false);
        LoadMoreView loadMoreView = new LoadMoreView(this);
        rvHistory.setLoadMoreView(loadMoreView, loadMoreView, () -> present.query());
        present = new AiHistoryPresent(this, this);
        present.query();
    }

    @Override
    public void updateAllList(List<IAiHistroyBaseBean> list) {
        // the presenter joins the next page's first day to the last day shown
        present.presentList.clear();
        present.presentList.addAll(list);
        adapter.setNewData(new ArrayList<>(list));
        tvEmpty.setVisibility(View.GONE);
        rvHistory.setLoadingMore(false);
        rvHistory.setEnableLoadMore(present.getHas_more() == 1);
    }

    @Override
    public void onFail(String msg, int code) {
        rvHistory.setLoadingMore(false);
        if (code == 302) {
            // no (more) records
            rvHistory.setEnableLoadMore(false);
            tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            showToast(msg);
        }
    }
}
