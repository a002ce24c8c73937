package com.talsaro.fitness.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The device's media part, which Robolectric leaves to the test: its MediaPlayer plays a file that exists for
 * DURATION_MS (a missing file fails as a device's player would), and the window system creates the surfaces of
 * a shown screen's SurfaceViews. Call install() in each test (Robolectric resets its player's settings).
 */
public final class MediaHost {
    public static final int DURATION_MS = 2000;

    private MediaHost() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new File(path(source)).isFile()
                ? new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0) : null);
    }

    private static String path(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the surfaces of the activity's SurfaceViews, as the window system does once it shows. */
    public static void createSurfaces(Activity activity) {
        createSurfaces(activity.getWindow().getDecorView());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
