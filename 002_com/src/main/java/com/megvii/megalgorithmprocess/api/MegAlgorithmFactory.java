/*
 * Creates an algorithm session by passing the display image, sample id and callback straight to
 * MegAlgSessionImpl.createWith.
 */
package com.megvii.megalgorithmprocess.api;

import com.megvii.datamanager.RawImage;
import com.megvii.megalgorithmprocess.MegAlgSessionImpl;

public class MegAlgorithmFactory {
    public static MegAlgorithmPublic.MegAlgorithmSession createAlgorithmSession(RawImage dispImgModel, String sampleId, MegAlgorithmCallback algorithmCallbak) {
        return MegAlgSessionImpl.createWith(dispImgModel, sampleId, algorithmCallbak);
    }
}
