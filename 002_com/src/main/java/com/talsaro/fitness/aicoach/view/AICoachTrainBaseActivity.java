package com.talsaro.fitness.aicoach.view;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.dlg.ManDlg;
import com.talsaro.fitness.base.ui.widget.dlg.TimeLimitedProgressDialog;

/**
 * Base of the coach's camera trainings: a full screen without the navigation bar that asks for the camera
 * first (checkCameraPermission -> checkPermissionComplete, or a toast and the end of the screen when refused),
 * and a progress dialog that stays up for a given time.
 */
public abstract class AICoachTrainBaseActivity extends ActivitySportBase {
    private static final int REQUEST_CAMERA = 1014;

    /** The camera may be used: the training goes on. */
    public abstract void checkPermissionComplete();

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    protected void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            checkPermissionComplete();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionComplete();
        } else {
            showToast("请允许使用相机，才能开始AI训练");
            finish();
        }
    }

    /** The progress dialog, closing itself after timeMs. */
    public void showProgress(String msg, boolean isCancelable, int timeMs, ManDlg.OnCancelListener cancelListener) {
        if (mProgressDialog == null) {
            mProgressDialog = new TimeLimitedProgressDialog(this, msg, cancelListener, this);
        }
        mProgressDialog.setStime(timeMs);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.show();
    }
}
