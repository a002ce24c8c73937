/*
 * Backs an AdapterView with the assistUsers list of the latest DynamicLikeInfo. setLikeInfo swaps
 * in that list by reference and refreshes. Each row reuses the follow-list layout but fills only
 * the picture and the nick. Item ids are user ids, so an id follows a user rather than a row.
 */
package com.talsaro.fitness.ui.discovery.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;

import java.util.ArrayList;
import java.util.List;

/** The users of the last like list the server sent: picture and nick; an item is its AssistUser. */
public class DynamicLikeAdapter extends BaseAdapter {
    private final Context context;
    private List<DynamicLikeInfo.AssistUser> users = new ArrayList<>();

    public DynamicLikeAdapter(Context context) {
        this.context = context;
    }

    public void setLikeInfo(DynamicLikeInfo likeInfo) {
        // assistUsers must be non-null, because getCount reads its size directly.
        users = likeInfo.assistUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user id is the row id, widened to long.
        return users.get(position).user_id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated only when there is none to recycle; a recycled view keeps its layout
        // and gets new content below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_follow_list, parent, false);
        }
        DynamicLikeInfo.AssistUser user = users.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.user_head)).setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(user.user_id)));
        ((TextView) view.findViewById(R.id.user_name)).setText(user.nick);
        return view;
    }
}
