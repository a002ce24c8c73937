/*
 * Lets a subclass screen get a cropped image from the camera or the gallery through an ImagePicker
 * once runtime permissions are granted. A subclass calls checkPermissions, and if it returns true
 * it can call showImagePicker at once; otherwise onRequestPermissionsResult opens the picker when
 * no requested permission was denied. Results from the camera, album and crop screens are
 * forwarded to the picker, which reports back through onPickImage or onPickImageError. The picker
 * is kept across configuration changes and handed the new instance in onCreate.
 */
package com.talsaro.fitness.ui.auth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.widget.Toast;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.ImagePicker;
import com.talsaro.fitness.base.ui.tools.OnPickImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageRequestActivity extends ActivitySportBase implements OnPickImageListener {
    /**
     * The three request codes are given to the picker, which receives every activity result from
     * onActivityResult, so they must differ from each other and from the permission code.
     */
    private final static int CAMERA_REQUEST_CODE = 1000;
    private final static int CROP_REQUEST_CODE = 1001;
    private final static int ALBUM_REQUEST_CODE = 1002;

    private final static int CROP_SIZE = 1024;
    /**
     * 1 << 12 is 4096, well apart from the picker codes 1000 to 1002.
     */
    private final static int PERMISSION_REQUEST_CODE = 1 << 12;

    private ImagePicker imagePicker;
    /**
     * Both flags are set true together by a successful pick and never reset here, so once set they
     * stay set unless a subclass clears them.
     */
    protected boolean picked = false;
    protected boolean pickFinished = false;
    protected String imagePath;
    /** Whether the user already has an avatar (a subclass that shows one sets it). */
    protected boolean hasAvatar = false;

    /**
     * Below API 23 there are no runtime permission checks, so it returns true at once; from 23 on,
     * each of the three permissions not yet granted is collected and all are requested in one
     * call, returning false so the caller waits for onRequestPermissionsResult.
     */
    protected boolean checkPermissions() {

        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permission = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permission.size() != 0) {
                ActivityCompat.requestPermissions(this, permission.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a rotation this returns the picker kept by onRetainCustomNonConfigurationInstance;
        // updateListener gives it this new instance, the same two arguments the constructor
        // receives.
        imagePicker = (ImagePicker) getLastCustomNonConfigurationInstance();
        if (imagePicker != null) {
            imagePicker.updateListener(this, this);
        }

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns null if showImagePicker has not run yet, and onCreate then skips the rebinding.
        return imagePicker;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean denied = false;
            // Each denied entry shows its own toast, so two denials show two toasts; an empty
            // grantResults leaves denied false and the picker opens.
            for (int granted : grantResults) {
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在打开应用的相机和存储权限", Toast.LENGTH_SHORT).show();
                    denied = true;
                }
            }

            if (!denied) {
                showImagePicker();
            }
        }
    }

    protected void showImagePicker() {

        // Created once and reused; crop settings are applied only at creation.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(CAMERA_REQUEST_CODE, ALBUM_REQUEST_CODE, this, this);
            imagePicker.configCrop(CROP_REQUEST_CODE, CROP_SIZE, true);
        }

        imagePicker.show(this,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before any picker exists are ignored by this class.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPickImage(File imageFile) {
        imagePath = imageFile.getAbsolutePath();
        picked = true;
        pickFinished = true;
    }

    @Override
    public void onPickImageError(int errorCode) {
        showToast(errorCode);
    }
}
