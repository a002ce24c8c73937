package com.talsaro.fitness.ui.discovery.dynamic.listener;

import com.talsaro.fitness.base.module.main.dynamic.Dynamic;

/** The server took a like (or its withdrawal) of the dynamic. */
public interface DynamicLikeListener {
    void onLikeClicked(Dynamic dynamic);
}
