/*
 * Handles a tap on a mutual-follow badge. It reads the row position from the view tag, sends
 * onUnfollow to the adapter's listener and turns the badge back to add follow.
 */
package com.talsaro.fitness.ui.person.follow;

import android.view.View;
import android.widget.TextView;

class MutualFollowClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    MutualFollowClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = (Integer) view.getTag();
            if (adapter.actionListener != null) {
                adapter.actionListener.onUnfollow(position);
            }
            adapter.showAddFollow((TextView) view);
        } catch (Exception e) {

        }
    }
}
