package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

/**
 * A bitmap shared by several holders: each holder beyond the first retains it, each releases it,
 * and the pixels are recycled when the last one lets go.
 */
public class NEBitmap {
    private final Bitmap bitmap;
    private int refCount = 1;

    public NEBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap bitmap() {
        return bitmap;
    }

    /** A size x size copy: the centre square of the bitmap, scaled; this one, retained, when the platform returns the same bitmap. */
    public NEBitmap toSquare(int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        return scaled == bitmap ? retain() : new NEBitmap(scaled);
    }

    public synchronized NEBitmap retain() {
        refCount++;
        return this;
    }

    public synchronized void release() {
        if (refCount > 0 && --refCount == 0 && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
