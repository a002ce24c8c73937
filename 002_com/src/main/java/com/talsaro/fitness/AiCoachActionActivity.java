/*
 * Shows the AI workout screen as a two-column grid filled from a presenter. The presenter's query
 * answers through updateBean, which builds one list of sub-course cards, or a single empty-guide
 * item when there are none, followed by the action entries, and hands it to the adapter. onFail
 * shows a retry panel for the network code. A span lookup, set again after each update, lets
 * type-2 items share a row while other items fill one. The query runs again when the empty-panel
 * text is tapped and on each ActionEvent received between onCreate and onDestroy.
 */
package com.talsaro.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.aicoach.action.AiActionAdapter;
import com.talsaro.fitness.aicoach.action.AiActionBean;
import com.talsaro.fitness.aicoach.action.AiActionPresent;
import com.talsaro.fitness.aicoach.action.IAiActionPresent;
import com.talsaro.fitness.aicoach.action.IAiActionView;
import com.talsaro.fitness.aicoach.course.SubCardInfos;
import com.talsaro.fitness.aicoach.history.ActionEvent;
import com.talsaro.sport.aicoach.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiCoachActionActivity extends ActivitySportBase implements IAiActionView {

    private TextView tvEmptyType;
    private RelativeLayout relativeLayoutEmpty;
    private RefreshLoadMoreRecyclerView loadMoreRecyclerView;
    private AiActionAdapter aiActionAdapter;
    private GridLayoutManager gridLayoutManager;
    private IAiActionPresent aiActionPresent;

    private void initData() {
        aiActionPresent = new AiActionPresent(this);
        aiActionPresent.query();
    }

    private void initView() {
        relativeLayoutEmpty = findViewById(R.id.rl_empty);
        loadMoreRecyclerView = findViewById(R.id.rv_content);
        tvEmptyType = findViewById(R.id.tv_empty_type);
        aiActionAdapter = new AiActionAdapter();
        // Refresh and load-more are all off, so new data comes only from the query calls in this
        // class.
        loadMoreRecyclerView.setEnableRefresh(false);
        loadMoreRecyclerView.setRefreshable(false);
        loadMoreRecyclerView.setRefreshing(false);
        loadMoreRecyclerView.setEnableLoadMore(false);
        loadMoreRecyclerView.setAdapter(aiActionAdapter);
        // Two columns; recycleStyle decides how many of them each item takes.
        this.gridLayoutManager = new GridLayoutManager(this, 2);
        loadMoreRecyclerView.setLayoutManager(gridLayoutManager);
        loadMoreRecyclerView.addItemDecoration(new GridDividerItemDecoration(15, this));
        // Tapping the empty-panel text, which onFail turns into a retry prompt, runs the same
        // query again.
        tvEmptyType.setOnClickListener((v) -> {
            if (this.aiActionPresent != null) {
                this.aiActionPresent.query();
            }
        });
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, AiCoachActionActivity.class));
    }

    /**
     * A new lookup is installed after each update, and it reads the adapter's data at layout time.
     * Example: a non-type-2 item followed by two type-2 items gives spans 2, 1, 1, so the two
     * type-2 items sit side by side. A position at or past the data size, such as 3 here, gets 1.
     */
    private void recycleStyle() {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (aiActionAdapter == null) {
                    return 1;
                }
                if (aiActionAdapter.getData().size() > position && aiActionAdapter.getData().get(position).getItemType() != 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_coach_action);
        setTitle("AI运动");
        // initView runs before initData so that the adapter and views exist before the query whose
        // results updateBean and onFail write into them.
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
    public void onEvent(ActionEvent actionEvent) {
        // A null event is ignored; any other event triggers a fresh query.
        if (actionEvent == null) {
            return;
        }
        if (this.aiActionPresent != null) {
            this.aiActionPresent.query();
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Only -102 swaps the list for the retry panel. Every code, this one included, still shows
        // the message as a toast.
        if (code == -102) {
            //说明是网络异常
            relativeLayoutEmpty.setVisibility(View.VISIBLE);
            loadMoreRecyclerView.setVisibility(View.GONE);
            tvEmptyType.setText("网络异常，点击重试");
        }
        showToast(msg);
    }

    @Override
    public void updateBean(AiActionBean aiActionBean) {
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        List<AiActionBean.ActionInfos> actionInfos = aiActionBean.actionInfos;
        List<SubCardInfos> subCardInfos = aiActionBean.subCardInfos;
        // The list starts with either the sub-cards or one empty-guide item, never both. Action
        // entries follow in their given order, and a null or empty actionInfos adds nothing.
        if (subCardInfos == null || subCardInfos.isEmpty()) {
            //添加空引导数据
            AiActionBean.EmptyView emptyView = new AiActionBean.EmptyView();
            multiItemEntityList.add(emptyView);
        } else {
            multiItemEntityList.addAll(subCardInfos);
        }
        if (actionInfos != null && !actionInfos.isEmpty()) {
            multiItemEntityList.addAll(actionInfos);
        }
        // setNewData replaces the adapter's contents with this list before the grid is redrawn and
        // the span lookup is reset.
        aiActionAdapter.setNewData(multiItemEntityList);
        aiActionAdapter.notifyDataSetChanged();
        recycleStyle();
        if (multiItemEntityList.isEmpty()) {
            tvEmptyType.setText("暂无内容");
            relativeLayoutEmpty.setVisibility(View.VISIBLE);
            loadMoreRecyclerView.setVisibility(View.GONE);
        } else {
            relativeLayoutEmpty.setVisibility(View.GONE);
            loadMoreRecyclerView.setVisibility(View.VISIBLE);
        }
    }


}
