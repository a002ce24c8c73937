/*
 * Shows a list of Dynamic posts under two tabs, all and same city, with pull-to-refresh,
 * load-more, a publish button that slides away while scrolling, and a menu per post to delete
 * one's own or report another's. One DynamicInfo list is created in initViews, and every later tab
 * switch, refresh and load-more queries that same object; each reply reaches onQueryFinished,
 * which hands the list to the adapter. The same-city tab also loads nearby users through a
 * separate listener. A post's menu leads through chained action sheets to operateDynamic, which
 * calls the server and removes the row remembered in pos. Results from the detail screen remove a
 * row or update its counts.
 */
package com.talsaro.fitness.ui.discovery.dynamic;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.main.NearbyUserInfo;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;
import com.talsaro.fitness.base.module.main.dynamic.DynamicInfo;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.base.ui.widget.dlg.DlgAlertHelper;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;
import com.talsaro.fitness.controller.account.AccountTopicApi;
import com.talsaro.fitness.ui.discovery.dynamic.adapter.DynamicAdapter;
import com.talsaro.fitness.ui.discovery.dynamic.listener.CommentLongClickListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDynamicMoreClickListener;

public class ActivityDynamic extends ActivitySportBase implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        BaseList.OnListUpdateListener,
        QueryList.OnQueryFinishedListener,
        RefreshLoadMoreRecyclerView.OnRefeshDataListener,
        DlgAlertHelper.OnAlertActionClickedListener,
        OnDynamicMoreClickListener,
        CommentLongClickListener {
    /**
     * onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_DYNAMIC_DETAIL = 103;

    /**
     * These ids go into DlgAlertHelper and come back through onActionClicked, whose one switch
     * serves all three sheets, so they must all differ; ACTION_CANCEL has no case there and does
     * nothing.
     */
    private static final int ACTION_DELETE = 0x01;
    private static final int ACTION_CANCEL = 0x02;
    private static final int ACTION_REPORT = 0x03;
    private static final int REPORT_PORNOGRAPHIC = 0x04;
    private static final int REPORT_ADS = 0x05;
    private static final int REPORT_OTHER = 0x06;
    private static final int ACTION_DELETE_CONFIRM = 0x07;

    private RefreshLoadMoreRecyclerView recyclerView;
    private DynamicAdapter adapter;

    private RadioGroup radioGroup;
    private RadioButton radioAll, radioSameCity;
    private ImageView imgBtnPublishDynamic;

    private DlgAlertHelper dlgAlert;

    private DynamicInfo dynamicInfo;
    private NearbyUserInfo nearbyUserInfo;
    private Dynamic dynamic;

    /**
     * 0 for the all tab, 1 for same city; set in onCheckedChanged, passed to the adapter, and read
     * by onRefeshData to decide whether nearby users are reloaded.
     */
    private int filter = 0;
    /**
     * Tracks whether the publish button is shown, so each animation runs only when the state flips
     * rather than on every scroll callback.
     */
    private boolean publishBtnShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        initViews();
    }

    private void initViews() {
        setTitle("动态");
        radioGroup = (RadioGroup) findViewById(R.id.radio_group_discovery);
        radioGroup.setOnCheckedChangeListener(this);

        radioAll = (RadioButton) radioGroup.findViewById(R.id.radio_all);
        radioAll.setOnClickListener(this);
        radioSameCity = (RadioButton) radioGroup.findViewById(R.id.radio_same_city);
        radioSameCity.setOnClickListener(this);
        imgBtnPublishDynamic = (ImageView) findViewById(R.id.btn_publish_dynamic);
        imgBtnPublishDynamic.setOnClickListener(this);

        LoadMoreView loadMoreView = new LoadMoreView(this);
        recyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.recycle_dynamic);
        recyclerView.setLoadMoreView(loadMoreView, loadMoreView, this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);

        setupScrollListener();

        adapter = new DynamicAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setCommentLongClickListener((CommentLongClickListener) this);
        adapter.setOnDynamicMoreClickListener((OnDynamicMoreClickListener) this);
        adapter.notifyDataSetChanged();

        // Runs after the adapter is attached because query replies are pushed into the adapter.
        loadDynamics("all");
    }

    private void setupScrollListener() {
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling more than 3 px down in one callback hides the button and more than 3
                // px up shows it; moves from -3 to 3 are ignored. For example dy = 5 while shown
                // sets the flag false and hides; further dy = 5 does nothing until a dy of -4 or
                // less shows it again.
                if (dy > 3 && publishBtnShow) {
                    publishBtnShow = !publishBtnShow;
                    hidePublishButton();
                } else if (dy < -3 && !publishBtnShow) {
                    publishBtnShow = !publishBtnShow;
                    showPublishButton();
                }
            }
        });
    }

    private void hidePublishButton() {
        AnimationSet animationSet = new AnimationSet(true);
        // Slides from its place down by one of its own heights, then goes INVISIBLE so it keeps
        // its layout space.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f
        );

        animation.setDuration(300);
        animationSet.addAnimation(animation);
        imgBtnPublishDynamic.setAnimation(animationSet);
        imgBtnPublishDynamic.setVisibility(View.INVISIBLE);
    }

    private void showPublishButton() {

        AnimationSet animationSet = new AnimationSet(true);
        // The reverse slide, from one own height below back into place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0
        );

        animation.setDuration(300);
        animationSet.addAnimation(animation);
        imgBtnPublishDynamic.setAnimation(animationSet);
        imgBtnPublishDynamic.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showProgress();
        // Jumps to the first row so the reloaded list starts at the top.
        recyclerView.getRecyclerView().scrollToPosition(0);
        switch (checkedId) {
            case R.id.radio_all://全部
                filter = 0;
                // Both tabs only change the oper type of the existing list, and the single query
                // below reloads it; another checkedId would keep the old filter but still
                // re-query.
                dynamicInfo.setOperType("all");
                break;
            case R.id.radio_same_city://同城
                filter = 1;
                dynamicInfo.setOperType("same_city");
                loadNearbyDynamics();
                break;
        }
        dynamicInfo.query(this);
        adapter.setFilter(filter);
    }

    /**
     * Private and called only from initViews, so the list is created and this listener registered
     * once per activity.
     */
    private void loadDynamics(final String oper) {
        showProgress();
        dynamicInfo = new DynamicInfo(oper);
        dynamicInfo.registerOnListUpdateListener(this);
        dynamicInfo.query(this);
    }

    /**
     * 加载同城动态
     */
    private void loadNearbyDynamics() {
        // A new nearby-user list each time the same-city tab is checked; onRefeshData reuses it,
        // and it exists whenever filter is 1 because filter becomes 1 in the same case that calls
        // this.
        nearbyUserInfo = new NearbyUserInfo("part");
        nearbyUserInfo.query(nearbyQueryListener);
    }

    private QueryList.OnQueryFinishedListener nearbyQueryListener = new QueryList.OnQueryFinishedListener() {
        @Override
        public void onQueryFinished(QueryList list, boolean success, boolean loadmork, String message) {
            // On failure the adapter keeps the nearby users it already had.
            if (!success) {
                showToast(message);
                return;
            }

            adapter.setNearbyUsers(nearbyUserInfo.data());
        }
    };

    @Override
    public void onDynamicMoreClick(int position, Dynamic dynamic) {
        this.dynamic = dynamic;
        // dynamic and pos are read again when the server replies in operateDynamic, so they must
        // still describe the chosen post then.
        pos = position;
        showDynamicActionSheet();
    }

    // 当前操作的动态在列表中的位置
    private int pos = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_DYNAMIC_DETAIL) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK removes the row at the index the detail screen returns, 0 if the extra
                // is missing.
                int index = data.getIntExtra("dynamic_index", 0);
                adapter.removeDynamic(index);
            } else if (resultCode == 10) {//赞和评论数量
                int dynamicIndex = data.getIntExtra("dynamic_index", 0);
                int like_cnt = data.getIntExtra("like_cnt", 0);
                int discuss_cnt = data.getIntExtra("discuss_cnt", 0);
                int is_like = data.getIntExtra("is_like", 0);
                // Writes the returned counts into the item at that index and reassigns the list to
                // redraw; for example index 2 with like_cnt 5 makes the third row show 5 likes.
                // The dynamic field is overwritten here too.
                dynamic = dynamicInfo.data().get(dynamicIndex);
                dynamic.like_cnt = like_cnt;
                dynamic.discuss_cnt = discuss_cnt;
                dynamic.is_like = is_like;

                adapter.setDynamicInfo(dynamicInfo);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDynamicItemClick(int index, Dynamic dynamic) {
        Intent intent = new Intent(this, ActivityDynamicDetail.class);
        // The index goes out as dynamic_index so the detail screen can return it to
        // onActivityResult.
        intent.putExtra("dynamic_index", index);
        intent.putExtra("dynamic_detail", dynamic);
        startActivityForResult(intent, REQUEST_DYNAMIC_DETAIL);
    }

    @Override
    public void onActionClicked(int id) {
        // Delete needs two steps, ACTION_DELETE opening a confirm sheet and only
        // ACTION_DELETE_CONFIRM deleting; the report reasons map 0x04 to 1, 0x05 to 2 and 0x06 to
        // 3 as the type sent to the server.
        switch (id) {
            case ACTION_DELETE:
                showDeleteConfirmSheet();
                break;
            case ACTION_REPORT:
                showReportSheet();
                break;
            case ACTION_DELETE_CONFIRM:
                operateDynamic("delete", 0);
                break;
            case REPORT_PORNOGRAPHIC:
                operateDynamic("report", 1);
                break;
            case REPORT_ADS:
                operateDynamic("report", 2);
                break;
            case REPORT_OTHER:
                operateDynamic("report", 3);
                break;
        }
    }

    private void showDynamicActionSheet() {
        // The poster sees delete and everyone else report, both with cancel; each sheet replaces
        // the dlgAlert held before.
        dlgAlert = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);
        //判断是否是自己发布的
        if (AppInstance.uid() == dynamic.user_id) {//删除动态
            dlgAlert.addAction(ACTION_DELETE, R.string.dynamic_operate_delete);
        } else {
            dlgAlert.addAction(ACTION_REPORT, R.string.dynamic_operate_report);
        }
        dlgAlert.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        dlgAlert.show();
    }

    private void showDeleteConfirmSheet() {
        dlgAlert = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);

        dlgAlert.addAction(ACTION_DELETE_CONFIRM, R.string.dynamic_operate_delete_confirm);
        dlgAlert.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        dlgAlert.show();
    }

    private void showReportSheet() {
        dlgAlert = new DlgAlertHelper(this, DlgAlertHelper.Style.kActionSheet, this);

        dlgAlert.addAction(REPORT_PORNOGRAPHIC, R.string.dynamic_operate_pornographic);
        dlgAlert.addAction(REPORT_ADS, R.string.dynamic_operate_ads);
        dlgAlert.addAction(REPORT_OTHER, R.string.dynamic_operate_other);
        dlgAlert.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        dlgAlert.show();
    }

    /**
     * 删除或者举报动态
     *
     * @param oper 删除：delete， 举报：report
     */
    private void operateDynamic(final String oper, int type) {

        // type is 0 for delete and 1 to 3 for a report reason. State 0 on a delete refreshes
        // account info, shows a toast and removes the row at pos; a report only shows a toast; any
        // other state shows the server message.
        AccountTopicApi.operateTopic(AppInstance.uid(), dynamic.topic_id, oper, type, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int stateCode, String message, T data, CancelAble requestHandle) {
                if (stateCode == 0) {
                    if (oper.equals("delete")) {
                        AppInstance.account().refreshAccountInfo(4, null);
                        showToast("删除成功");
                        adapter.removeDynamic(pos);

                    } else {
                        showToast("举报成功");
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onListUpdate(BaseList baseList) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList lastList, int size) {
        // The first new position is the total size minus the appended count; with 30 rows after
        // appending 10, positions 20 to 29 are inserted.
        adapter.notifyItemRangeInserted(lastList.data().size() - size, size);
    }

    @Override
    public void onRefeshData() {
        // Both indicators are cleared before the query and cleared again by onQueryFinished when
        // the reply arrives.
        recyclerView.setLoadingMore(false);
        recyclerView.setRefreshing(false);
        dynamicInfo.query(this);
        if (filter == 1) {
            // The nearby refresh completes through nearbyQueryListener rather than onQueryFinished
            // below.
            nearbyUserInfo.query(nearbyQueryListener);
        }
    }

    @Override
    public void onLoadMoreData() {
        recyclerView.setLoadingMore(false);
        // The reply arrives at onQueryFinished, the same as for a refresh.
        dynamicInfo.queryMore(this);
    }

    @Override
    public void onQueryFinished(QueryList queryList, boolean success, boolean loadmork, String message) {
        // Every reply, success or failure, closes the progress opened by showProgress and stops
        // both indicators.
        dismissProgress();
        recyclerView.setRefreshing(false);
        recyclerView.setLoadingMore(false);

        if (!success) {
            showToast(message);
            // On a failed refresh the list is emptied, so the adapter shows no rows instead of the
            // previous ones. A failed load-more keeps the rows already loaded.
            if (!loadmork) {
                dynamicInfo.data().clear();
                adapter.setDynamicInfo(dynamicInfo);
            }
            return;
        }

        // Load-more stays enabled only while the list reports more pages.
        recyclerView.setEnableLoadMore(queryList.hasMore());
        adapter.setDynamicInfo(dynamicInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending query and unregisters this listener; dynamicInfo exists here because
        // onCreate always creates it.
        dynamicInfo.cancel();
        dynamicInfo.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish_dynamic:
                // Guests get a login prompt instead of the publish screen, which opens with
                // request code 0.
                if (!AppInstance.account().hasLogin()) {
                    SportsDialog.showNeedLoginDlg(this);
                    return;
                }
                ModuleHub.moduleReview().toActivityDynamicPublishForResult(this, 0);
                break;
            case R.id.radio_all:
                // As a click listener this runs on every tap of the tab, while onCheckedChanged
                // runs only when the selection changes; the check passes when the tapped tab is
                // the one checked.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_all)
                    scrollToTopOnRepeatTab();

                break;
            case R.id.radio_same_city:
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio_same_city)
                    scrollToTopOnRepeatTab();
                break;
        }
    }

    private long recentClickTime = 0;

    /**
     * A tap more than 3000 ms after the stored time only stores the new time; a tap within 3000 ms
     * scrolls to the top without updating it. For example, with 0 stored, a tap at 10000 stores
     * it, a tap at 11500 gives 1500 and scrolls, and a tap at 14000 gives 4000 and stores again.
     */
    private void scrollToTopOnRepeatTab() {

        long currentTime = System.currentTimeMillis();

        if (currentTime - recentClickTime > 3000) {
            recentClickTime = currentTime;
        } else {
            recyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
