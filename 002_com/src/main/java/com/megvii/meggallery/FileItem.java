/*
 * Mutable record of one gallery media entry: its size, orientation, paths, location, times and
 * type, plus a version stamp and a weak link back to the owning gallery. Version numbers come from
 * a process-wide counter.
 */
package com.megvii.meggallery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Presents the information of a photo.
 */

public class FileItem {
    /* logic type */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_FOLDER = 2;
    public static final int TYPE_ALBUM = 3;

    /* file types */
    public static final String IMAGE_FILE_TYPE = "photo";
    public static final String AUDIO_FILE_TYPE = "audio";
    public static final String OTHER_FILE_TYPE = "other";
    public static final String VIDEO_FILE_TYPE = "video";

    public static final String CLOUD = "cloud";

    public static final String LOCAL = "local";

    static private long sVersionSerial;

    /**
     * Synchronized on the class, so concurrent callers never get the same number; the first call
     * returns 1 and each later call returns one more.
     */
    static public synchronized long nextVersionNumber() {
        sVersionSerial++;
        return sVersionSerial;
    }

    /**
     * Weak, so an item does not keep its gallery alive; galleryOwner returns null once the gallery
     * is collected.
     */
    private WeakReference< AbstractGalleryIn > m_GalleryIn;

    FileItem(AbstractGalleryIn galleryIn, long version) {
        mDataVersion = version;
        m_GalleryIn = new WeakReference< AbstractGalleryIn >(galleryIn);
    }

    AbstractGalleryIn galleryOwner() {
        return m_GalleryIn.get();
    }

    long getDataVersion() {
        return mDataVersion;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns the same stored orientation as getRotation.
     */
    public int getFullImageRotation() {
        return mOrientation;
    }

    public int getRotation() {
        return mOrientation;
    }

    public String getIdentity() {
        return mIdentity;
    }

    boolean loadInfo() {
        boolean redraw = false;
        return redraw;
    }

    public long     mTakenTime;
    public long     mModifiedTime;
    public long     mFileSize;
    public long     mOrderTime;
    public int      mWidth;
    public int      mHeight;
    public String   mFileType;
    public String   mLocalPath;
    public String   mIdentity;
    public double   mLat;
    public double   mLng;
    public String   mName;
    public String   mMimeType;
    public int      mType;
    long mMediaId;

    /**
     * Package-private, so the orientation is set only inside this package and read through the two
     * getters.
     */
    int      mOrientation;

    /**
     * Fixed at construction; read through getDataVersion.
     */
    private long mDataVersion;

    /**
     * Created for every item, so callers can add to it without a null check.
     */
    public ArrayList<FileItem> mSameFileList = new ArrayList<>();
}
