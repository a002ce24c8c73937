/*
 * Carries a raw image, the lDoAlgMask bits and a timestamp through processing.
 */
package com.megvii.camerainterface;

import com.megvii.datamanager.RawImage;

public class CameraRequestEntity {
    public RawImage rawImg;
    public long lDoAlgMask;
    public long timestamp;
}
