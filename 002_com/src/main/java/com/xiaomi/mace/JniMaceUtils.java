/*
 * Declares static native methods backed by the mace_mobile_jni library, which the static
 * initializer loads when the class is first used, before any native call runs.
 */
package com.xiaomi.mace;

public class JniMaceUtils {
    
    static {
        System.loadLibrary("mace_mobile_jni");
    }

    public static native int maceMobilenetCreateEngine( String path1,
    String path2);
    public static native float[] maceMobilenetClassify( float[] inputDatas);

    public static native int maceMobilenetSetAttrs(int cpuAffinityPolicy, int numThreads, int gpuPerfHint, int gpuPriorityHint, 
    String internalStoragePath);
}
