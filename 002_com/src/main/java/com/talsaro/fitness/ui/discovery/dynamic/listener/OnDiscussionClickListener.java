package com.talsaro.fitness.ui.discovery.dynamic.listener;

import android.view.View;

/** A tap on a view of a comment row (the row or its author's picture); object is the row's discussion. */
public interface OnDiscussionClickListener {
    void onChildViewClick(View view, Object object);
}
