package com.talsaro.common.base;

/** Work that can be stopped before it finishes. */
public interface CancelAble {
    void cancel();
}
