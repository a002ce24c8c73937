package com.talsaro.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes image files on worker threads and hands each bitmap to its listener on the main thread. */
public class AsyncImageLoader {

    public interface Listener {
        void imageLoadFinish(Object tag, Bitmap bitmap);
    }

    private static AsyncImageLoader sInstance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncImageLoader instance() {
        if (sInstance == null) {
            sInstance = new AsyncImageLoader();
        }
        return sInstance;
    }

    /** Decodes path with loader (plain decoding without one); the bitmap is null if that fails. */
    public void loadImage(final String path, final Object tag, final IImageLoader loader, final Listener listener) {
        executor.execute(() -> {
            Bitmap bmp = null;
            try {
                bmp = loader != null ? loader.loadBitmap(path) : BitmapFactory.decodeFile(path);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            final Bitmap result = bmp;
            handler.post(() -> listener.imageLoadFinish(tag, result));
        });
    }
}
