/*
 * Abstract base for watermark data: sync it, check whether a preload is needed, and preload it
 * with a listener.
 */
package com.talsaro.fitness.base.module.review.watermask;

public abstract class IWaterMaskMgr {

    /** 同步水印相关数据 **/
    abstract public void trySync();

    /** 是否需要预加载 **/
    abstract public boolean needPrepare();

    /** 尝试预加载水印相关数据 **/
    abstract public void tryPrepare(PrepareListener listener);

}
