package com.talsaro.common.base;

/** Something holding resources that its owner gives back. */
public interface ReleaseAble {
    void release();
}
