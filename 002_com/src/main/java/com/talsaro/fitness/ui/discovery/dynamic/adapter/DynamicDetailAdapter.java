/*
 * Builds a detail list: the dynamic card at position 0 when set, a likes row at position 1 when
 * likeInfo reports users, then one row per discussion. Each discussion row is a comment or a
 * reply, chosen by parent_discuss_id. The card and like request are reused from DynamicAdapter,
 * but here a confirmed like only calls dynamicLikeListener, which decides how to refresh. Comment
 * rows get their place in the discussions list as the row tag, and the long-press listener reads
 * that tag back. Each of the four listeners is called unchecked, so each must be set before the
 * matching tap.
 */
package com.talsaro.fitness.ui.discovery.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.ui.discovery.dynamic.holder.ChildDiscussionHolder;
import com.talsaro.fitness.ui.discovery.dynamic.holder.ParentDiscussionHolder;
import com.talsaro.fitness.ui.discovery.dynamic.listener.CommentLongClickListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.CommentReplyListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.DynamicLikeListener;
import com.talsaro.fitness.ui.discovery.dynamic.listener.DynamicLongClickListener;
import com.talsaro.fitness.ui.discovery.topic.holder.PraiseInfoHolder;
import com.talsaro.fitness.ui.person.ActivityPersonInfoDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic's detail: the dynamic (its like button likes it on the server, then tells the like listener), who
 * liked it (when anyone did), then its comments and replies. A tap on a comment replies to it, a long press offers
 * its actions; positions given to the comment listeners are places in the comment list.
 */
public class DynamicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DYNAMIC = 1;
    private static final int TYPE_LIKES = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_REPLY = 4;

    private final Context context;
    private Dynamic dynamic;
    private DynamicLikeInfo likeInfo;
    /**
     * Replaced by reference in setDiscussions; getItemViewType and binding index into it after
     * subtracting headCount.
     */
    private List<DiscussionInfo.Discussion> discussions = new ArrayList<>();
    private CommentReplyListener commentReplyListener;
    private CommentLongClickListener commentLongClickListener;
    private DynamicLikeListener dynamicLikeListener;
    private DynamicLongClickListener dynamicLongClickListener;

    public DynamicDetailAdapter(Context context) {
        this.context = context;
    }

    public void setCommentReplyListener(CommentReplyListener listener) {
        commentReplyListener = listener;
    }

    public void setCommentLongClickListener(CommentLongClickListener listener) {
        commentLongClickListener = listener;
    }

    public void setDynamicLikeListener(DynamicLikeListener listener) {
        dynamicLikeListener = listener;
    }

    public void setDynamicLongClickListener(DynamicLongClickListener listener) {
        dynamicLongClickListener = listener;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        notifyDataSetChanged();
    }

    public void setLikeInfo(DynamicLikeInfo likeInfo) {
        this.likeInfo = likeInfo;
        notifyDataSetChanged();
    }

    public void setDiscussions(List<DiscussionInfo.Discussion> discussions) {
        this.discussions = discussions;
        notifyDataSetChanged();
    }

    private int headCount() {
        // Dynamic set with user_num 3 gives 2; likeInfo null gives 1; no dynamic gives 0, even if
        // likeInfo is present.
        return (dynamic == null ? 0 : 1) + (dynamic != null && likeInfo != null && likeInfo.user_num > 0 ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return headCount() + discussions.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= headCount()) {
            // parent_discuss_id 0 marks a top-level comment; any other value is a reply.
            return discussions.get(position - headCount()).parent_discuss_id == 0 ? TYPE_COMMENT : TYPE_REPLY;
        }
        // Within the head rows, position 0 is the dynamic and position 1 can only be the likes
        // row.
        return position == 0 ? TYPE_DYNAMIC : TYPE_LIKES;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_DYNAMIC:
                return new DynamicAdapter.DynamicHolder(context, inflater.inflate(R.layout.item_dynamic, parent, false));
            case TYPE_LIKES:
                return new PraiseInfoHolder(context, inflater.inflate(R.layout.cell_topic_detail_praise_info, parent, false));
            case TYPE_COMMENT:
                return new ParentDiscussionHolder(inflater.inflate(R.layout.item_discussion_parent, parent, false));
            default:
                // Default covers TYPE_REPLY, the only remaining type.
                return new ChildDiscussionHolder(inflater.inflate(R.layout.item_discussion_child, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DynamicAdapter.DynamicHolder) {
            DynamicAdapter.DynamicHolder dynamicHolder = (DynamicAdapter.DynamicHolder) holder;
            dynamicHolder.bind(dynamic);
            // Returning true consumes the long press so no click follows it.
            holder.itemView.setOnLongClickListener(v -> {
                dynamicLongClickListener.onDynamicLongClick(0, dynamic);
                return true;
            });
            // The "more" button reports to the same listener as a long press, always with position
            // 0.
            dynamicHolder.more.setOnClickListener(v -> dynamicLongClickListener.onDynamicLongClick(0, dynamic));
            // Unlike the feed, nothing on the Dynamic is flipped here; the listener decides how
            // the change is shown. On failure the server message is toasted and the listener is
            // not called.
            dynamicHolder.like.setOnClickListener(v -> DynamicAdapter.sendLike(context, dynamic,
                    () -> dynamicLikeListener.onLikeClicked(dynamic)));
        } else if (holder instanceof PraiseInfoHolder) {
            ((PraiseInfoHolder) holder).bind(likeInfo, String.valueOf(dynamic.topic_id));
        } else {
            // This cast covers both comment and reply rows, since ChildDiscussionHolder extends
            // ParentDiscussionHolder.
            ParentDiscussionHolder discussionHolder = (ParentDiscussionHolder) holder;
            // With headCount 2, adapter position 4 is discussion 2, and 2 also becomes the row's
            // tag.
            discussionHolder.bind(position - headCount(), discussions.get(position - headCount()));
            discussionHolder.setOnDiscussionClickListener((view, object) -> {
                DiscussionInfo.Discussion discussion = (DiscussionInfo.Discussion) object;
                // A tap on the row itself starts a reply, and a tap on the author's picture opens
                // the author's profile.
                if (view == holder.itemView) {
                    commentReplyListener.onReplyClicked(discussion.nick, discussion.discuss_id);
                } else {
                    ActivityPersonInfoDisplay.open(context, discussion.user_id, discussion.nick);
                }
            });
            // The tag is the Integer set in bind, so it unboxes to the comment's place in the
            // discussions list.
            discussionHolder.setOnDiscussionReplyListener((view, object) -> commentLongClickListener.onCommentLongClick(
                    (Integer) view.getTag(), ((DiscussionInfo.Discussion) object).discuss_id));
        }
    }
}
