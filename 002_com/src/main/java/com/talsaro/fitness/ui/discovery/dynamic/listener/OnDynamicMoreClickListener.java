package com.talsaro.fitness.ui.discovery.dynamic.listener;

import com.talsaro.fitness.base.module.main.dynamic.Dynamic;

/** A dynamic of the feed: its "more" button and the dynamic itself; index is its place in the feed's list. */
public interface OnDynamicMoreClickListener {
    void onDynamicMoreClick(int position, Dynamic dynamic);

    void onDynamicItemClick(int index, Dynamic dynamic);
}
