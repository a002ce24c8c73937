/*
 * Displays an edited picture file and hands it to the share popup as an image share. The file's
 * path goes in the intent extra from start() to onCreate, which decodes it for display. onClick
 * reads the same path again for the share.
 */
package com.talsaro.sport.ui.share.watermask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talsaro.fitness.base.ActivitySharePopupWindow;
import com.talsaro.fitness.base.ShareInfo;
import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.yue.record_review.R;

import java.io.File;

/** The finished (edited) picture, shown with a button that hands it to the share sheet as a picture. */
public class ActivityWaterMaskFinished extends ActivitySportBase implements View.OnClickListener {
    private static final String kImagePath = "image_path";

    /**
     * Passes the file by its absolute path, so the file must still exist when the screen decodes
     * it and again when it is shared.
     */
    public static void start(Activity activity, Record record, File imageFile, boolean isFilterMode) {
        activity.startActivity(new Intent(activity, ActivityWaterMaskFinished.class)
                .putExtra(kImagePath, imageFile.getAbsolutePath()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_mask_finished);
        setTitle(getString(R.string.review_share));
        ((ImageView) findViewById(R.id.review_image_content))
                .setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(kImagePath)));
        findViewById(R.id.review_bn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShareInfo shareInfo = new ShareInfo();
        // Type 2 together with imagePath makes this a picture share, whereas YDShareHelper's link
        // shares use 1 or 3.
        shareInfo.shareType = 2;
        shareInfo.imagePath = getIntent().getStringExtra(kImagePath);
        ActivitySharePopupWindow.startForResult(this, shareInfo, true);
    }
}
