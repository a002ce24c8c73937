package com.talsaro.common.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;

/**
 * A vertical list that refreshes when pulled down and asks for more when its last item comes into view. The
 * load-more view sits below the list while loading more is enabled.
 */
public class RefreshLoadMoreRecyclerView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final LinearLayout content;
    private View footer;
    private LoadMoreView loadMoreView;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean loadingMore;

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the pull starts a refresh only when the list is at its top
        setOnChildScrollUpCallback((parent, child) -> recyclerView.canScrollVertically(-1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int count = view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
                int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                if (enableLoadMore && !loadingMore && !isRefreshing() && loadMoreListener != null
                        && count > 0 && last == count - 1) {
                    setLoadingMore(true);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** view is shown below the list; loadMoreView shows whether more is loading; listener is asked for more. */
    public void setLoadMoreView(View view, LoadMoreView loadMoreView, OnLoadMoreListener listener) {
        if (footer != null) {
            content.removeView(footer);
        }
        footer = view;
        this.loadMoreView = loadMoreView;
        this.loadMoreListener = listener;
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setEnableLoadMore(enableLoadMore);
    }

    public void setRefreshable(boolean refreshable) {
        setEnabled(refreshable);
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
        if (footer != null) {
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void setLoadingMore(boolean loading) {
        loadingMore = loading;
        if (loadMoreView != null) {
            loadMoreView.setLoading(loading);
        }
    }

    /** Pull-to-refresh and load-more in one listener (the older lists' form). */
    public interface OnRefeshDataListener {
        void onRefeshData();

        void onLoadMoreData();
    }

    public void setOnRefreshListener(final OnRefeshDataListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefeshData();
            }
        });
        loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMoreData();
            }
        };
    }

    /** Whether pulling down refreshes (the action and course lists' form of setRefreshable). */
    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** As above, for a list whose one listener also loads more. */
    public void setLoadMoreView(View view, LoadMoreView loadMoreView, final OnRefeshDataListener listener) {
        setLoadMoreView(view, loadMoreView, (OnLoadMoreListener) listener::onLoadMoreData);
    }
}
