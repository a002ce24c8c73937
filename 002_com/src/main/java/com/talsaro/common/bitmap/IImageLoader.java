package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

/** Decodes the image file at a path, at the size and format the loader stands for. */
public interface IImageLoader {
    Bitmap loadBitmap(String path);
}
