package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the Weibo SDK 3.x (not served; the app names its obfuscated classes). No Weibo app is present here: share and sign-in report that. */
public class ImageObject {
    public byte[] imageData;

    /** Sets the image (JPEG bytes of the bitmap). */
    public void b(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
