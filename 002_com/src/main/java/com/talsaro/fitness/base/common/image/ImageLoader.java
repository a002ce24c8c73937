/*
 * Holds one shared IImageLoader per decoding strategy and hands them out through static accessors.
 * Each strategy maps a file path to a Bitmap in its own way. The thumbnail and avatar loaders call
 * ImageUtil.getPhotoFileRectangleThumbnail, and the mid and large loaders call ImageUtil.loadImage
 * with different limits. The two config loaders decode the whole file with BitmapFactory in a
 * smaller pixel format. All instances are created when the class loads.
 */
package com.talsaro.fitness.base.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.utils.ImageUtil;

public class ImageLoader {
    /**
     * Each accessor returns the same object on every call, so callers share one loader per kind.
     */
    private static ThumbnailImageLoader sThumbnailImageLoader = new ThumbnailImageLoader();
    private static AvatarLoader sAvatarLoader = new AvatarLoader();
    private static MidImageLoader sMidImageLoader = new MidImageLoader();
    private static LargeImageLoader sLargeImageLoader = new LargeImageLoader();
    private static Rgb565Loader sRgb565Loader = new Rgb565Loader();
    private static ARGB4444Loader sARGB4444Loader = new ARGB4444Loader();

    public static IImageLoader thumbnailLoader() {
        return sThumbnailImageLoader;
    }

    public static IImageLoader avatarLoader() {
        return sAvatarLoader;
    }

    public static IImageLoader midImageLoader() {
        return sMidImageLoader;
    }

    public static IImageLoader largeImageLoader() {
        return sLargeImageLoader;
    }

    public static IImageLoader rgb565Loader() {
        return sRgb565Loader;
    }

    public static IImageLoader argb4444Loader() {
        return sARGB4444Loader;
    }

    private static class ThumbnailImageLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(String path) {
            // Passes 200, where AvatarLoader passes 100 to the same call.
            return ImageUtil.getPhotoFileRectangleThumbnail(path, 200);
        }
    }

    private static class AvatarLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(String path) {
            return ImageUtil.getPhotoFileRectangleThumbnail(path, 100);
        }
    }

    private static class MidImageLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(String path) {
            // Passes 640, where LargeImageLoader passes 1280 to the same call.
            return ImageUtil.loadImage(path, 640);
        }
    }

    private static class LargeImageLoader implements IImageLoader {
        @Override
        public Bitmap loadBitmap(String path) {
            return ImageUtil.loadImage(path, 1280);
        }
    }

    private static class Rgb565Loader implements IImageLoader {
        private BitmapFactory.Options options;

        Rgb565Loader() {
            // Options are built once and reused on every decode. With no inSampleSize set, the
            // file decodes at full size. RGB_565 uses 2 bytes per pixel and has no alpha, so a
            // 1000×1000 image takes about 2 MB instead of 4 MB in ARGB_8888.
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        @Override
        public Bitmap loadBitmap(String path) {
            // BitmapFactory returns null when the file is missing or cannot be decoded.
            return BitmapFactory.decodeFile(path, options);
        }
    }

    private static class ARGB4444Loader implements IImageLoader {
        private BitmapFactory.Options options;

        ARGB4444Loader() {
            options = new BitmapFactory.Options();
            // ARGB_4444 also uses 2 bytes per pixel but keeps alpha at 4 bits per channel; the
            // decoder may still choose another config.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        }

        @Override
        public Bitmap loadBitmap(String path) {
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
