/*
 * Reads the record detail from the intent, shows its video name, and at once starts an upload
 * through the shared upload manager with the record id, full video address and mistake flag. The
 * button stays hidden while an upload runs. The result callback then shows it as a close button on
 * success, or as a retry that calls upload again on failure. A missing detail closes the screen
 * before any upload.
 */
package com.talsaro.fitness.aicoach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail;
import com.talsaro.fitness.aicoach.upload.CoachVideoUploadManager;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.sport.aicoach.R;

/**
 * Uploads a match training's result: the training's video (when the phone keeps one) and whether the count was
 * misjudged, for the record. Shows how it went; a failed upload can be tried again.
 */
public class AICoachUploadActivity extends ActivitySportBase {
    /**
     * Extra key under which open passes the parcelable detail.
     */
    private static final String KEY_DETAIL = "upload_detail";

    private AICoachRecordDetail mDetail;
    private TextView mStatus;
    private TextView mButton;

    public static void open(Context context, AICoachRecordDetail detail) {
        context.startActivity(new Intent(context, AICoachUploadActivity.class).putExtra(KEY_DETAIL, detail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_coach_upload);
        setTitle(R.string.ai_upload_title);
        mDetail = getIntent().getParcelableExtra(KEY_DETAIL);
        mStatus = findViewById(R.id.tv_upload_status);
        mButton = findViewById(R.id.tv_upload_button);
        // The views are looked up first, but nothing is shown or uploaded without a detail.
        if (mDetail == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_upload_name)).setText(mDetail.getVideoName());
        upload();
    }

    private void upload() {
        mStatus.setText(R.string.ai_upload_doing);
        mButton.setVisibility(View.GONE);
        CoachVideoUploadManager.getsInstance().uploadRecordVideo(mDetail.getRecordId(), mDetail.getFullVideoUrl(),
                mDetail.getIsMistake(), result -> {
                    // The result can arrive after the user has left; a finishing screen isn't
                    // updated.
                    if (isFinishing()) {
                        return;
                    }
                    mButton.setVisibility(View.VISIBLE);
                    if (result.ok()) {
                        mStatus.setText(R.string.ai_upload_done);
                        mButton.setText(R.string.ai_confirm);
                        mButton.setOnClickListener(v -> finish());
                    } else {
                        mStatus.setText(getString(R.string.ai_upload_failed, result.msg()));
                        mButton.setText(R.string.ai_upload_retry);
                        // Retry repeats the same request with the same detail, hiding the button
                        // again until the new result arrives.
                        mButton.setOnClickListener(v -> upload());
                    }
                });
    }
}
