/*
 * Lists the users who liked a post, opened by topic id, and opens a user's profile when a row is
 * tapped. Pages come from queryLikeUsers in the "all" scope starting at offset; each reply is
 * handed to the adapter and advances offset. The scroll callbacks record the visible count and
 * scroll state. loadMoreIfNeeded fetches the next page when scrolling stops, the loading flag is
 * clear and the adapter holds fewer items than totalCount.
 */
package com.talsaro.fitness.ui.discovery.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsaro.common.base.CancelAble;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.controller.account.AccountTopicApi;
import com.talsaro.fitness.ui.discovery.dynamic.adapter.DynamicLikeAdapter;
import com.talsaro.fitness.ui.person.ActivityPersonInfoDisplay;

public class ActivityDynamicLikeList extends ActivitySportBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private int topicId;
    private ListView listView;
    private DynamicLikeInfo likeInfo;
    private DynamicLikeAdapter adapter;

    /**
     * Visible row count from the last onScroll; it is 0 before any rows are laid out, which blocks
     * paging.
     */
    private int visibleCount = 0;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Set when a load-more attempt starts; it stops loadMoreIfNeeded from starting another attempt
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Upper bound on the adapter count in loadMoreIfNeeded; each response replaces it.
     */
    private int totalCount = 9;
    /**
     * Offset sent with the next request; it starts at 0 and each response replaces it with the
     * returned value.
     */
    private int offset = 0;

    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, ActivityDynamicLikeList.class);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_like_list);
        initViews();
        setupList();

    }

    private void initViews() {
        setTitle("赞");
        listView = (ListView) findViewById(R.id.list_view_dynamic_assist);
    }

    private void setupList() {
        this.topicId = getIntent().getIntExtra("topic_id", 0);
        showProgress();
        adapter = new DynamicLikeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadLikes();
    }

    private void loadLikes() {
        AccountTopicApi.queryLikeUsers(topicId, offset, "all", new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int n, String msg, T data, CancelAble addr) {
                dismissProgress();
                if (0 == n && data instanceof DynamicLikeInfo) {
                    likeInfo = (DynamicLikeInfo) data;
                    adapter.setLikeInfo(likeInfo);
                    offset = likeInfo.offset;
                    // totalCount becomes the size of the page just received, and loadMoreIfNeeded
                    // compares the adapter count against that size.
                    totalCount = likeInfo.assistUsers.size();
                } else {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile with the tapped row's user id and nick.
        DynamicLikeInfo.AssistUser assistUser = (DynamicLikeInfo.AssistUser) parent.getAdapter().getItem(position);
        ActivityPersonInfoDisplay.open(this, assistUser.user_id, assistUser.nick);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
        // Only scroll-state changes can trigger paging; onScroll just records the count.
        loadMoreIfNeeded();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalItemCount) {
        this.visibleCount = visibleCount;
    }


    private void loadMoreIfNeeded() {
        if (visibleCount > 0 &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                !loading) {
            loading = true;
            if (adapter.getCount() < totalCount) {
                loadLikes();
            }
        }
    }
}
