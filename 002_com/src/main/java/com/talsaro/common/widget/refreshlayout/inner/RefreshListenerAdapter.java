package com.talsaro.common.widget.refreshlayout.inner;

import com.talsaro.common.widget.refreshlayout.TwinklingRefreshLayout;

/** Told when a TwinklingRefreshLayout starts or ends a refresh or a load-more; override what is needed. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
