/*
 * Starts a user search on ActivityFriendList when the but_search_user_query button is clicked;
 * clicks from any other view it is attached to are ignored.
 */
package com.talsaro.fitness.ui.person;

import android.view.View;

import com.talsaro.fitness.R;

class SearchQueryClickListener implements View.OnClickListener {

    /*package*/ SearchQueryClickListener(ActivityFriendList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.but_search_user_query:
                activity.performSearch();
                break;
            default:
                break;
        }
    }

    final ActivityFriendList activity;
}
