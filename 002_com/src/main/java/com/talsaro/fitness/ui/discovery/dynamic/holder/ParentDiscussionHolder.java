/*
 * Holds one comment row's views, and the head image id is chosen by constructor so
 * ChildDiscussionHolder can supply its own. bind records the discussion and stores the row's
 * position as the item view's tag. The click and long-press listeners read the discussion field
 * when they fire, so a recycled holder reports whatever it was last bound to. bind must run before
 * any tap is handled.
 */
package com.talsaro.fitness.ui.discovery.dynamic.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;
import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDiscussionClickListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDiscussionReplyListener;

/**
 * A comment row: its author's picture, nick, text and time. A tap on the row or the picture goes to the click
 * listener, a long press to the reply listener with the row's position as the row view's tag.
 */
public class ParentDiscussionHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView head;
    private final TextView nick;
    protected final TextView content;
    private final TextView time;
    /**
     * The last bound discussion, null until the first bind; both listeners pass it on.
     */
    protected DiscussionInfo.Discussion discussion;

    public ParentDiscussionHolder(View view) {
        this(view, R.id.discussion_parent_header_image);
    }

    /**
     * The picture id comes from the caller, and the other three views use shared ids.
     */
    protected ParentDiscussionHolder(View view, int headId) {
        super(view);
        head = (SimpleDraweeView) view.findViewById(headId);
        nick = (TextView) view.findViewById(R.id.discussion_nick);
        content = (TextView) view.findViewById(R.id.discussion_content);
        time = (TextView) view.findViewById(R.id.discussion_time);
    }

    public void bind(int position, DiscussionInfo.Discussion discussion) {
        this.discussion = discussion;
        // Stored as a boxed Integer; the detail adapter casts it back to Integer in its long-press
        // handler.
        itemView.setTag(position);
        head.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(discussion.user_id)));
        nick.setText(discussion.nick);
        content.setText(discussion.content);
        time.setText(discussion.desc_interval);
    }

    public void setOnDiscussionClickListener(final OnDiscussionClickListener listener) {
        // One handler serves both the row and the picture, and the receiver tells them apart by
        // the view passed in.
        View.OnClickListener click = v -> listener.onChildViewClick(v, discussion);
        itemView.setOnClickListener(click);
        head.setOnClickListener(click);
    }

    public void setOnDiscussionReplyListener(final OnDiscussionReplyListener listener) {
        // Returning true consumes the long press so the click handler does not also fire.
        itemView.setOnLongClickListener(v -> {
            listener.onReplyButtonClick(v, discussion);
            return true;
        });
    }
}
