/*
 * Checks that the picture preview opens only for a non-empty address and then renders the image it
 * is given. An empty address starts no activity. A file URL starts the preview, which is built
 * from the captured intent and waited on until its loading view is gone. It is then laid out at
 * 480 by 800 and drawn, given one second of looper time, and drawn again before its centre pixel
 * is compared.
 */
package com.talsaro.fitness.common.image_review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talsaro.fitness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The picture preview shows the picture at its url through Fresco. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewTest {

    @Test
    public void showsThePictureItIsGiven() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPicturePreview.start(from, "");
        assertNull(shadowOf(from).getNextStartedActivity());

        // a grey disc, 96 px square
        ActivityPicturePreview.start(from, "file://" + new File("002_com/src/main/res/drawable-xxhdpi/head_default.png").getAbsolutePath());
        ActivityPicturePreview page = Robolectric.buildActivity(ActivityPicturePreview.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View loading = page.findViewById(R.id.loading);
        // Each round gives up to 20 ms of looper time plus 20 ms of real sleep, so work off the
        // main thread can progress; 250 rounds come to about five seconds of each. The loop stops
        // as soon as the loading view is no longer visible.
        for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());

        // the picture fades in from its first frame: the frame a second later shows it in the middle
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(new Canvas(frame));
        // (240, 400) is the centre of the 480 by 800 frame, read only after the second draw.
        assertEquals(0xFFC8CDD2, frame.getPixel(240, 400));
    }
}
