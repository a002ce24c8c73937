package com.talsaro.fitness.ui.discovery.dynamic.holder;

import android.view.View;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;

/** A reply row: as a comment row, indented, its text led by the nick it replies to. */
public class ChildDiscussionHolder extends ParentDiscussionHolder {

    public ChildDiscussionHolder(View view) {
        super(view, R.id.discussion_child_header_image);
    }

    @Override
    public void bind(int position, DiscussionInfo.Discussion discussion) {
        super.bind(position, discussion);
        content.setText(content.getContext().getString(R.string.discussion_reply_to, discussion.replyNick,
                discussion.content));
    }
}
