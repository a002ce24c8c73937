/*
 * Stand-in for the render manager of the vendor build of the ByteDance labcv SDK: only its version is called.
 */
package com.bytedance.labcv.effectsdk;

public class YuedongRenderManager extends RenderManager {
}
