package com.megvii.camerainterface;

/**
 * A preview size in pixels, as a camera backend chose it.
 */
class Size {
    private final int mWidth;
    private final int mHeight;

    Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
