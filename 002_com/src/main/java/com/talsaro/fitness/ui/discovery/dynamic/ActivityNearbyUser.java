/*
 * Shows nearby users in a refreshable, paged list with follow and unfollow buttons. NearbyUserInfo
 * loads the pages and reports to this activity twice: as list-update listener, which redraws
 * adapter rows, and as query-finished listener, which clears the spinners and hands the data to
 * NearbyUserAdapter. Follow and unfollow taps call the user network API; on success they update
 * that row's follow_status in place and set followChanged, and onDestroy then asks the account to
 * refresh its info.
 */
package com.talsaro.fitness.ui.discovery.dynamic;

import android.os.Bundle;

import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.module.main.NearbyUserInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.fitness.ui.discovery.dynamic.adapter.NearbyUserAdapter;

public class ActivityNearbyUser extends ActivitySportBase implements BaseList.OnListUpdateListener,
        QueryList.OnQueryFinishedListener, RefreshLoadMoreRecyclerView.OnRefeshDataListener, NearbyUserAdapter.NearbyUserAdapterListener {
    private RefreshLoadMoreRecyclerView recyclerView;
    private NearbyUserInfo userInfo;
    private NearbyUserAdapter adapter;
    /**
     * True after any successful follow or unfollow; the account refresh in onDestroy runs only
     * when it is set.
     */
    private boolean followChanged = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_user);
        initViews();
    }

    private void initViews() {
        setTitle("附近的人");
        LoadMoreView view = new LoadMoreView(this);
        this.recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_nearby_user);
        this.recyclerView.setLoadMoreView(view, view, this);
        this.recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);
        adapter = new NearbyUserAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        loadUsers();
    }

    private void loadUsers() {
        showProgress();
        // Called once from initViews; pull-to-refresh queries this same list object again instead
        // of building a new one.
        userInfo = new NearbyUserInfo("all");
        userInfo.registerOnListUpdateListener(this);
        userInfo.query(this);
    }

    @Override
    public void onFollowClicked(int position) {
        // The adapter position is used directly as an index into userInfo.data(), so both must
        // keep the same order.
        NearbyUserInfo.NearbyUser user = userInfo.data().get(position);
        addFollow(user.user_id, position);
    }

    private void addFollow(long userId, final int position) {
        // position is final so the callback can update that row once the request returns.
        UserNetImp.addAttention(userId, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                if(netResult.ok()){
                    markFollowed(position);
                    markFollowChanged();
                }else{
                    showToast(netResult.msg());
                }
            }
        });
    }

    // 2 -> 3 when the other user already follows, otherwise 1
    private void markFollowed(int position){
        NearbyUserInfo.NearbyUser user = userInfo.data().get(position);
        if (user.follow_status == 2) {
            user.follow_status = 3;
        } else {
            user.follow_status = 1;
        }
        // Redraws only the changed row.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onUnfollowClicked(int position) {
        NearbyUserInfo.NearbyUser user = userInfo.data().get(position);
        cancelFollow(user.user_id, position);
    }

    private void cancelFollow(long userId, final int position) {
        UserNetImp.cancelFollow(userId, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                if (netResult.ok()) {
                    markUnfollowed(position);
                    markFollowChanged();
                } else {
                    showToast(netResult.msg());
                }
            }
        });
    }

    private void markFollowChanged(){
        // Only recorded here; onDestroy acts on it.
        followChanged = true;
    }

    // 3 -> 2 when the follow was mutual, otherwise 0
    private void markUnfollowed(int position) {
        NearbyUserInfo.NearbyUser user = userInfo.data().get(position);
        if (user.follow_status == 3) {
            user.follow_status = 2;
        } else {
            user.follow_status = 0;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onRefeshData() {
        recyclerView.setLoadingMore(false);
        recyclerView.setRefreshing(false);
        // Queries the same list again and turns load-more off until onQueryFinished re-enables it
        // from hasMore.
        userInfo.query(this);
        recyclerView.setEnableLoadMore(false);
    }

    @Override
    public void onLoadMoreData() {
        recyclerView.setLoadingMore(false);
        userInfo.queryMore(this);
    }

    @Override
    public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int lenAppend) {
        // Example: with 30 items after appending 10, rows 20 through 29 are inserted.
        adapter.notifyItemRangeInserted(list.data().size() - lenAppend, lenAppend);
    }

    @Override
    public void onQueryFinished(QueryList list, boolean ok, boolean update, String statusString) {
        dismissProgress();
        recyclerView.setRefreshing(false);
        recyclerView.setLoadingMore(false);
        if (!ok) {
            showToast(statusString);
        } else {
            // Load-more stays enabled only while the list reports more pages.
            recyclerView.setEnableLoadMore(list.hasMore());
            adapter.setUsers(userInfo.data());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Refreshes account info only when a follow change succeeded on this screen, passing the
        // same arguments the detail screen uses after deleting a post.
        if (followChanged) {
            AppInstance.account().refreshAccountInfo(4, null);
        }
        userInfo.cancel();
        userInfo.unregisterOnListUpdateListener(this);
    }
}
