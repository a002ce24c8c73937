package com.talsaro.fitness.ui.discovery.dynamic.listener;

import android.view.View;

/** A long press on a comment row, for its actions; the view's tag is the row's position. */
public interface OnDiscussionReplyListener {
    void onReplyButtonClick(View view, Object object);
}
