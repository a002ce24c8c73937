/*
 * Shows the dynamics list, preceded by a one-row nearby-users header when the filter is 1 and that
 * list is not empty. Each adapter position maps to a list index by subtracting headerCount. A like
 * tap goes through sendLike, which picks "like" or "cancel_like" from is_like. Only when the
 * server answers code 0 does it flip is_like, adjust like_cnt on the shared Dynamic and rebind the
 * card. Every setter replaces its data by reference and refreshes the whole list. DynamicHolder
 * and sendLike are package-visible so the detail adapter can reuse them.
 */
package com.talsaro.fitness.ui.discovery.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.NearbyUserInfo;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;
import com.talsaro.fitness.base.module.main.dynamic.DynamicInfo;
import com.talsaro.fitness.controller.account.AccountTopicApi;
import com.talsaro.fitness.ui.discovery.dynamic.ActivityNearbyUser;
import com.talsaro.fitness.ui.discovery.dynamic.listener.CommentLongClickListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDynamicMoreClickListener;
import com.talsaro.fitness.ui.person.ActivityPersonInfoDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed: in the same-city filter a row of nearby users first (a tap opens them all), then the dynamics. A
 * dynamic's like button likes it, or takes the like back, on the server and then counts it here.
 */
public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NEARBY = 1;
    private static final int TYPE_DYNAMIC = 2;

    private final Context context;
    /**
     * Replaced wholesale by setDynamicInfo; removeDynamic edits it in place, so the list handed in
     * must allow removal.
     */
    private List<Dynamic> dynamics = new ArrayList<>();
    private List<NearbyUserInfo.NearbyUser> nearbyUsers = new ArrayList<>();
    /**
     * Only the value 1 turns the nearby header on; any other value shows just the dynamics.
     */
    private int filter;
    private CommentLongClickListener commentLongClickListener;
    /**
     * Must be set before a dynamic row or its "more" button is tapped, because both taps call it
     * unchecked.
     */
    private OnDynamicMoreClickListener moreClickListener;

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    public void setCommentLongClickListener(CommentLongClickListener listener) {
        commentLongClickListener = listener;
    }

    public void setOnDynamicMoreClickListener(OnDynamicMoreClickListener listener) {
        moreClickListener = listener;
    }

    /** 0 all dynamics, 1 the same city's (with the nearby users). */
    public void setFilter(int filter) {
        this.filter = filter;
        // The header count depends on the filter, so every row position may shift and the whole
        // list is refreshed.
        notifyDataSetChanged();
    }

    public void setNearbyUsers(List<NearbyUserInfo.NearbyUser> users) {
        // An empty list removes the header row under filter 1.
        nearbyUsers = users;
        notifyDataSetChanged();
    }

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        dynamics = dynamicInfo.data();
        notifyDataSetChanged();
    }

    /** Drops the dynamic at index of the feed's list. */
    public void removeDynamic(int index) {
        // Takes a list index, not an adapter position; with the header shown they differ by one.
        // Out-of-range indices are ignored.
        if (index >= 0 && index < dynamics.size()) {
            dynamics.remove(index);
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        // Filter 1 with 3 nearby users gives 1; filter 1 with none, or filter 0, gives 0.
        return filter == 1 && !nearbyUsers.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Header shown with 5 dynamics gives 6 rows.
        return headerCount() + dynamics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while headerCount is 1.
        return position < headerCount() ? TYPE_NEARBY : TYPE_DYNAMIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NEARBY) {
            // Anonymous subclass because ViewHolder is abstract; the layout's root view is later
            // cast to TextView when bound.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_nearby, parent, false)) {
            };
        }
        return new DynamicHolder(context, LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DynamicHolder) {
            // With the header shown, adapter position 3 is dynamics index 2.
            final int index = position - headerCount();
            final Dynamic dynamic = dynamics.get(index);
            final DynamicHolder dynamicHolder = (DynamicHolder) holder;
            dynamicHolder.bind(dynamic);
            // The index is captured at bind time; every data change calls notifyDataSetChanged, so
            // rows are rebound with fresh indices.
            holder.itemView.setOnClickListener(v -> moreClickListener.onDynamicItemClick(index, dynamic));
            dynamicHolder.more.setOnClickListener(v -> moreClickListener.onDynamicMoreClick(index, dynamic));
            dynamicHolder.like.setOnClickListener(v -> sendLike(context, dynamic, () -> {
                // Runs only after the server accepted: is_like 1 becomes 0 with like_cnt minus 1,
                // and is_like 0 becomes 1 with like_cnt plus 1. The Dynamic object itself is
                // changed, then the card is redrawn.
                dynamic.like_cnt += dynamic.is_like == 1 ? -1 : 1;
                dynamic.is_like = 1 - dynamic.is_like;
                dynamicHolder.bind(dynamic);
            }));
            return;
        }
        StringBuilder nicks = new StringBuilder();
        for (NearbyUserInfo.NearbyUser user : nearbyUsers) {
            // Joins nicks with "、" after the first, e.g. A and B give "A、B".
            nicks.append(nicks.length() > 0 ? "、" : "").append(user.nick);
        }
        ((TextView) holder.itemView).setText(context.getString(R.string.dynamic_nearby_users, nicks));
        holder.itemView.setOnClickListener(v -> ActivityBase.open(context, ActivityNearbyUser.class));
    }

    /** Likes the dynamic, or takes the signed-in user's like back; done runs once the server took it. */
    static void sendLike(final Context context, Dynamic dynamic, final Runnable done) {
        // The operation is chosen from the state before the request; is_like changes only in done,
        // after the server accepts.
        String oper = dynamic.is_like == 1 ? "cancel_like" : "like";
        AccountTopicApi.operateTopic(AppInstance.uid(), dynamic.topic_id, oper, 0, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int code, String msg, T data, CancelAble c) {
                // On a non-zero code the server's message is toasted and done is skipped, so the
                // count and button keep their old state.
                if (code == 0) {
                    done.run();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** A dynamic's card: author, time, text, first picture, like and comment counts, "more". */
    static class DynamicHolder extends RecyclerView.ViewHolder {
        private final Context context;
        final SimpleDraweeView head;
        final TextView nick;
        final TextView time;
        final TextView content;
        final SimpleDraweeView photo;
        final TextView like;
        final TextView comment;
        final View more;

        DynamicHolder(Context context, View view) {
            super(view);
            this.context = context;
            head = (SimpleDraweeView) view.findViewById(R.id.dynamic_head);
            nick = (TextView) view.findViewById(R.id.dynamic_nick);
            time = (TextView) view.findViewById(R.id.dynamic_time);
            content = (TextView) view.findViewById(R.id.dynamic_content);
            photo = (SimpleDraweeView) view.findViewById(R.id.dynamic_photo);
            like = (TextView) view.findViewById(R.id.dynamic_like);
            comment = (TextView) view.findViewById(R.id.dynamic_comment);
            more = view.findViewById(R.id.dynamic_more);
        }

        void bind(final Dynamic dynamic) {
            head.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(dynamic.user_id)));
            head.setOnClickListener(v -> ActivityPersonInfoDisplay.open(context, dynamic.user_id, dynamic.nick));
            nick.setText(dynamic.nick);
            time.setText(dynamic.desc_interval);
            content.setText(dynamic.content);
            // Both content and photos are read without null checks, so the Dynamic must carry them
            // non-null.
            content.setVisibility(dynamic.content.isEmpty() ? View.GONE : View.VISIBLE);
            photo.setVisibility(dynamic.photos.isEmpty() ? View.GONE : View.VISIBLE);
            if (!dynamic.photos.isEmpty()) {
                // Only the first photo's thumbnail is shown, however many photos there are.
                photo.setImageURI(Uri.parse(dynamic.photos.get(0).thumb_url));
            }
            like.setText(context.getString(R.string.dynamic_like_count, dynamic.like_cnt));
            // The selected state marks whether the signed-in user has liked this dynamic.
            like.setSelected(dynamic.is_like == 1);
            comment.setText(context.getString(R.string.dynamic_comment_count, dynamic.discuss_cnt));
        }
    }
}
