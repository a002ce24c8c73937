/*
 * Shows one remote image full screen in a zoomable Fresco view. The URL arrives through an intent
 * extra set by start. A loading indicator stays visible until Fresco reports either a final image
 * or a failure. An optional placeholder resource can be passed in a second extra.
 */
package com.talsaro.fitness.common.image_review;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.imageview.zoomable.ZoomableDraweeView;

public class ActivityPicturePreview extends ActivitySportBase {

    public static final String EXTRA_URL = "url";

    private ZoomableDraweeView pictureView;
    private View loadingView;

    /**
     * Activity启动入口
     */
    public static void start(Context context, String url) {
		// Empty or null URLs are dropped here, so the activity is only opened with something to
		// load.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, ActivityPicturePreview.class);
        intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);

        pictureView = (ZoomableDraweeView) findViewById(R.id.viewer_picture_view);
        loadingView = findViewById(R.id.loading);

        loadImage(getIntent().getStringExtra(EXTRA_URL));
    }

    private void loadImage(String url) {
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setUri(url);
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one.
        controllerBuilder.setOldController(pictureView.getController());
        // The indicator is shown before the request starts. Only the two listener callbacks below
        // hide it again.
        loadingView.setVisibility(View.VISIBLE);
        controllerBuilder.setControllerListener(new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // Fresco hands over the image info as a plain Object here, so it is cast and
                // passed to the typed helper below.
                onFinalImageReady(id, (ImageInfo) imageInfo, animatable);
            }

            public void onFinalImageReady(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // The indicator is hidden only when real image info arrived. A null info leaves it
                // showing.
                if (imageInfo != null && pictureView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // On failure the indicator is hidden with no message, leaving an empty viewer.
                loadingView.setVisibility(View.GONE);
            }
        });

        // FIT_CENTER scales the whole image to fit inside the view without cropping.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();

        // start never sets this extra, so the default 0 skips the placeholder. Only a caller that
        // builds its own intent with a positive resource id gets one.
        int placeResId = getIntent().getIntExtra("place_res_id", 0);
        if (placeResId > 0) {
            hierarchy.setPlaceholderImage(placeResId, ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        pictureView.setHierarchy(hierarchy);
        pictureView.setController(controllerBuilder.build());
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    protected void onBeforeLoad() {

    }

    protected void onAfterLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
