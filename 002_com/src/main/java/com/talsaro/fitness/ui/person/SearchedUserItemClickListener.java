/*
 * Opens ActivityPersonInfoDisplay for the searched user tapped in the result list.
 */
package com.talsaro.fitness.ui.person;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.talsaro.fitness.base.person.domain.UserFollowInfos;

class SearchedUserItemClickListener implements AdapterView.OnItemClickListener {

    /*package*/ SearchedUserItemClickListener(ActivityShowSearchedUser activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The item is read from the list's own adapter at the tapped position, so the adapter is
        // expected to hold UserFollowInfos entries.
        UserFollowInfos displayUser = (UserFollowInfos)adapter.getItem(position);

        Intent intent = new Intent();
        // The application context only names the target class; the start itself goes through the
        // activity.
        intent.setClass(activity.getApplicationContext(), ActivityPersonInfoDisplay.class);
        intent.putExtra("user_id", displayUser.getUser_id());
        activity.startActivity(intent);
    }

    /*package*/ final ActivityShowSearchedUser activity;
}
