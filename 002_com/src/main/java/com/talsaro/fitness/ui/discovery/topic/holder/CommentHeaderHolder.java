package com.talsaro.fitness.ui.discovery.topic.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.fitness.ui.discovery.dynamic.listener.OnDiscussionClickListener;

/** The head of the comments; a tap on it means a comment on the topic itself. Its tag is its row. */
public class CommentHeaderHolder extends RecyclerView.ViewHolder {

    public CommentHeaderHolder(Context context, View view) {
        super(view);
    }

    public void bind(int position) {
        itemView.setTag(position);
    }

    public void setOnDiscussionClickListener(final OnDiscussionClickListener listener) {
        itemView.setOnClickListener(v -> listener.onChildViewClick(v, null));
    }
}
