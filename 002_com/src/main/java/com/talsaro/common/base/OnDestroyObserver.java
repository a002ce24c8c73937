package com.talsaro.common.base;

/** Told when the screen it watches is destroyed. */
public interface OnDestroyObserver {
    void onDestroy();
}
