package com.talsaro.fitness.ui.discovery.dynamic.listener;

/** A long press on a comment: its row among the comments and its id. The feed shows no comments. */
public interface CommentLongClickListener {
    default void onCommentLongClick(int position, long commentId) {
    }
}
