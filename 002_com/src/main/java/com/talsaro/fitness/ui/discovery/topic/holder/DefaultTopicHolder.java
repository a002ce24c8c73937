package com.talsaro.fitness.ui.discovery.topic.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A holder for a view of the topic lists that is no row of theirs. */
public class DefaultTopicHolder extends RecyclerView.ViewHolder {
    public DefaultTopicHolder(View view) {
        super(view);
    }
}
