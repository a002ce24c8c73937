/*
 * Stand-in for the vendor build of the ByteDance labcv skeleton detector that runs the app maker's TNN model
 * (not served): the same licence check and key-point frames as SkeletonDetect.
 */
package com.bytedance.labcv.effectsdk;

public class YuedongSkeletonDetect extends SkeletonDetect {
}
