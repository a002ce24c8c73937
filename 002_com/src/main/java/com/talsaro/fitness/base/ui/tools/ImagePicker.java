/*
 * Lets the user take a photo or choose one from the gallery, optionally crops it to a square, and
 * hands the resulting file to an OnPickImageListener. Each launch first creates a fresh temp file
 * in saveFile, and the owning activity must pass its onActivityResult calls here. The camera
 * photo, or the album image once it is copied or re-encoded into saveFile, then goes to onGotFile.
 * That method either delivers the file directly or starts a crop activity that writes into
 * cropFile. Cancelled results end without any listener call.
 */
package com.talsaro.fitness.base.ui.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.FileEx;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.dlg.DlgAlertHelper;

import java.io.File;

public class ImagePicker implements DlgAlertHelper.OnAlertActionClickedListener {

    /**
     * Action ids for the sheet entries, matched in onActionClicked. The cancel id matches no case
     * there, so choosing it launches nothing.
     */
    private static final int kActionCancel = 0;
    private static final int kActionAvatarCamera = 3;
    private static final int kActionAvatarAlbum = 4;

    private OnPickImageListener listener;
    private final int reqCameraCode;
    private final int reqAlbumCode;
    private ActivitySportBase activityManBase;

    private File saveFile;

    /**
     * Off until configCrop enables it. configCrop must run before the picture is obtained, since
     * onGotFile reads these fields at that point.
     */
    private boolean needCorp = false;
    private File cropFile;
    private int reqCropCode;
    private int cropSize;


    public ImagePicker(int reqCameraCode, int reqAlbumCode, ActivitySportBase activityManBase, OnPickImageListener listener) {
        this.reqCameraCode = reqCameraCode;
        this.reqAlbumCode = reqAlbumCode;
        this.activityManBase = activityManBase;
        this.listener = listener;
    }

    public void configCrop(int reqCropCode, int cropSize, boolean needCorp){
        this.needCorp = needCorp;
        this.reqCropCode = reqCropCode;
        this.cropSize = cropSize;
    }

    public void show() {
        // Without external storage the sheet is not shown, and the listener gets only the error
        // string id.
        if (!DeviceUtil.isExitsSdcard()) {
            listener.onPickImageError(AppResourceIds.StringRes.toast_sd_card_does_not_exist);
            return;
        }

        DlgAlertHelper dlg = new DlgAlertHelper(activityManBase, DlgAlertHelper.Style.kActionSheet, this);
        dlg.addAction(kActionAvatarCamera, AppResourceIds.StringRes.pick_photo_camera);
        dlg.addAction(kActionAvatarAlbum, AppResourceIds.StringRes.pick_photo_album);

        dlg.addAction(kActionCancel, AppResourceIds.StringRes.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);

        dlg.show();
    }

    /** Shows the sheet for another owner (a picker kept across a configuration change). */
    public void show(ActivitySportBase activity, OnPickImageListener listener) {
        updateListener(activity, listener);
        show();
    }

    /** Results go to this owner and listener from now on. */
    public void updateListener(ActivitySportBase activity, OnPickImageListener listener) {
        this.activityManBase = activity;
        this.listener = listener;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for any of the picker's own request codes, even when the result is not
        // RESULT_OK. Codes are checked in the order camera, album, crop, so if two are equal the
        // earlier branch wins.
        if (requestCode == reqCameraCode) {
            if (resultCode != Activity.RESULT_OK) {
                return true;
            }
            onGotFile();
            return true;
        }

        if (requestCode == reqAlbumCode) {
            if (resultCode != Activity.RESULT_OK) {
                return true;
            }

            onGotPickFormAlbum(data);
            return true;
        }
        // The crop code is claimed only while cropping is on. With needCorp false the same code
        // falls through and returns false.
        if (needCorp && requestCode == reqCropCode) {
            if (resultCode != Activity.RESULT_OK) {
                return true;
            }
            onCorpPhoto();
            return true;
        }

        return false;
    }

    /**
     * Skips the sheet. type is compared against the two request codes, so passing reqAlbumCode
     * opens the gallery and passing reqCameraCode opens the camera. Any other value only trips the
     * assertion.
     */
    public void show(int type) {
        if (!DeviceUtil.isExitsSdcard()) {
            listener.onPickImageError(AppResourceIds.StringRes.toast_sd_card_does_not_exist);
            return;
        }

        if (type == reqAlbumCode) {
            toPickFromAlbum();
        } else if (type == reqCameraCode) {
            toCamera();
        } else {
            YDAssert.assertTrue(false);
        }
    }

    private void onCorpPhoto() {
        saveFile.delete();
        listener.onPickImage(cropFile);
    }

    @Override
    public void onActionClicked(int actionId) {
        switch (actionId) {
            case kActionAvatarCamera:
                toCamera();
                break;
            case kActionAvatarAlbum:
                toPickFromAlbum();
                break;
        }
    }

    private void onGotPickFormAlbum(Intent data) {
        Uri uri = data.getData();
        ContentResolver cr = activityManBase.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            String filePath = cursor.getString(1); // get the exact image path
            cursor.close();

            // Tries a plain copy into saveFile first. copyFile returning false and any thrown
            // error are both treated as failure.
            boolean failed = false;
            try {
                File file = new File(filePath);
                if (!FileEx.copyFile(file, saveFile)) {
                    failed = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                failed = true;
            }

            if (failed) {
                // copying failed, so decode the picture and re-encode it into saveFile
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(filePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (bitmap == null) {
                    try {
                        // Second attempt, used when decoding by path gave no bitmap: the picture
                        // is read through a file descriptor opened from the content URI.
                        bitmap = BitmapFactory.decodeFileDescriptor(cr.openFileDescriptor(uri, "r").getFileDescriptor(), null, null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // The decoded picture is re-encoded as JPEG at quality 80 into saveFile. A failed
                // save reports toast_save_photo_fail and stops before onGotFile.
                if (!ImageUtil.saveBitmap2file(bitmap, saveFile, Bitmap.CompressFormat.JPEG, 80)) {
                    listener.onPickImageError(AppResourceIds.StringRes.toast_save_photo_fail);
                    return;
                }

                bitmap.recycle();
            }

            // Orientation is fixed on saveFile for both the copied and the re-encoded file before
            // it moves on.
            ImageUtil.fixPictureOrientation(saveFile.getAbsolutePath());
            onGotFile();
            return;
        }
    }

    private void buildSaveFile() {
        saveFile = PathMgr.tmpImageFile();
    }
    private void toCamera() {
        buildSaveFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera app writes the full photo straight into saveFile, so the camera result branch
        // reads no data from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        try {
            activityManBase.startActivityForResult(intent, reqCameraCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void toPickFromAlbum() {
        buildSaveFile();
        Intent intent;
        // Below KitKat the generic content picker, filtered to image types, is used. From KitKat
        // on, the pick action runs against the external image store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            activityManBase.startActivityForResult(intent, reqAlbumCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onGotFile() {
        if (needCorp) {
            File corpped = cropFile = PathMgr.tmpThumbnailFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(saveFile), "image/*");
            intent.putExtra("crop", "true");
            // Aspect 1:1 with equal output sizes gives a square crop, so a cropSize of 200 asks
            // for a 200 by 200 image. With return-data false, the crop is written to cropFile
            // instead of being returned in the Intent.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", cropSize);
            intent.putExtra("outputY", cropSize);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(corpped));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            try {
                activityManBase.startActivityForResult(intent, reqCropCode);
            } catch (Throwable e) {
                // If no crop activity can be started, the uncropped saveFile is delivered instead.
                e.printStackTrace();
                listener.onPickImage(saveFile);
            }
        } else {
            listener.onPickImage(saveFile);
        }


    }
}
