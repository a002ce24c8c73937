/*
 * Shows banners and actions in a two-column grid, loaded through AiActionPresent. It loads when
 * the view is created, whenever an ActionEvent is posted, and when the empty view's text is
 * tapped. updateBean puts the banners first, or one EmptyView placeholder when there are none,
 * followed by the actions. Both view callbacks return early once the fragment's view is gone,
 * because results can arrive after it is destroyed.
 */
package com.talsaro.fitness.aicoach.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The AI tab of the main screen (route /aiCoach/fragment/aiCoachHome): banner cards and the actions the coach
 * counts, two to a row; a tap on an action opens its preview. The same list as AiCoachActionActivity.
 */
@Route(path = "/aiCoach/fragment/aiCoachHome")
public class AiCoachActionFragment extends Fragment implements IAiActionView {

    private TextView tvEmptyType;
    private RelativeLayout relativeLayoutEmpty;
    private RefreshLoadMoreRecyclerView loadMoreRecyclerView;
    private AiActionAdapter aiActionAdapter;
    private GridLayoutManager gridLayoutManager;
    private IAiActionPresent aiActionPresent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ai_coach_action, container, false);
        relativeLayoutEmpty = view.findViewById(R.id.rl_empty);
        loadMoreRecyclerView = view.findViewById(R.id.rv_content);
        tvEmptyType = view.findViewById(R.id.tv_empty_type);
        aiActionAdapter = new AiActionAdapter();
        // Refresh and load-more are turned off because the whole list arrives in one query.
        loadMoreRecyclerView.setRefreshable(false);
        loadMoreRecyclerView.setRefreshing(false);
        loadMoreRecyclerView.setEnableLoadMore(false);
        loadMoreRecyclerView.setAdapter(aiActionAdapter);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // banners and the empty guide take the whole row, actions one column each
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any item that is not TYPE_ACTION fills both columns, and positions past the end
                // of the data take one. For example, one banner and three actions give the rows
                // [banner], [a1 a2], [a3].
                List<MultiItemEntity> data = aiActionAdapter.getData();
                return position < data.size() && data.get(position).getItemType() != AiActionBean.TYPE_ACTION ? 2 : 1;
            }
        });
        loadMoreRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        // The listener reads aiActionPresent only at tap time, so it may be assigned after this
        // line.
        tvEmptyType.setOnClickListener(v -> aiActionPresent.query());
        aiActionPresent = new AiActionPresent(this);
        aiActionPresent.query();
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent actionEvent) {
        aiActionPresent.query();
    }

    @Override
    public void onFail(int code, String msg) {
        if (getView() == null) {
            return;
        }
        // Only code -102 swaps the list for the empty view with the network-error text; other
        // codes leave the list as it is, and every failure shows a toast.
        if (code == -102) {
            relativeLayoutEmpty.setVisibility(View.VISIBLE);
            loadMoreRecyclerView.setVisibility(View.GONE);
            tvEmptyType.setText(R.string.ai_action_net_error);
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateBean(AiActionBean aiActionBean) {
        if (getView() == null) {
            return;
        }
        List<MultiItemEntity> items = new ArrayList<>();
        List<SubCardInfos> subCardInfos = aiActionBean.subCardInfos;
        if (subCardInfos == null || subCardInfos.isEmpty()) {
            // With no banners, a single EmptyView item takes the first row and spans both columns.
            items.add(new AiActionBean.EmptyView());
        } else {
            items.addAll(subCardInfos);
        }
        if (aiActionBean.actionInfos != null) {
            items.addAll(aiActionBean.actionInfos);
        }
        // setNewData replaces the whole list. The empty view is hidden here in case an earlier
        // -102 failure showed it.
        aiActionAdapter.setNewData(items);
        relativeLayoutEmpty.setVisibility(View.GONE);
        loadMoreRecyclerView.setVisibility(View.VISIBLE);
    }
}
