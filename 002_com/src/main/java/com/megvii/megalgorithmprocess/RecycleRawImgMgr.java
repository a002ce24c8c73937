/*
 * Pools RawImage objects whose buffers can be reused, tied to a source image that is held only
 * weakly. pushRawImage adds candidate images, skipping the source itself, nulls and images with no
 * data. pickupRawImageBy removes and returns one image with the same width, height and orientation
 * as a target, but only while the source is still reachable. destroyPoolObjects frees the data of
 * every pooled image, and destroySelf also drops the source reference and runs from finalize.
 */
package com.megvii.megalgorithmprocess;

import com.megvii.datamanager.RawImage;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class RecycleRawImgMgr {
    /**
     * Weak, so the manager does not keep the source alive; once the source is gone, pickups return
     * null.
     */
    private WeakReference<RawImage> m_srcImgWeakRef;
    /**
     * Created on first push. Pushing the same object again leaves a single entry.
     */
    private HashSet<RawImage> m_recycledImgSet;

    public RecycleRawImgMgr(RawImage imgSource) {
        m_srcImgWeakRef = new WeakReference<>(imgSource);
    }

    @Override
    protected void finalize() throws Throwable {
        destroySelf();
        super.finalize();
    }

    public RawImage getSrcImage() {
        return m_srcImgWeakRef.get();
    }

    // RawImage对象的内存区一般可以复用的，判断它是不是当前引用的那个
    private boolean isProtected(RawImage rawImg) {
        RawImage owenerImg = getSrcImage();
        // Identity compare: a different object with the same content is not protected, and nothing
        // is protected once the source is collected.
        return rawImg != null && owenerImg == rawImg;
    }

    synchronized public void pushRawImage(RawImage rawImg) {
        if (!isProtected(rawImg) && rawImg != null && rawImg.getImageDataSize() > 0) {
            if (m_recycledImgSet == null) {
                m_recycledImgSet = new HashSet<>();
            }

            m_recycledImgSet.add(rawImg);
        }
    }

    /**
     * Returns true only if the image was pooled; a removed image is no longer freed by
     * destroyPoolObjects.
     */
    synchronized public boolean removeObject(RawImage corresponedImg) {
        if (m_recycledImgSet != null && corresponedImg != null) {
            return m_recycledImgSet.remove(corresponedImg);
        }
        return false;
    }

    synchronized public void destroyPoolObjects() {
        // 可能有的Algorithm还没处理完，引用RawImage还没释放，所以这里只destroy所有之前保存的RawImage数据。
        if (m_recycledImgSet != null) {
            Iterator<RawImage> iter = m_recycledImgSet.iterator();
            while (iter.hasNext()) {
                RawImage rawImg = iter.next();
                if (rawImg != null) {
                    // Frees only the pooled images; images already picked up or removed keep their
                    // data.
                    rawImg.destroyData();
                }
            }
            m_recycledImgSet.clear();
        }
    }

    /**
     * Clears the source first so later pickups return null, then frees the pool under the lock.
     */
    public void destroySelf() {
        m_srcImgWeakRef.clear();
        destroyPoolObjects();
    }

    /**
     * Example: a 1920x1080 target with orientation 90 matches only a pooled image with exactly
     * those three values. When several images match, which one is returned depends on HashSet
     * iteration order.
     */
    synchronized public RawImage pickupRawImageBy(RawImage targetImg) {
        RawImage srcImage = getSrcImage();
        // 确保有源图像
        if (srcImage == null || targetImg == null) {
            return null;
        }

        // 找尺寸相同，并且具有相同方向的图像
        RawImage recycledImg = null;
        if (m_recycledImgSet != null) {
            Iterator<RawImage> iter = m_recycledImgSet.iterator();
            RawImage rawImg = null;
            while (iter.hasNext()) {
                rawImg = iter.next();
                if (rawImg.imageWidth() == targetImg.imageWidth() && rawImg.imageHeight() == targetImg.imageHeight() && rawImg.getOrientation() == targetImg.getOrientation()) {
                    // Removing through the set while iterating is fine here only because the loop
                    // breaks immediately after.
                    if(m_recycledImgSet.remove(rawImg)){
                        recycledImg = rawImg;
                        break;
                    }
                }
            }
        }

        return recycledImg;
    }
}
