/*
 * Shows a weekly or monthly training leaderboard in a pull-to-refresh, load-more list, with a
 * pinned bar holding the signed-in user's own rank. One RankListInfo list drives everything.
 * loadRank creates it and subscribes the activity to it, and the radio group changes its type and
 * queries again. Refresh and load-more call query or queryMore on the same list. onQueryFinished
 * pushes the rows into RankAdapter, swaps the empty-state tip and, outside paging, refreshes the
 * self-rank bar, which a scroll listener then hides or restores depending on whether the user's
 * own row is the last visible one.
 */
package com.talsaro.fitness.ui.discovery.rank;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.RankListInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.fitness.ui.discovery.dynamic.ActivityNearbyUser;

/**
 * The activity is its own listener for the find-friends button, the week/month switch, list
 * updates, query results and the list's refresh and load-more callbacks, so every callback works
 * on the shared rankInfo field.
 */
public class ActivityRankList extends ActivitySportBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnRefeshDataListener {

    private RadioGroup rankTypeGroup;
    private RefreshLoadMoreRecyclerView rankList;
    private RankAdapter adapter;
    /**
     * Created once in loadRank. Later type switches reuse it through setOperType instead of
     * building a new list, so the update listener registered there stays attached.
     */
    private RankListInfo rankInfo;
    private TextView noFriendsTip;
    private TextView refreshTip;
    private TextView findFriendsButton;
    private LinearLayout noDataTip;
    private RelativeLayout rankItemLayout;
    private TextView rankText;
    private SimpleDraweeView userHead;
    private TextView userNick;
    private TextView trainingTime;
    /**
     * Set by showSelfRank from the latest non-paging result and null when that result has no self
     * entry; the scroll listener reads its rank.
     */
    private RankListInfo.RankUser selfRank;

    /**
     * Records whether the scroll listener last showed or hid the bar, so it only acts on a change;
     * a type switch resets it to true.
     */
    private boolean selfBarVisible = true;
    /**
     * Set by onLoadMoreData and cleared only in onCheckedChanged; while true, results leave the
     * self-rank bar as it is.
     */
    private boolean loadingMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        initViews();
    }

    private void initViews(){
        setTitle("排行榜");
        rankText = (TextView) findViewById(R.id.tv_rank);
        userHead = (SimpleDraweeView)findViewById(R.id.rank_user_head);

        userNick = (TextView)findViewById(R.id.rank_user_nick);
        trainingTime = (TextView)findViewById(R.id.rank_training_time);
        rankItemLayout = (RelativeLayout)findViewById(R.id.layout_item_rank);
        refreshTip = (TextView) findViewById(R.id.iv_rank_refresh_tip);
        noDataTip = (LinearLayout) findViewById(R.id.layout_rank_no_data_tip);
        noFriendsTip = (TextView) findViewById(R.id.tv_rank_no_friends_tip);
        findFriendsButton = (TextView) findViewById(R.id.btn_find_friends);
        findFriendsButton.setOnClickListener(this);
        rankTypeGroup = (RadioGroup)findViewById(R.id.radio_group_rank);
        rankTypeGroup.setOnCheckedChangeListener(this);
        LoadMoreView loadMoreView = new LoadMoreView(this);
        rankList = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_rank);
        // The same LoadMoreView fills both view slots, and this activity receives onLoadMoreData.
        rankList.setLoadMoreView(loadMoreView,loadMoreView,this);
        rankList.setOnRefreshListener(this);
        rankList.setRefreshable(true);
        rankList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The user id of the last visible row is compared with the signed-in uid to tell
                // whether the user's own row is on screen.
                long lastUserId = getLastVisibleUserId(recyclerView);
                // Scrolling down (dy > 0) until the user's own row is the last visible one hides
                // the pinned bar, since the row itself is now in view.
                if(selfBarVisible && dy > 0 && lastUserId == AppInstance.uid()){
                   selfBarVisible = false;
                    rankItemLayout.setVisibility(View.GONE);
                }else if(!selfBarVisible && dy < 0 && lastUserId == AppInstance.uid() && selfRank.rank > 10){
                    selfBarVisible = true;
                    rankItemLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter = new RankAdapter(this);
        rankList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The first load always asks for the weekly board; the radio group's checked state is not
        // read here.
        loadRank("week");

    }

    /**
     * Builds a fresh list for the given type, subscribes to its updates and starts the first
     * query; onQueryFinished dismisses the progress shown here.
     */
    private void loadRank(String type){
        showProgress();
        rankInfo = new RankListInfo(type);
        rankInfo.registerOnListUpdateListener(this);
        rankInfo.query(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_find_friends){
            ActivityNearbyUser.open(this, ActivityNearbyUser.class);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showProgress();
        rankList.getRecyclerView().scrollToPosition(0);
        selfBarVisible = true;
        switch (checkedId){
            case R.id.radio_rank_week:
                rankInfo.setOperType("week");
                refreshTip.setText(getString(R.string.rank_week_tip));
                break;
            case R.id.radio_rank_month:
                rankInfo.setOperType("month");
                refreshTip.setText(getString(R.string.rank_month_tip));
                break;
        }
        // Clearing this lets the coming result redraw the self-rank bar for the new type.
        loadingMore = false;
        rankInfo.query(this);
    }

    @Override
    public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int appended) {
        // Appended rows sit at the tail: with 30 rows after 10 were appended, positions 20 to 29
        // are inserted.
        adapter.notifyItemRangeInserted(list.data().size() - appended,appended);
    }

    @Override
    public void onLoadMoreData() {
        // The footer's loading state is stopped at once, and marking paging makes the result
        // handler skip the self-rank update.
        rankList.setLoadingMore(false);
        rankInfo.queryMore(this);
        loadingMore = true;
    }

    @Override
    public void onQueryFinished(QueryList query, boolean isAppend, boolean iswas, String message) {
        dismissProgress();
        rankList.setRefreshing(false);
        rankList.setLoadingMore(false);
        if (!isAppend) {
            showToast(message);
            // A failed load-more keeps the rows already loaded.
            if (!iswas) {
                rankInfo.data().clear();
                adapter.setData(rankInfo.data());
            }

        } else {
            rankList.setEnableLoadMore(query.hasMore());
            adapter.setData(rankInfo.data());
            updateEmptyTip();
            if(!loadingMore){
                // Only non-paging results update the pinned bar; see loadingMore.
                showSelfRank(rankInfo.getSelfRankInfo());
            }

        }
    }

    /**
     * An empty list swaps the refresh tip for the no-data block, with week or month wording taken
     * from the current type.
     */
    private void updateEmptyTip(){
        if(rankInfo.data().isEmpty()){
            refreshTip.setVisibility(View.GONE);
            noDataTip.setVisibility(View.VISIBLE);
            if(rankInfo.getOperType().equals("week")){
                noFriendsTip.setText(getString(R.string.rank_week_no_friends_tip));
            }else {
                noFriendsTip.setText(getString(R.string.rank_month_no_friends_tip));
            }
        }else {
            refreshTip.setVisibility(View.VISIBLE);
            noDataTip.setVisibility(View.GONE);
        }
    }

    /**
     * A rank above 10 shows the bar and a rank of 10 or less hides it: rank 11 is shown, rank 10
     * is hidden. A null entry also hides it.
     */
    private void showSelfRank(RankListInfo.RankUser user){
        selfRank = user;
        if(user!=null){
            rankText.setText(String.valueOf(user.rank));
            // The avatar URL is built from the user id alone, through NetConfig.
            userHead.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(user.user_id)));
            if(!TextUtils.isEmpty(user.nick)){
                userNick.setText(user.nick);
                userNick.setTextColor(getResources().getColor(R.color.color_30363c));
            }
            // cost_time is divided by 60 before the minute unit is appended, so 900 shows as 15.
            trainingTime.setText(user.cost_time/60 + getString(R.string.minute));
            userNick.setTextColor(getResources().getColor(R.color.color_30363c));
            if(user.rank > 10) {
                rankItemLayout.setVisibility(View.VISIBLE);
            }else {
                rankItemLayout.setVisibility(View.GONE);
            }
        }else {
            rankItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the last visible position into that row's user id, assuming a LinearLayoutManager, and
     * returns -1 when there are no rows.
     */
    private long getLastVisibleUserId(RecyclerView recyclerView){
        int position=
                ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // the load-more footer sits at index size(), clamp to the last data row
        if( position >= rankInfo.data().size() ){
            // With 20 rows the footer is position 20, which becomes row 19.
            position= rankInfo.data().size() - 1;
        }
        if( position < 0 ){
            return -1;
        }
        return rankInfo.data().get(position).user_id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rankInfo.cancel();
        rankInfo.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onRefeshData() {
        rankList.setLoadingMore(false);
        rankList.setRefreshing(false);
        rankInfo.query(this);
        rankList.setEnableLoadMore(false);
    }
}
