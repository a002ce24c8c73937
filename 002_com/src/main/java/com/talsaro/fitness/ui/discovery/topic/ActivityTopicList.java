/*
 * Shows a feed of banner and topic rows in a pull-to-refresh, load-more RecyclerView, backed by
 * the instance returned by TopicManager.getInstance(). The activity is subscribed to that
 * manager's list updates, so the adapter is notified whenever its data changes. Query results go
 * to queryFinishedListener, which stops the indicators, follows hasMore or shows an error toast.
 * Loading more waits for a YDTimer started with 1500 before queryMore runs. The feed loads on
 * create and loads again on resume when AppInstance.isModifyTopicDetail is set.
 */
package com.talsaro.fitness.ui.discovery.topic;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.widget.recycleview.LoadMoreAdapter;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.fitness.controller.discovery.topics.TopicManager;
import com.talsaro.fitness.controller.discovery.topics.TopicRow;
import com.talsaro.fitness.ui.discovery.topic.holder.BannerViewHolder;
import com.talsaro.fitness.ui.discovery.topic.holder.DefaultTopicHolder;
import com.talsaro.fitness.ui.discovery.topic.holder.TopicViewHolder;

/**
 * 话题界面
 */
public class ActivityTopicList extends ActivitySportBase implements BaseList.OnListUpdateListener, RefreshLoadMoreRecyclerView.OnRefeshDataListener

{

    private RefreshLoadMoreRecyclerView refreshList;
    private TopicAdapter adapter;
    /**
     * The adapter reads its row count and rows straight from this manager's data().
     */
    private TopicManager topicManager;



    /**
     * Opens this screen through the base class's open helper.
     */
    public static void start2(Context context) {
        open(context, ActivityTopicList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        refreshList = (RefreshLoadMoreRecyclerView)findViewById(R.id.device_list);
        // initViews has to run before loadTopics because it is what assigns topicManager.
        initViews();
        loadTopics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set flag triggers a reload and is then cleared, so the next resume does not reload
        // again.
        if (AppInstance.isModifyTopicDetail) {
            loadTopics();
            AppInstance.isModifyTopicDetail = false;
        }
    }

    private void loadTopics() {
        // With a null listener, this query reaches the screen only through onListUpdate, so
        // neither the indicators nor the toast are touched.
        topicManager.query(null);
    }

    private void initViews() {
        setTitle("话题");

        refreshList.setBackgroundColor(getResources().getColor(R.color.color_d8d8d8));
        topicManager = TopicManager.getInstance();
        topicManager.registerOnListUpdateListener(this);
        LoadMoreView loadMoreView = new LoadMoreView(this);
        // The activity itself is passed as the load-more handler.
        refreshList.setLoadMoreView(loadMoreView,loadMoreView,this);
        refreshList.setRefreshable(true);
        refreshList.setOnRefreshListener(this);
        adapter = new TopicAdapter();
        refreshList.setAdapter(adapter);
        refreshList.setEnableLoadMore(true);
        //刷新topic_list
        refreshList.setOnRefreshListener(new RefreshLoadMoreRecyclerView.OnRefeshDataListener() {
            @Override
            public void onRefeshData() {
                refreshList.setLoadingMore(false);
                refreshList.setRefreshing(false);
                topicManager.query(queryFinishedListener);
            }

            @Override
            public void onLoadMoreData() {
                refreshList.setLoadingMore(false);
                // queryMore is deferred until the timer fires instead of running right away.
                YDTimer timer = new YDTimer(1500, false) {
                    @Override
                    protected void onFire() {
                        topicManager.queryMore(queryFinishedListener);
                    }
                };
                timer.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topicManager.unregisterOnListUpdateListener(this);
    }

    @Override
    protected void initNavBar(NavigationBar navBar) {
        super.initNavBar(navBar);
    }

    /**
     * 这里写封装成的查询在被调用后执行的事件
     */
    QueryList.OnQueryFinishedListener queryFinishedListener = new QueryList.OnQueryFinishedListener() {
        @Override
        public void onQueryFinished(QueryList queryList, boolean success, boolean isFirstPage, String s) {
        if (isFirstPage){
            refreshList.setLoadingMore(false);
        }else {
            refreshList.setRefreshing(false);
        }
            if(success){
                refreshList.setEnableLoadMore(queryList.hasMore());
            }else{
                showToast(s);
            }
        }
    };
    @Override
    public void onListUpdate(BaseList baseList) {
        adapter.notifyDataSetChanged();
        refreshList.setEnableLoadMore(topicManager.hasMore());
    }

    @Override
    public void onAppendAtEnd(BaseList baseList, int count) {
        // The item count already includes the new rows: with 25 rows after 5 were added, positions
        // 20 to 24 are inserted.
        adapter.notifyItemRangeInserted(adapter.getAdapterItemCount() - count,count);
        refreshList.setEnableLoadMore(topicManager.hasMore());
    }

    @Override
    public void onLoadMoreData() {
        refreshList.setLoadingMore(false);
        YDTimer timer = new YDTimer(1500, false) {
            @Override
            protected void onFire() {
                topicManager.queryMore(queryFinishedListener);
            }
        };
        timer.start();
    }

    @Override
    public void onRefeshData() {
        refreshList.setLoadingMore(false);
        refreshList.setRefreshing(false);
        topicManager.query(queryFinishedListener);
    }

    /**
     * Provides the data rows to LoadMoreAdapter, and each row's type picks a banner or a topic
     * holder.
     */
    class  TopicAdapter extends LoadMoreAdapter{
        /**
         * Custom view-type ids; createCustomViewHolder and getAdapterItemViewType have to use the
         * same pair.
         */
        private final static int BANNER_VIEW_TYPE = 100;
        private final static int TOPIC_VIEW_TYPE = 101;

        TopicAdapter(){

        }
        @Override
        protected int getAdapterItemCount() {
            return topicManager.data().size();
        }

        @Override
        protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            View generalView = null;
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType){
                case BANNER_VIEW_TYPE:
                    generalView = LayoutInflater.from(ActivityTopicList.this).inflate(R.layout.cell_discovery_topic_banner,parent,false);
                     viewHolder = new BannerViewHolder(ActivityTopicList.this,generalView);
                    break;
                case TOPIC_VIEW_TYPE :
                    generalView = LayoutInflater.from(ActivityTopicList.this).inflate(R.layout.cell_discovery_topic_topic,parent,false);
                    viewHolder = new TopicViewHolder(ActivityTopicList.this,generalView);
                    break;
            }
            // Any other view type leaves the holder null.
            return  viewHolder;
        }

        @Override
        protected int getAdapterItemViewType(int position) {
            TopicRow topicRow = topicManager.data().get(position);
            // A row type that is neither kBanner nor kTopic falls back to the topic layout.
            int viewType = TOPIC_VIEW_TYPE;
            switch (topicRow.rowType){
                case kBanner:
                    viewType = BANNER_VIEW_TYPE;
                    break;
                case kTopic:
                    viewType = TOPIC_VIEW_TYPE;
                    break;
            }
            return viewType;
        }

        @Override
        protected RecyclerView.ViewHolder getViewHolder(View view) {
            return new DefaultTopicHolder(view);
        }

        @Override
        protected void adapterBindViewHolder(RecyclerView.ViewHolder holder, int position) {
             TopicRow topicRow = topicManager.data().get(position);
            switch (topicRow.rowType){
                case kBanner:
                    ((BannerViewHolder)holder).bind(topicRow.banners);
                    break;
                case kTopic:
                    ((TopicViewHolder)holder).bind(topicRow.topic);
                    break;
            }
        }
    }
}
