/*
 * Java wrapper around a native skeleton detector that keeps one native handle in m_lNativeObjPtr.
 * initModel creates the handle, process and processImage pass a RawImage and a SkeletonResult to
 * native detection, and destroy releases the handle. Calls made before initModel or after destroy
 * return false without reaching native code.
 */
package com.megvii.skeletondetect;

import com.megvii.datamanager.RawImage;

public class Skeleton {

    public static final int MODEL_MODE_CPU = 0;
    public static final int MODEL_MODE_OPENCL = 1;
    public static final int MODEL_MODE_SNPE_GPU = 2;
    public static final int MODEL_MODE_SNPE_DSP= 3;
    public static final int MODEL_MODE_APU = 4;

    private long m_lNativeObjPtr;

    /**
     * Does nothing while a handle exists, so loading new models needs destroy first. The native
     * side is always initialised in CPU mode, whatever deviceMode later reaches process.
     */
    public void initModel(byte[] detModel, byte[] stnModel,
                          byte[] skeletonModel, byte[] snpeskeletonModel, byte[] tokenData, String inputSize) {
        if (m_lNativeObjPtr == 0) {
            // skeletonModel is not handed to the native side
            m_lNativeObjPtr = init(detModel, stnModel, snpeskeletonModel, tokenData,
                    inputSize, MODEL_MODE_CPU);
        }
    }

    /**
     * Returns false when no handle exists; otherwise it returns the native result, with deviceMode
     * passed on each call.
     */
    public boolean process(RawImage image, int deviceMode, SkeletonResult skeletonResult) {
        if (m_lNativeObjPtr != 0)
            return detect(image, deviceMode, skeletonResult);
        else
            return false;
    }

    private native boolean detect(RawImage image, int deviceMode, SkeletonResult skeletonResult);

    public boolean processImage(RawImage image, int deviceMode, SkeletonResult skeletonResult) {
        if (m_lNativeObjPtr != 0)
            return detectImage(image, deviceMode, skeletonResult);
        else
            return false;
    }

    private native boolean detectImage(RawImage image, int deviceMode, SkeletonResult skeletonResult);

    public void destroy()
    {
        if(m_lNativeObjPtr != 0)
        {
            uninit();
            // Clearing the handle makes a second destroy skip uninit and lets initModel build a
            // new one.
            m_lNativeObjPtr = 0;
        }
    }

    private native void uninit();

    private native long init(byte[] detModel, byte[] stnModel,
                             byte[] skeletonModel, byte[] snpeskeletonModel, String inputSize, int deviceMode);

    static {
        // Runs when the class initialises, so a missing library fails before any method can be
        // called.
        System.loadLibrary("dm_detect");
    }
}
