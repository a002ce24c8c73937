/*
 * Shows a paged list of the users that one user follows or is followed by, with an optional search
 * box and an optional header row that opens user search. launch packs the settings into extras.
 * onCreate binds views before readIntentExtras, because initView then uses them to request the
 * first page and install the adapter. Later pages are requested when scrolling settles, guarded by
 * the loading flag. Follow and unfollow taps send network requests through callback objects that
 * receive this activity. onFollowListLoaded, markFollowed, markUnfollowed and markAccountChanged
 * update the adapter's items and the accountChanged flag that onDestroy checks.
 */
package com.talsaro.fitness.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.person.domain.UserFollowInfos;
import com.talsaro.fitness.base.person.domain.UserFollowList;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.ui.person.follow.FollowListAdapter;

public class ActivityFriendList extends ActivitySportBase implements View.OnKeyListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FollowListAdapter.OnItemActionListener
{

    /**
     * Extra keys read by readIntentExtras; USER_ID is also reused as the key when opening a
     * person's profile from a row.
     */
    public static final String OPERATION = "operation";
    public static final String SHOW_SEARCH = "show_search";
    public static final String SHOW_ADD = "show_add";
    public static final String USER_ID = "user_id";

    /**
     * Values for the OPERATION extra; initView and updateEmptyHint treat anything other than
     * GET_FOLLOW as the followed list.
     */
    public static final String GET_FOLLOW = "get_follow";
    public static final String GET_FOLLOWED = "get_followed";

    private int userId;
    private FollowListAdapter adapter;

    /**
     * Replaced in readIntentExtras by whatever the OPERATION extra holds.
     */
    private String operation = GET_FOLLOWED;
    private boolean showSearch = true;
    private boolean showAdd = false;

    private int pageSize = 20;
    /**
     * loadMoreIfNeeded only requests another page while the adapter holds fewer items than this;
     * no code in this class changes it, so with the default 20 a second page is only fetched if
     * something else raises it.
     */
    int totalCount = pageSize;

    private boolean accountChanged = false;


    /**
     * Updated by onScroll; zero until the list reports at least one visible row, which keeps
     * loadMoreIfNeeded from firing on an empty list.
     */
    private int visibleCount = 0;
    private int scrollState = 0;
    /**
     * Set by loadMoreIfNeeded and cleared only in onFollowListLoaded, so at most one
     * scroll-triggered request runs at a time.
     */
    private boolean loading = false;

    protected ListView listView;
    protected TextView noDataHint;
    protected RelativeLayout findFriendsLayout;
    protected EditText searchEdit;
    protected ImageButton searchButton;

    /**
     * SHOW_ADD adds a header row at list position 0 that opens user search, so item positions
     * shift by one when it is true.
     */
    public static void launch(Context context, int uid, String operation, boolean showSearch, boolean showAdd) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityFriendList.class);
        intent.putExtra(OPERATION, operation);
        intent.putExtra(SHOW_SEARCH, showSearch);
        intent.putExtra(USER_ID, uid);
        intent.putExtra(SHOW_ADD, showAdd);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        // Views must be bound before readIntentExtras, because it calls initView, which touches
        // findFriendsLayout, searchEdit and listView.
        bindViews();
        initListeners();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only through markAccountChanged after a follow operation, so the account refresh
        // runs once per screen, when the screen is destroyed.
        if(accountChanged) {
            AppInstance.account().refreshAccountInfo(4, null);
        }
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.friendListView);
        noDataHint = (TextView) findViewById(R.id.no_data_hint);
        findFriendsLayout = (RelativeLayout) findViewById(R.id.layout_find_friends);
        searchEdit = (EditText) findViewById(R.id.et_search_user_query);
        searchButton = (ImageButton) findViewById(R.id.but_search_user_query);
    }

    private void initListeners() {

        findViewById(R.id.but_search_user_query).setOnClickListener(new SearchQueryClickListener(this));
    }

    public void readIntentExtras() {
        operation = getIntent().getStringExtra(OPERATION);
        showSearch = getIntent().getBooleanExtra(SHOW_SEARCH, true);
        // With no USER_ID extra the list belongs to the signed-in user, which also changes the
        // empty-list hint chosen in updateEmptyHint.
        userId = getIntent().getIntExtra(USER_ID, AppInstance.uid());
        showAdd = getIntent().getBooleanExtra(SHOW_ADD, false);
        initView();
    }


    public void initView() {
        // Keeps the keyboard closed on entry even when the search box is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (operation.equalsIgnoreCase(GET_FOLLOW)) {
            this.setTitle(getString(R.string.tab_mine_follow));
        } else {
            this.setTitle(getString(R.string.tab_mine_followed));
        }
        // The Enter key listener is attached only when the search box is visible.
        if (showSearch) {
            findFriendsLayout.setVisibility(View.VISIBLE);
            searchEdit.setOnKeyListener(this);
        }
        showProgress();
        // The first page covers items 0 to pageSize (0 to 20); later pages are requested by
        // loadMoreIfNeeded.
        loadFollowList(0, pageSize);

        if (showAdd) {
            // The header must be added before setAdapter below, since older ListView versions
            // reject headers added after an adapter is set.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_friend_list, null);
            listView.addHeaderView(view);
        }
        adapter = new FollowListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setActionListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row only when showAdd is true; otherwise position 0 is the
        // first user.
        if (position == 0 && showAdd) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ActivitySearchUser.class);
            startActivity(intent);
        } else {
            // parent.getAdapter() is the list's own adapter, which includes the header, so getItem
            // with the raw position returns the right user.
            UserFollowInfos user = (UserFollowInfos)parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ActivityPersonInfoDisplay.class);
            intent.putExtra(USER_ID, user.getUser_id());
            startActivity(intent);
        }

    }


    public void performSearch() {
        String keyWord = searchEdit.getText().toString();
        // A keyword equal to the signed-in user's id string is rejected, so searching for your own
        // id shows a toast instead of opening results.
        String myKeyWord = AppInstance.uidStr();
        if (TextUtils.isEmpty(keyWord)) {
            showToast(R.string.search_user_adapter_cant_be_empty);
        } else if (keyWord.equals(myKeyWord)) {
            showToast(R.string.search_user_adapter_cant_search_own);
        } else {
            Intent intent = new Intent();
            intent.setClass(ActivityFriendList.this, ActivityShowSearchedUser.class);
            intent.putExtra("KEY_WORD", keyWord);
            startActivity(intent);
        }
    }



    public void loadFollowList(int start, int end) {
        UserNetImp.getUserFollow(operation, userId, start, end, new FriendListCallback(this));
    }


    /**
     * Hides the progress shown by initView and clears loading so scrolling can trigger the next
     * page; a null info list leaves the adapter unchanged.
     */
    public void onFollowListLoaded(UserFollowList list) {
        dismissProgress();
        loading = false;
        if (list.getInfos() != null) {
            adapter.addUsers(list.getInfos());
        }
    }

    public void updateEmptyHint() {
        String hint;
        boolean isGetFollow = operation.equalsIgnoreCase(GET_FOLLOW);
        // Viewing your own list always uses the add-attention hint; only another user's follow
        // list uses the has-added hint.
        if (userId == AppInstance.uid()) {
            hint = getString(R.string.person_adapter_add_attention);
        } else if (isGetFollow) {
            hint = getString(R.string.person_adapter_has_add_attention);
        } else {
            hint = getString(R.string.person_adapter_add_attention);
        }
        noDataHint.setText(hint);
    }

    @Override
    public void onFollow(int position) {
        UserFollowInfos user = (UserFollowInfos) adapter.getItem(position);
        // Only the target's id is sent; position is passed to the callback so the same adapter row
        // can be updated afterwards.
        requestFollow(AppInstance.uid(), user.getUser_id(), position);
    }

    private void requestFollow(int fromId, int toId, int position) {
        UserNetImp.addAttention(toId, new FollowOperationCallback(this, position));
    }

    /**
     * Status 2 becomes 3 and any other status becomes 1; markUnfollowed reverses this, so
     * following from 2 and then unfollowing returns to 2.
     */
    final void markFollowed(int position) {
        UserFollowInfos user = (UserFollowInfos)adapter.getItem(position);

        if(user.getStatus() == 2) {
            user.setStatus(3);
        }else {
            user.setStatus(1);
        }
    }


    @Override
    public void onUnfollow(int position) {
        UserFollowInfos user = (UserFollowInfos)adapter.getItem(position);
        requestUnfollow(AppInstance.uid(), user.getUser_id(), position);
    }

    private void requestUnfollow(int fromId, int toId, int position) {
        UserNetImp.cancelFollow(toId, new UnfollowOperationCallback(this, position));
    }

    final void markAccountChanged() {
        accountChanged = true;
    }

    final void markUnfollowed(int position) {
        UserFollowInfos user = (UserFollowInfos)adapter.getItem(position);

        // Status 3 goes back to 2; any other status becomes 0.
        if(user.getStatus() == 3) {
            user.setStatus(2);
        }else {
            user.setStatus(0);
        }
    }



    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        loadMoreIfNeeded();
    }

    /**
     * A page is requested only when rows are visible, scrolling is idle and no request is pending.
     * loading is set before the count check, and only onFollowListLoaded clears it.
     */
    private void loadMoreIfNeeded() {
        if(visibleCount <= 0) {
            return;
        }
        if(scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        if(loading) {
            return;
        }
        loading = true;
        if (adapter.getCount() < totalCount) {
            // Example: with 20 items held, this requests items 20 to 40.
            loadFollowList(adapter.getCount(), adapter.getCount() + pageSize);
        }
    }


    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Reacts only to the key-down of Enter; returning false lets the EditText still handle the
        // key normally.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (searchEdit.getText().toString().isEmpty()) {
                Toast.makeText(ActivityFriendList.this, R.string.search_user_adapter_input_number, Toast.LENGTH_SHORT).show();
            } else {
                performSearch();
            }
        }
        return false;
    }
}
