/*
 * Collects a coach's profile: avatar, nickname, sex and years of coaching. It then submits it to
 * the server together with the gym id from the intent. Fields are first filled from the stored
 * user object, and a non-empty nickname extra then overrides the shown nickname. On submit, a
 * newly picked avatar goes through two uploads before the coach info is saved. Otherwise the
 * existing avatar URL is sent directly. After success, every open activity is closed and the main
 * screen starts.
 */
package com.talsaro.fitness.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.file.PhotoUploadListener;
import com.talsaro.fitness.base.controller.user.UploadFileToQiniu;
import com.talsaro.fitness.base.controller.user.UserNetApi;
import com.talsaro.fitness.base.controller.user.UserObject;
import com.talsaro.fitness.base.ui.widget.dlg.DlgPersonInfo;
import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectNumber;
import com.talsaro.fitness.ui.main.ActivityMain;
import com.talsaro.sport.ui.dynamic.DynamicImageUploader;

import java.io.File;

import org.json.JSONObject;

public class ActivityCoachInfo extends ImageRequestActivity implements View.OnClickListener{

    private static final String TAG = "ActivityCoachInfo";

    private static final String KEY_NICK = "nick";
    /**
     * saveCoachInfo reads this extra with the literal "gym", which must stay equal to this key.
     */
    private static final String KEY_GYM = "gym";
    private SimpleDraweeView avatarView;
    private TextView nickView;
    private TextView ageView;
    private TextView maleButton;
    private TextView femaleButton;

    private DynamicImageUploader uploader;

    private UserObject userObject = null;
    private String nick;
    private String avatarUrl;
    /**
     * These are the defaults until the user or the stored user object changes them. When saving,
     * sex is recomputed from the two buttons.
     */
    private int coachAge = 3;
    private int sex = 1;

    /**
     * gymId travels as a string and is parsed to a long only when the info is saved.
     */
    public static void start(Context context, String nick, String gymId) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityCoachInfo.class);
        intent.putExtra(KEY_NICK, nick);
        intent.putExtra(KEY_GYM, gymId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_coach_info);
        setTitle("");
        initViews();
        initData();
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.person_head);
        nickView = (TextView) findViewById(R.id.person_nick);
        ageView = (TextView) findViewById(R.id.coach_age);
        maleButton = (TextView) findViewById(R.id.btn_male);
        femaleButton = (TextView) findViewById(R.id.btn_female);
        // Male starts selected, although the sex field defaults to 1. fillFromUser and
        // saveCoachInfo bring the two back in line.
        maleButton.setSelected(true);

        // A non-empty URL derived from the current uid counts as an existing avatar. It sets the
        // inherited hasAvatar flag, so submit does not demand a newly picked image.
        avatarUrl = NetConfig.getUserAvatar160Url(AppInstance.uid());
        if (!TextUtils.isEmpty(avatarUrl)) {
            hasAvatar = true;
            avatarView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(AppInstance.uid())));
        }

        findViewById(R.id.person_head).setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.layout_coach_age).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
    }

    private void initData() {
        // The soft keyboard stays hidden, since every field is edited through dialogs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The user object is loaded first, so a non-empty nickname extra shown afterwards wins.
        // showNick only changes the text, not the nick field; submit rereads the text.
        loadUserInfo();
        String nick = getIntent().getStringExtra(KEY_NICK);
        if (!TextUtils.isEmpty(nick)) {
            showNick(nick);
        }
    }

    private void loadUserInfo() {
        userObject = AppInstance.account().getUserObject();
        fillFromUser();
    }

    public void submit() {
        // The trimmed text shown in the view, not the dialog's value, is what gets saved.
        nick = nickView.getText().toString().trim();
        if (nick.length() < 1) {
            showToast(R.string.person_register_info_nick_empty);
            return;
        }
        // The limit counts bytes in the platform charset, not characters. In UTF-8, eight ASCII
        // letters pass, but three Chinese characters take nine bytes and are rejected.
        if (nick.getBytes().length > 8) {
            showToast(R.string.person_register_info_nick_long);
            return;
        }
        if (!hasAvatar) {
            showToast(R.string.person_register_no_pic);
            return;
        }
        // The progress dialog is not cancelable. The upload and save callbacks each dismiss it.
        showProgress(R.string.activity_modify_person_picture_uploading, false, null);
        submitOrUpload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                submit();
                break;
            case R.id.person_head:
                // The picker only opens when the inherited permission check passes; otherwise a
                // toast points the user to settings.
                if (checkPermissions()) {
                    showImagePicker();
                } else {
                    showToast("请在设置中打开相机和存储权限");
                }
                break;
            case R.id.layout_nick:
                editNick();
                break;
            case R.id.layout_coach_age:
                pickCoachAge();
                break;
            case R.id.btn_male:
                maleButton.setSelected(true);
                femaleButton.setSelected(false);
                break;
            case R.id.btn_female:
                maleButton.setSelected(false);
                femaleButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void editNick() {
        Bundle bundle = new Bundle();
        // Type 0 selects the nickname-editing mode of the shared dialog; the gym screen uses 2.
        bundle.putInt("type", 0);
        bundle.putString("nick", nick);
        DlgPersonInfo dialog = DlgPersonInfo.instance(this, bundle, new DlgPersonInfo.OnChangeInfoCallback() {
            @Override
            public void save(Bundle bundle) {
                nick = bundle.getString("nick");
                showNick(nick);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    private void showNick(String nick) {
        nickView.setText(nick);
    }

    /**
     * Code 0 means male and 1 means female. Any other value leaves both buttons unselected.
     */
    private void showSex(int sex) {
        maleButton.setSelected(sex == 0);
        femaleButton.setSelected(sex == 1);
    }

    private void fillFromUser() {
        if (userObject != null) {
            nick = userObject.getNick();
            showNick(nick);
            sex = userObject.getSex();
            showSex(sex);
        }
    }

    /**
     * Uploading takes two stages. The picked file goes to Qiniu and yields a storage key. That key
     * is then registered through DynamicImageUploader, whose result data carries the final URL,
     * and only then is the coach info saved. A failure at either stage shows the server message
     * and stops.
     */
    private void uploadAvatar() {
        UploadFileToQiniu.uploadFile(new File(imagePath), new PhotoUploadListener() {
            @Override
            public void onPhotoUploadFinished(NetResult result, File file, String key) {
                dismissProgress();
                if (result.ok()) {
                    if (uploader == null) {
                        uploader = new DynamicImageUploader();
                    }
                    uploader.uploadImage(null, key, new DynamicImageUploader.DynamicImageUploadCallback() {
                        @Override
                        public void onUploadFinished(NetResult result) {
                            dismissProgress();
                            if (result.ok()) {
                                AppInstance.account().refreshAccountInfo(4, null);
                                JSONObject data = result.data();
                                // optString returns an empty string when "url" is missing, and
                                // that empty value would then be saved as the avatar.
                                avatarUrl = data.optString("url");
                                saveCoachInfo();
                            } else {
                                showToast(result.msg());
                            }
                        }
                    });
                }
                else {
                    showToast(result.msg());
                }
            }
        });
    }

    private void saveCoachInfo() {
        // If neither button is selected, sex keeps its last value: the stored user's sex or the
        // default 1.
        if (maleButton.isSelected()) {
            sex = 0;
        } else if (femaleButton.isSelected()) {
            sex = 1;
        }
        // parseLong throws NumberFormatException if the gym extra is missing or not a number.
        long gymId = Long.parseLong(getIntent().getStringExtra("gym"));
        UserNetApi.setCoachInfo(avatarUrl, nick, coachAge, gymId, sex, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                if (result.ok()) {
                    navigateToMain();
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    private void submitOrUpload() {
        // The inherited pickFinished flag means a new image was picked. Without one, the URL found
        // at startup is sent unchanged.
        if (pickFinished) {
            uploadAvatar();
        } else {
            saveCoachInfo();
        }
    }

    private void pickCoachAge() {
        // The dialog opens on the current age. The callback's value, named height, is stored as
        // the coaching age.
        new DlgSelectNumber(this, new DlgSelectNumber.SelectNumberListener() {
            @Override
            public void onSelectNumber(int height) {
                coachAge = height;
                showCoachAge();
            }

            @Override
            public void onCancelSelectNumber() {

            }
        }).show(coachAge);
    }

    private void showCoachAge() {
        // The string resource holds one integer placeholder that receives coachAge.
        ageView.setText(String.format(getString(R.string.what_coach_age), coachAge));
    }

    @Override
    public void onPickImage(File file) {
        super.onPickImage(file);
        // The picked file is shown at once from its local URI, before any upload.
        avatarView.setImageURI(Uri.fromFile(file));
    }

    public void navigateToMain() {
        // 跳转主界面
        ActivityBase.closeAll();
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(ActivityCoachInfo.this, ActivityMain.class);
        ActivityCoachInfo.this.startActivity(intent);
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }
}
