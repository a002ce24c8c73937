package com.talsaro.fitness.ui.discovery.dynamic.listener;

import com.talsaro.fitness.base.module.main.dynamic.Dynamic;

/** A long press on a dynamic. */
public interface DynamicLongClickListener {
    void onDynamicLongClick(int position, Dynamic dynamic);
}
