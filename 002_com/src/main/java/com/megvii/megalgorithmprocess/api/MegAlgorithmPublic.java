/*
 * Groups the public algorithm types: the session interface callers drive, the completion callback
 * that reports a result type with an image, the enum of success, fail and abort results, and the
 * image model passed to processInThread.
 */
package com.megvii.megalgorithmprocess.api;

import com.megvii.datamanager.RawImage;

public class MegAlgorithmPublic {
    public static interface ImageResultCallback {
        void completion(MegProcessResultType dataType, RawImage srcImage);
    }
    public interface MegAlgorithmSession {
        // 执行算法，需要设置callback
        void doAlgorithm(MegProcessParamInfo input, ImageResultCallback finishedCallback);

        void recycleRawImage(RawImage rawImage);

        // 给外部提供显示用的原始图像
        RawImage getDisplayImageResultNoWait(boolean createNew);
        RawImage getDisplayImageSrc();

        //尽快退出所有线程后，置nil回收资源
        void destroySelf();

        String getSampleId();

        // 运行时（doAlgorithm之前）再设置
        void setDoAlgorithmCallback(MegAlgorithmCallback callback);
        void  getDisplayImageResultWithCompletion(ImageResultCallback finishedCallback);
    }

    public enum MegProcessResultType {
        MegProcessResultType_Success,
        MegProcessResultType_Fail,
        MegProcessResultType_Abort
    }

    // 统一进来的数据结构，图像载体
    public static class PSResultImageModel {

        /**
         * Public and mutable, so the callback can read or replace the image in place.
         */
        public RawImage imgData;
    }
}
