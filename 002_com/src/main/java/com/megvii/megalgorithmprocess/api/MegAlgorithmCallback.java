/*
 * Base class for one algorithm run. The framework stores the source image, rotation, dirty checker
 * and parameters through prepareParams, then calls processInThread on a worker with an image
 * model. Subclasses read their inputs through the final getters.
 */
package com.megvii.megalgorithmprocess.api;

import com.megvii.datamanager.RawImage;
import com.megvii.megalgorithmprocess.MegProcessSourceDirtyChecker;

public abstract class MegAlgorithmCallback {
    private RawImage m_srcRawImg;
    private MegProcessParamInfo m_processParamInfo;
    private int m_rotation;
    /**
     * Final so that the inputs are always stored. Until it is called, the getters return null or 0
     * and isDirty returns false.
     */
    public final void prepareParams(RawImage rawImage, int rotation, MegProcessSourceDirtyChecker dirtyChecker, MegProcessParamInfo infoParam) {
        m_srcRawImg = rawImage;
        m_processParamInfo = infoParam;
        m_dirChecker = dirtyChecker;
        m_rotation = rotation;
    }

    // 用户 override
    public void onDestroyInThread() {
    }

    final public RawImage getSrcRawImg() {
        return m_srcRawImg;
    }
    final public MegProcessParamInfo getProcessParamInfo() {
        return m_processParamInfo;
    }

    final public int getRotation() {
        return m_rotation;
    }

    private MegProcessSourceDirtyChecker m_dirChecker;
    /**
     * Without a checker, the run is never reported as dirty.
     */
    final public boolean isDirty() {
        if (m_dirChecker != null)
            return m_dirChecker.isDirtyOfProccessBeginning(false);
        return false;
    }

    /**
     * The default does nothing and returns false.
     */
    public boolean processPreviewOESTo2DTextureInGlContext(int oesTextureId, int textureId) {
        return false;
    }


    // 在线程内调，用户 override
    abstract public MegAlgorithmPublic.MegProcessResultType processInThread(MegAlgorithmPublic.PSResultImageModel inOutImgModel);
}
