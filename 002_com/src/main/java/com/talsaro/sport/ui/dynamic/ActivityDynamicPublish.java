/*
 * Lets the user write a feed post, optionally attach one photo, publish it, and then share the
 * published link to one social platform. A photo goes through several steps in order: a permission
 * check, the image picker, optional watermark preparation, the watermark editor, then an upload.
 * The upload result's URL is kept in uploadedPhotoUrl, and publish() later sends it with the text.
 * After publishing succeeds, the server's URL is shared to the platform checked in the radio
 * control. The fields photoPath, content and shareUrl are shared between the upload, publish and
 * share steps. When a share was started, the activity finishes in onResume once the user comes
 * back from the other app.
 */
package com.talsaro.sport.ui.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.controller.file.PhotoUploadListener;
import com.talsaro.fitness.base.controller.file.PhotoUploader;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.review.watermask.PrepareListener;
import com.talsaro.fitness.base.permission.PermissionRequestCode;
import com.talsaro.fitness.base.permission.PermissionUtil;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.ImagePicker;
import com.talsaro.fitness.base.ui.tools.OnPickImageListener;
import com.talsaro.fitness.base.ui.widget.RadioControl;
import com.talsaro.fitness.base.ui.widget.RemoveAbleImageView;
import com.talsaro.fitness.base.ui.widget.emoticon.EmoticonEditText;
import com.talsaro.fitness.base.ui.widget.recycler_view.MultiChoiceControl;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.open.weibo.share.WeiboShare;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.sport.ui.share.ViewSharePlatformCheckBox;
import com.talsaro.sport.ui.share.watermask.ActivityWaterMaskEdit;
import com.talsaro.statistics.YDStatistics;
import com.talsaro.yue.record_review.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the picker, watermark-prepare, preview and publish callbacks itself, so each step of
 * the flow reports back into this one instance.
 */
public class ActivityDynamicPublish extends ActivitySportBase implements View.OnClickListener, PrepareListener,
        OnPickImageListener, RemoveAbleImageView.OnImageClickedListener, RemoveAbleImageView.OnRemoveClickedListener, DynamicImageUploader.DynamicImageUploadCallback {
    /**
     * Caller request code that means "came from the profile screen": finishWithResult only sets
     * RESULT_OK for this code, and navigates to the profile for any other code.
     */
    private static final int PERSON_INFO_REQUEST_CODE = 104;
    /**
     * Request and result codes handed to ImagePicker; onActivityResult forwards everything except
     * the watermark code to the picker.
     */
    private static final int IMAGE_PICK_REQUEST_CODE = 1000;
    private static final int IMAGE_PICK_RESULT_CODE = 1002;
    private EmoticonEditText textEdit;
    private ImageView selectPhotoButton;
    private TextView publishButton;
    private LinearLayout addImageLayout;
    private RemoveAbleImageView photoPreview;
    private RadioControl shareRadioControl;
    /**
     * Set once an edited photo comes back; onRemoveClicked does not reset it.
     */
    private boolean photoPicked;
    private File photoFile;
    private String photoPath;
    private ImagePicker imagePicker;
    private List<ViewSharePlatformCheckBox> sharePlatformBoxes;
    private boolean cameraGranted;
    private boolean storageGranted;
    private MultiChoiceControl multiChoiceControl;
    /**
     * Path of a JPEG made from the launcher icon in initControls; QQ and Qzone shares use it when
     * no photo was attached.
     */
    private String defaultImagePath;
    /**
     * Request code read from the launch intent, defaulting to 0 when absent; it decides how
     * finishWithResult leaves.
     */
    private int requestCode;
    /**
     * Link returned by a successful publish; sharing shows a not-ready toast while it is still
     * null.
     */
    private String shareUrl;
    /**
     * Set after a share is started, so the next onResume (the return from the share app) finishes
     * the activity.
     */
    private boolean sharePending;
    private String shareTag;
    private String shareExtra = "";
    /**
     * Request code for ActivityWaterMaskEdit, matched in onActivityResult to start the photo
     * upload.
     */
    private final int WATER_MASK_REQUEST_CODE = 0x1b;

    /**
     * The request code is stored as an intent extra as well as being passed to
     * startActivityForResult, because the started activity cannot read the caller's request code
     * otherwise.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActivityDynamicPublish.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are built so finishWithResult knows the caller; a plain launch
        // with no extra gets 0 and therefore navigates to the profile on finish.
        requestCode = getIntent().getIntExtra("request_code", 0);
        setContentView(R.layout.activity_dynamic_publish);
        findViews();
        initControls();
        YDStatistics.onEvent("feed_create_bn_clicked");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after onPublishFinished has started a share; without this check the user would
        // land back on the filled-in editor after sharing.
        if (sharePending) {
            finishWithResult();
        }
    }

    private void initControls() {
        setTitle(getString(R.string.publish_dynamic));
        multiChoiceControl = new MultiChoiceControl();
        sharePlatformBoxes = new ArrayList<>();
        shareRadioControl = new RadioControl();
        ViewGroup container = (ViewGroup) findViewById(R.id.share_bn_container_in_review);
        // The radio control works on the share buttons inside this container, and the WeChat
        // timeline button is checked by default. As a result, a successful publish shares unless
        // the user changes the selection.
        shareRadioControl.sutepLayout(container, false);
        shareRadioControl.setCheckMode(true);
        shareRadioControl.setCheckedId(R.id.ck_share_wechat_timeline);

        // Saves the launcher icon as a quality-80 JPEG in a temporary file, because the QQ share
        // calls take a local image path rather than a bitmap.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_fitness);
        File savingFile = PathMgr.tmpImageFile();
        ImageUtil.saveBitmap2file(defaultBitmap, savingFile, Bitmap.CompressFormat.JPEG, 80);
        defaultImagePath = savingFile.getAbsolutePath();
    }

    private void findViews() {
        textEdit = (EmoticonEditText) findViewById(R.id.activity_dynamic_publish_text_edit);
        selectPhotoButton = (ImageView) findViewById(R.id.activity_dynamic_publish_select_photo);
        publishButton = (TextView) findViewById(R.id.activity_dynamic_publish_publish);
        addImageLayout = (LinearLayout) findViewById(R.id.activity_dynamic_publish_add_image_layout);
        photoPreview = (RemoveAbleImageView) findViewById(R.id.activity_dynamic_publish_removeable_image);
        // The preview reports taps on the image (to open a full preview) and on its remove control
        // (to detach the photo) back to this activity.
        photoPreview.setRemoveClickedListener(this);
        photoPreview.setImageClickedListener(this);
        selectPhotoButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.activity_dynamic_publish_select_photo) {
            // The picker opens only when both permission checks pass; any other case depends on
            // onRequestPermissionsResult reopening it once both grants arrive.
            boolean hasCamera = PermissionUtil.hasPermission(this, Manifest.permission.CAMERA, PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera));
            boolean hasStorage = PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeStorage));
            if (hasCamera && hasStorage) {
                openImagePicker();
            }
        } else if (i == R.id.activity_dynamic_publish_publish) {
            publish();
        } else if (i == R.id.ck_share_wechat_session) {
            toggleSharePlatform(v);
        } else if (i == R.id.ck_share_wechat_timeline) {
            toggleSharePlatform(v);
        }else if (i == R.id.ck_share_qq_session) {
            toggleSharePlatform(v);
        } else if (i == R.id.ck_share_qzone) {
            toggleSharePlatform(v);
        } else if (i == R.id.ck_share_weibo) {
            toggleSharePlatform(v);
        }
    }

    private void openImagePicker() {
        // A new picker is built on each open and kept in the field, so onActivityResult can hand
        // it the result of the picker's own activity.
        imagePicker = new ImagePicker(IMAGE_PICK_REQUEST_CODE, IMAGE_PICK_RESULT_CODE, this, this);
        hideKeyboard(this);
        imagePicker.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each grant is recorded in its own flag because camera and storage are requested under
        // separate request codes and may answer in separate callbacks.
        if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera)) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraGranted = true;
            } else {
                showToast(getString(R.string.permission_camera_denied));
            }
        } else if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeStorage)) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storageGranted = true;
            } else {
                // A storage denial shows the same camera-denied string as a camera denial.
                showToast(getString(R.string.permission_camera_denied));
            }
        }
        // The picker reopens only after both flags have been set in this callback; a denial leaves
        // its flag false, so nothing opens.
        if (cameraGranted && storageGranted) {
            openImagePicker();
        }
    }

    /**
     * Hides the soft keyboard before the picker shows. It does nothing when the activity has no
     * focused view, because the window token comes from that view.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager im = null;
        if (Build.VERSION.SDK_INT >= 3) {
            im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View focusView = activity.getCurrentFocus();
        if (im != null && focusView != null && Build.VERSION.SDK_INT >= 3) {
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Created on the first publish and reused after that; its callback is onPublishFinished.
     */
    private DynamicImageUploader publisher;
    private String uploadedPhotoUrl;

    /**
     * Chooses between a photo post and a text post based on whether a photo upload has already
     * succeeded. The trimmed text is stored in content, which the share summaries also read later.
     */
    private void publish() {
        if (publisher == null) {
            publisher = new DynamicImageUploader();
        }
        content = textEdit.getText().toString().trim();
        // With an uploaded photo, any text is accepted, even an empty one.
        if (uploadedPhotoUrl != null) {
            showProgress("正在发布动态...");
            publisher.publishWithPhoto(content, uploadedPhotoUrl, this);
        } else {
            // A text-only post needs more than 5 characters after trimming. For example, "hello"
            // (5) is rejected with a toast and " hello! " trims to 6 and is published.
            if (content.length() > 5) {
                showProgress("正在发布动态...");
                publisher.publishText(content, this);
            } else {
                Toast.makeText(this, "至少要5个字符以上哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void toggleSharePlatform(View view) {
        if (view instanceof ViewSharePlatformCheckBox) {
            ViewSharePlatformCheckBox box = (ViewSharePlatformCheckBox) view;
            // Flips the box between selected and unselected and keeps sharePlatformBoxes holding
            // exactly the selected boxes.
            if (box.isChecked()) {
                box.setSelected(false);
                sharePlatformBoxes.remove(box);
            } else {
                box.setSelected(true);
                sharePlatformBoxes.add(box);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the watermark result, only RESULT_OK starts an upload. Any other result returns
        // before super is called and leaves the previous photo state as it was.
        if (requestCode == WATER_MASK_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The upload uses the path of the file that was handed to the watermark editor in
            // openWaterMaskEdit.
            photoPath = photoFile.getAbsolutePath();
            photoPicked = true;
            showProgress("正在上传图片");
            uploadPhoto(photoPath);
        } else if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private PhotoUploader photoUploader = null;
    private boolean uploadStatReported = false;

    /**
     * Uploads the file under the "dynamic" category. On success it stores the returned URL for
     * publish() and shows the thumbnail from photoPath. Either way the progress started in
     * onActivityResult is dismissed.
     */
    public void uploadPhoto(String filePath) {
        if (photoUploader == null) {
            photoUploader = new PhotoUploader();
        }
        photoUploader.execute(new File(filePath), "dynamic", new PhotoUploadListener() {
            @Override
            public void onPhotoUploadFinished(NetResult ret, File file, String url) {
                if (ret.ok()) {
                    uploadedPhotoUrl = url;
                    Toast.makeText(ActivityDynamicPublish.this, "上传图片成功！", Toast.LENGTH_SHORT).show();
                    showPhotoThumbnail(photoPath);
                    // The upload-photo statistic is sent at most once per activity instance,
                    // however many photos are uploaded.
                    if (!uploadStatReported) {
                        uploadStatReported = true;
                        YDStatistics.onEvent("feed_create_upload_photo");
                    }
                } else {
                    Toast.makeText(ActivityDynamicPublish.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }
        });
    }

    @Override
    public void onPickImage(File photoFile) {
        this.photoFile = photoFile;
        // If the watermark resources need preparing, the editor opens from onPrepareFinished
        // instead; the progress shown here is dismissed there.
        if (ModuleHub.moduleReview().getWaterMaskMgr().needPrepare()) {
            showProgress();
            ModuleHub.moduleReview().getWaterMaskMgr().tryPrepare(this);
        } else {
            openWaterMaskEdit();
        }
    }

    private void openWaterMaskEdit() {
        ActivityWaterMaskEdit.start(this, null, photoFile, WATER_MASK_REQUEST_CODE);
    }

    private void showPhotoThumbnail(String filePath) {
        // Decodes a thumbnail of at most 300 by 300 for the preview. Hiding the select button
        // limits the post to a single photo.
        Bitmap thumbnail = ImageUtil.getPhotoFileThumbnail(filePath, 300, 300);
        NEBitmap NEBitmap = new NEBitmap(thumbnail);
        photoPreview.setVisibility(View.VISIBLE);
        photoPreview.setBitmap(NEBitmap);
        selectPhotoButton.setVisibility(View.GONE);
    }

    @Override
    public void onPickImageError(int langId) {
        Toast.makeText(this, langId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPublishFinished(NetResult ret) {
        dismissProgress();
        if (ret.ok()) {
            YDStatistics.onEvent("feed_create_succ", uploadedPhotoUrl != null ? "photo" : "text");
            AppInstance.account().refreshAccountInfo(4, null);
            showToast("动态发布成功！");
            shareUrl = ret.data().optString("url");
            // A share starts whenever any radio button is checked. sharePending is set after the
            // share starts, so finishing waits for onResume.
            if (shareRadioControl.getCheckedBn() != null) {
                shareToSelectedPlatform();
                sharePending = true;
                YDStatistics.onEvent("feed_create_with_share", "yes");
            } else {
                YDStatistics.onEvent("feed_create_with_share", "no");
                finishWithResult();
            }
        } else {
            showToast(ret.msg());
        }
    }

    /**
     * Returns RESULT_OK to a caller that used PERSON_INFO_REQUEST_CODE. For any other launch it
     * opens the current user's profile display, then closes either way.
     */
    private void finishWithResult() {
        if (requestCode == PERSON_INFO_REQUEST_CODE) {
            setResult(RESULT_OK);
        } else {
            ModuleHub.moduleMain().toActivityPersonInfoDisplay(this, AppInstance.uid(), AppInstance.account().getUserObject().getNick());
        }
        finish();
    }

    @Override
    public void onRemoveClicked(RemoveAbleImageView removeAbleImageView) {
        removeAbleImageView.setVisibility(View.GONE);
        selectPhotoButton.setVisibility(View.VISIBLE);
        uploadedPhotoUrl = null;
        photoPath = null;
    }

    @Override
    public void onImageClick() {
        // Prefixes the local path with a file scheme so the preview screen can load it as a URI.
        ModuleHub.moduleMain().toActivityPicturePreView(ActivityDynamicPublish.this, "file://" + photoPath);
    }

    private String defaultShareText = "我刚刚在【悦健身】分享了自己的训练状态，快来欣赏吧！";

    /**
     * Sends the share to the single platform checked in the radio control; if no known id is
     * checked, nothing is shared.
     */
    private void shareToSelectedPlatform() {
        if (shareUrl == null) {
            showShareNotReady();
            return;
        }
        int checkId = shareRadioControl.getCheckedBnId();
        if (checkId == R.id.ck_share_weibo) {
            shareToWeibo2();
        } else if (checkId == R.id.ck_share_wechat_timeline) {
            shareToWechat(true);
        } else if (checkId == R.id.ck_share_wechat_session) {
            shareToWechat(false);
        } else if (checkId == R.id.ck_share_qq_session) {
            shareToQq();
        } else if (checkId == R.id.ck_share_qzone) {
            shareToQzone();
        }
    }

    private void shareToQq() {
        // The default image is written back into photoPath, so later reads of photoPath see the
        // launcher image instead of null.
        if (photoPath == null) {
            photoPath = defaultImagePath;
        }
        ShareUrlResBase shareData = new ShareUrlResBase();
        shareData.url = shareUrl;
        shareData.summary = getContent();
        shareData.title = getShareText();
        // QQ receives a local file path in imageUrl, while the WeChat and Weibo shares receive a
        // decoded bitmap in thumbnail.
        shareData.imageUrl = photoPath;
        TencentShare.shareToQQSession(this, shareData, new IShareCallback() {
            @Override
            public void onCancel() {
                onShareCancelled();
            }

            @Override
            public void onError(String error) {
                showShareError(error);
            }

            @Override
            public void onSuccess() {
                showShareSuccess();
            }
        });
    }

    private void shareToQzone() {
        if (photoPath == null) {
            photoPath = defaultImagePath;
        }
        ShareUrlResBase shareData = new ShareUrlResBase();
        shareData.url = shareUrl;
        shareData.summary = getContent();
        shareData.title = getShareText();
        shareData.imageUrl = photoPath;
        TencentShare.shareToQzone(this, shareData, new IShareCallback() {
            @Override
            public void onCancel() {
                onShareCancelled();
            }

            @Override
            public void onError(String error) {
                showShareError(error);
            }

            @Override
            public void onSuccess() {
                showShareSuccess();
            }
        });
    }

    /**
     * The timeline flag selects between the WeChat timeline (true) and a single chat (false); the
     * title is the fixed share text and the summary is the user's post text.
     */
    private void shareToWechat(boolean timeline) {
        ShareUrlResBase shareData = new ShareUrlResBase();
        shareData.url = shareUrl;
        shareData.title = getShareText();
        shareData.summary = getContent();
        shareData.thumbnail = buildShareThumbnail();
        WechatAuth.instance().share(shareData, timeline, new IShareCallback() {
            @Override
            public void onCancel() {
                onShareCancelled();
            }

            @Override
            public void onError(String error) {
                showShareError(error);
            }

            @Override
            public void onSuccess() {
                showShareSuccess();
            }
        });
    }

    /**
     * Decodes the attached photo at full size, or the launcher icon when no photo path is set, to
     * use as the WeChat or Weibo thumbnail.
     */
    private NEBitmap buildShareThumbnail() {
        if (photoPath == null) {
            return new NEBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_fitness));
        }
        return new NEBitmap(BitmapFactory.decodeFile(photoPath));
    }

    private void shareToWeibo2() {
        ShareUrlResBase shareData = new ShareUrlResBase();
        shareData.url = shareUrl;
        shareData.summary = getContent();
        shareData.title = getShareText();
        shareData.thumbnail = buildShareThumbnail();
        WeiboShare.instance().shareToWeibo(this, shareData, new WeiboShare.WeiboShareCallback() {
            @Override
            public void onCancel() {
                onShareCancelled();
            }

            @Override
            public void onComplete() {
                showShareSuccess();
            }

            @Override
            public void onError(String error) {
                showShareError(error);

            }
        });
    }

    private void showShareSuccess() {
        showToast(getString(R.string.share_record_activity_share_success));
    }

    /**
     * An empty or null error message shows nothing, so only errors that come with text reach the
     * user.
     */
    private void showShareError(String error) {
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    /**
     * A cancelled share shows nothing. The activity still finishes on the next onResume because
     * sharePending is already set.
     */
    private void onShareCancelled() {

    }

    private void showShareNotReady() {
        Toast.makeText(ActivityDynamicPublish.this, "分享数据未准备好！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the trimmed post text from the last publish() call; it stays empty until then, so
     * shares always reuse the text that was published.
     */
    private String content = "";

    public String getContent() {
        return content;
    }

    public String getShareText() {
        return defaultShareText;
    }

    @Override
    public void onPrepareFinished(NetResult ret) {
        dismissProgress();
        if (ret.ok()) {
            openWaterMaskEdit();
        } else {
            showToast(ret.msg());
        }
    }
}
