/*
 * Handles taps on a follow-list row's add-follow badge. It reads the row position from the view
 * tag, notifies the adapter's listener, then restyles that same badge.
 */
package com.talsaro.fitness.ui.person.follow;

import android.view.View;
import android.widget.TextView;

class AddFollowClickListener implements View.OnClickListener {

    final FollowListAdapter adapter;

    AddFollowClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = (Integer) view.getTag();
            if (adapter.actionListener != null) {
                adapter.actionListener.onFollow(position);
            }
            // Status 0 switches the badge to followed. Any other status switches it to mutual
            // follow.
            if (adapter.users.get(position).getStatus() == 0) {
                adapter.showFollowed((TextView) view);
            } else {
                adapter.showMutualFollow((TextView) view);
            }

        } catch (Exception e) {

        }
    }

}
