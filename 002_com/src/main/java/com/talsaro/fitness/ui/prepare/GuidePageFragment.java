/*
 * Shows one still image full-screen. The bitmap is decoded only while the page is resumed and
 * recycled on pause, so a paused page holds no decoded bitmap.
 */
package com.talsaro.fitness.ui.prepare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide page fragment.
 * Display a still image.
 */
public class GuidePageFragment extends Fragment {

    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * Set through setImageRes before the fragment is shown, and carried across recreation in the
     * saved-state bundle.
     */
    private int imageRes;

    void setImageRes(int imageRes){
        this.imageRes = imageRes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the resource id when the system rebuilds the fragment, since a rebuilt
            // instance has not had setImageRes called.
            imageRes = savedInstanceState.getInt("imageRes", imageRes);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageRes", imageRes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Decodes a fresh bitmap on each resume, which pairs with the recycle in onPause.
        bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageView != null) {
            // Detaches the bitmap from the view before recycling it, so the view does not draw a
            // recycled bitmap.
            imageView.setImageBitmap(null);
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
