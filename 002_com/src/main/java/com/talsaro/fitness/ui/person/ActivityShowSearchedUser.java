/*
 * Lists users who match the keyword from the KEY_WORD extra and lets the user follow or unfollow
 * them. initViews wires a FollowListAdapter, shows progress and runs searchUsers. loadFollowStatus
 * and showResults are not called from this class itself. The adapter's follow and unfollow actions
 * send requests, and their callbacks report back with the item position so the item's status can
 * be changed.
 */
package com.talsaro.fitness.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.person.domain.UserFollowInfos;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.ui.person.follow.FollowListAdapter;

import java.util.List;

public class ActivityShowSearchedUser extends ActivitySportBase implements FollowListAdapter
        .OnItemActionListener {

    private final static String TAG = ActivityShowSearchedUser.class.getSimpleName();


    // ui
    private ListView listView;

    // data
    private final int pageSize = 10;
    /**
     * Never changed here, so searchUsers always sends 0 and 10 as the range.
     */
    private int offset = 0;
    private FollowListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.friendListView);
        setTitle(getString(R.string.show_search_user_title));
        showProgress();
        Intent intent = getIntent();
        adapter = new FollowListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setActionListener(this);
        listView.setOnItemClickListener(new SearchedUserItemClickListener(this));
        searchUsers(intent.getStringExtra("KEY_WORD"));
    }

    protected void searchUsers(String key) {
        // A null or whitespace-only keyword sends no request.
        if (key != null && key.trim().length() != 0) {
            UserNetImp.searchUser(
                    key, offset, offset+pageSize, new SearchedUserIdsCallback(this));
        }
    }

    final void loadFollowStatus(String follows) {
        UserNetImp.getFollowStatus(follows, new SearchedUserFollowCallback(this));
    }

    final void showResults(final List<UserFollowInfos> users) {
        // Ends the progress shown in initViews, then hands the users to the adapter.
        dismissProgress();
        adapter.addUsers(users);
    }

    @Override
    public void onFollow(int position) {
        UserFollowInfos user = (UserFollowInfos) adapter.getItem(position);
        addFollow(user.getUser_id(), position);
    }

    private void addFollow(int follow, final int position) {
        UserNetImp.addAttention(follow, new AddFollowCallback(this, position));
    }

     final void onAddedFollow(int position) {
        UserFollowInfos user = (UserFollowInfos) adapter.getItem(position);
        // A follow turns status 2 into 3 and anything else into 1; onCanceledFollow turns 3 back
        // into 2 and anything else into 0, so 0/1 and 2/3 pair as before and after a follow.
        if (user.getStatus() == 2)
            user.setStatus(3);
        else
            user.setStatus(1);
    }

    @Override
    public void onUnfollow(int position) {
        UserFollowInfos user = (UserFollowInfos) adapter.getItem(position);
        cancelFollow(user.getUser_id(), position);
    }

    private void cancelFollow(int follow, final int position) {
        UserNetImp.cancelFollow(follow, new CancelFollowCallback(this, position));
    }

    final void onCanceledFollow(int position) {
        UserFollowInfos user = (UserFollowInfos) adapter.getItem(position);
        // Mirrors onAddedFollow: 3 becomes 2, and any other status becomes 0.
        if (user.getStatus() == 3)
            user.setStatus(2);
        else
            user.setStatus(0);
    }
}
