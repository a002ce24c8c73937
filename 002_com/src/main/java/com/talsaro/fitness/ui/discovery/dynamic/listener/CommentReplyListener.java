package com.talsaro.fitness.ui.discovery.dynamic.listener;

/** A tap on a comment, to reply to it: its author's nick and its id. */
public interface CommentReplyListener {
    void onReplyClicked(String commentNick, int commentId);
}
