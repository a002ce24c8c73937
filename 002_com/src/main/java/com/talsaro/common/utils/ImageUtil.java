/*
 * Stateless static helpers for bitmaps. The file-thumbnail chain runs
 * getPhotoFileRectangleThumbnail, then getPhotoFileThumbnail, then loadImage and
 * getPhotoThumbnail. fixPictureOrientation reads EXIF and writes the result back through
 * saveBitmap2file. The round-shape helpers paint a mask and then draw the source with SRC_IN, and
 * bmpToByteArrayByMaxSize re-compresses until the output fits.
 */
package com.talsaro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decoding, scaling, shaping and saving bitmaps. */
public class ImageUtil {

    /** Decodes a file at a sample size that keeps its longer side near maxSide; null if unreadable. */
    public static Bitmap loadImage(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only pass reads the dimensions without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // The sample doubles while a further halving still leaves at least maxSide. For a longer
        // side of 4000 and a maxSide of 1000, it goes 2 (2000) and 4 (1000), then stops at 8
        // (500), so decoding runs at 1/4. A maxSide of 0 or less keeps 1.
        while (maxSide > 0 && longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options so that inJustDecodeBounds is no longer set and real pixels are decoded.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** A thumbnail of width x height (scaled to cover, then cut from the middle). */
    public static Bitmap getPhotoThumbnail(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        // The larger ratio makes the scaled source cover both target sides. For 400x300 into
        // 100x100, scale is max(0.25, 0.333), so w = h = 300, x = 50, y = 0: a 300x300 middle cut.
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        int w = Math.round(width / scale);
        int h = Math.round(height / scale);
        int x = Math.max(0, (src.getWidth() - w) / 2);
        int y = Math.max(0, (src.getHeight() - h) / 2);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // min keeps the source rect inside the bitmap when rounding makes w or h exceed it.
        new Canvas(out).drawBitmap(src, new Rect(x, y, x + Math.min(w, src.getWidth()), y + Math.min(h, src.getHeight())),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static Bitmap getPhotoFileThumbnail(String path, int width, int height) {
        // Decodes near the larger target side; a null decode passes through getPhotoThumbnail as
        // null.
        return getPhotoThumbnail(loadImage(path, Math.max(width, height)), width, height);
    }

    /** A square thumbnail of side x side from the middle of the picture. */
    public static Bitmap getPhotoFileRectangleThumbnail(String path, int side) {
        return getPhotoFileThumbnail(path, side, side);
    }

    /** Rotated by degrees, then scaled so that the longer side is at most maxSide. */
    public static Bitmap rotateAndScale(Bitmap src, int degrees, float maxSide) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        float longer = Math.max(src.getWidth(), src.getHeight());
        // Only shrinks, never enlarges.
        if (longer > maxSide) {
            m.postScale(maxSide / longer, maxSide / longer);
        }
        // postRotate after postScale, so scaling is applied first and the rotation works on the
        // scaled image.
        m.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public static boolean saveBitmap2file(Bitmap bmp, File file, Bitmap.CompressFormat format, int quality) {
        if (bmp == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result; the stream is closed either way.
            return bmp.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Turns the picture in the file upright by its EXIF orientation and saves it back. */
    public static void fixPictureOrientation(String path) {
        int degrees;
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations map to 0 and leave the file untouched.
            degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return;
        }
        if (degrees == 0) {
            return;
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // Overwrites the source path as JPEG at quality 90, whatever the original format was.
            saveBitmap2file(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true),
                    new File(path), Bitmap.CompressFormat.JPEG, 90);
        }
    }

    /** The largest centred circle of the bitmap; with recycle the source is recycled. */
    public static Bitmap toRoundBitmap(Bitmap src, boolean recycle) {
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is the mask: SRC_IN then keeps source pixels only where it was drawn.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Offsets centre the square; for 400x300, side 300 gives x = 50 and y = 0.
        int x = (src.getWidth() - side) / 2;
        int y = (src.getHeight() - side) / 2;
        canvas.drawBitmap(src, new Rect(x, y, x + side, y + side), new Rect(0, 0, side, side), paint);
        // Recycling comes after drawing, which still reads the source.
        if (recycle) {
            src.recycle();
        }
        return out;
    }

    /** The bitmap with corners rounded by radius; with recycle the source is recycled. */
    public static Bitmap createRoundRecFImage(Bitmap src, float radius, boolean recycle) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        if (recycle) {
            src.recycle();
        }
        return out;
    }

    /** JPEG bytes of the bitmap, lowering quality until they fit in maxKb kilobytes. */
    public static byte[] bmpToByteArrayByMaxSize(Bitmap bmp, boolean recycle, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90 and so on down to 10, and stops there even if still over maxKb *
        // 1024 bytes (51200 for 50).
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset clears the earlier attempt, so size measures only the latest compression.
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
