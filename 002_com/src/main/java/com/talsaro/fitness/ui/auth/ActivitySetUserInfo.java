/*
 * Profile setup after login. It fills in nickname, sex, birthday, height and weight from the
 * account's user object and lets the user change them through dialogs. Submitting validates the
 * form, uploads the picked avatar, evicts the cached avatar URLs, sends the profile with
 * modifyUserInfo and ends in closeAndGoMain. While on screen, the birthday is held in milliseconds
 * and the weight multiplied by 1000; both are divided by 1000 whenever they leave. A back press
 * skips the server and only copies the current values into the UserManager user before opening
 * main.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.user.HeadUploader;
import com.talsaro.fitness.base.controller.user.UserManager;
import com.talsaro.fitness.base.controller.user.UserObject;
import com.talsaro.fitness.base.ui.widget.dlg.DlgPersonInfo;
import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectDay;
import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectHeightWeight;
import com.talsaro.fitness.ui.main.ActivityMain;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetUserInfo extends ImageRequestActivity implements View.OnClickListener {

    private static final String TAG = "ActivitySetUserInfo";

    private static final String EXTRA_NICK = "nick";

    private TextView nickView;

    private TextView femaleButton;

    private TextView maleButton;

    private TextView heightView;

    private TextView birthdayView;

    private TextView weightView;

    private String nick;

    /**
     * 0 means male and 1 means female, as in setSexSelected; the layout still starts with the male
     * button selected.
     */
    private int sex = 1;

    /**
     * Height is kept unscaled.
     */
    private int height;

    /**
     * Weight is the shown value times 1000, so 65 is stored as 65000.
     */
    private int weight;

    /**
     * Milliseconds, so it can be formatted with Date; the server and UserObject use seconds.
     */
    private long birthday;

    private UserObject userObject = null;

    /**
     * Formats in the device's default time zone and locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private SimpleDraweeView avatarView;

    private boolean hasPickedImage = false;

    public static void launch(Context context, String nick) {
        Intent intent = new Intent();
        intent.setClass(context, ActivitySetUserInfo.class);
        intent.putExtra(EXTRA_NICK, nick);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.activity_set_user_info);
        setTitle("");
        initViews();
        initData();
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.person_head);
        nickView = (TextView) findViewById(R.id.person_nick);
        weightView = (TextView) findViewById(R.id.person_weight);
        heightView = (TextView) findViewById(R.id.person_height);
        birthdayView = (TextView) findViewById(R.id.person_birthday);
        maleButton = (TextView) findViewById(R.id.btn_male);
        femaleButton = (TextView) findViewById(R.id.btn_female);
        maleButton.setSelected(true);
        // Shows the current 160-size avatar for this uid until a new image is picked.
        avatarView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(AppInstance.uid())));
        findViewById(R.id.person_head).setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.layout_birthday).setOnClickListener(this);
        findViewById(R.id.layout_coach_age).setOnClickListener(this);
        findViewById(R.id.layout_height).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
    }


    private void initData() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadUserInfo();
        // A non-empty nick extra replaces the nickname loaded from the account; the login screen
        // passes an empty string, which keeps the loaded one.
        String nick = getIntent().getStringExtra(EXTRA_NICK);
        if (!TextUtils.isEmpty(nick)) {
            setNickText(nick);
        }
    }

    private void loadUserInfo() {
        userObject = AppInstance.account().getUserObject();
        fillFromUser();
    }

    @Override
    public void onBackPressed() {
        // Back press goes to main with the local values instead of returning to the login screen.
        closeAndGoMain();
    }

    public void validateAndSubmit() {
        // The trimmed nickname must be non-empty and at most 18 bytes in the default charset,
        // which is UTF-8 on Android: six CJK characters take 18 bytes and pass, seven take 21 and
        // fail. An avatar must also have been picked.
        if (nickView.getText().toString().trim().length() < 1) {
            showToast(R.string.activity_modify_person_nickname_empty);
        } else if (nickView.getText().toString().trim().getBytes().length > 18) {
            showToast(R.string.person_register_info_nick_long);
        } else if (!picked) {
            showToast(R.string.person_register_no_pic);
        } else {
            // Progress stays up through both the upload and the save; it is dismissed on an upload
            // failure or on the save reply.
            showProgress(R.string.activity_modify_person_modifying_tips, false, null);
            startSubmit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_head:
                // The picker opens only when checkPermissions returns true.
                if (checkPermissions()) {
                    showImagePicker();
                }
                break;
            case R.id.layout_nick:
                showNickDialog();
                break;
            case R.id.layout_sex:
                showSexDialog();
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            // Both rows open the same height-and-weight picker.
            case R.id.layout_coach_age:
            case R.id.layout_height:
                showHeightWeightPicker();
                break;
            case R.id.btn_female:
                // The sex buttons only change selection; saveUserInfo turns the selection into the
                // sex value at submit time.
                femaleButton.setSelected(true);
                maleButton.setSelected(false);
                break;
            case R.id.btn_male:
                femaleButton.setSelected(false);
                maleButton.setSelected(true);
                break;
            case R.id.btn_complete:
                validateAndSubmit();
                break;
        }
    }

    private void showSexDialog() {
        Bundle bd = new Bundle();
        bd.putInt("type", 1);
        bd.putInt("sex", sex);
        DlgPersonInfo.instance(this, bd, new DlgPersonInfo.OnChangeInfoCallback() {
            @Override
            public void save(Bundle bd) {
                // A missing key reads as 0, which is male.
                sex = bd.getInt("sex", 0);
                setSexSelected(sex);
            }
            @Override
            public void cancel() {
            }
        }).show();
    }

    private void showNickDialog() {
        Bundle bd = new Bundle();
        bd.putInt("type", 0);
        bd.putString("nick", nick);
        DlgPersonInfo.instance(this, bd, new DlgPersonInfo.OnChangeInfoCallback() {
            @Override
            public void save(Bundle bd) {
                // The dialog's nick is stored as given; the submitted nickname is read back,
                // trimmed, from the view.
                nick = bd.getString("nick");
                setNickText(nick);
            }
            @Override
            public void cancel() {
            }
        }).show();
    }

    private void setNickText(String nick) {
        nickView.setText(nick);
    }

    private void setSexSelected(int sex) {
        maleButton.setSelected(sex == 0);
        femaleButton.setSelected(sex == 1);
    }

    private void fillFromUser() {
        // With no user object nothing is filled, so the field defaults stay and the birthday text
        // is never set.
        if (userObject != null) {
            nick = userObject.getNick();
            setNickText(nick);
            // birthday is kept in milliseconds, weight scaled by 1000
            birthday = userObject.getBirthday()* 1000L;
            refreshBirthdayText();
            height = userObject.getHeight();
            weight = userObject.getWeight() * 1000;
            refreshHeightWeightText();
            sex = userObject.getSex();
            setSexSelected(sex);
        }
    }

    private void uploadAvatar() {
        // On success the 160, 80 and big avatar URLs are evicted from Fresco's cache so later
        // loads fetch the new image, and then the profile is saved.
        HeadUploader.uploadHead(new File(imagePath), new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if (result.ok()) {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.evictFromCache(Uri.parse(NetConfig.getUserAvatar160Url(AppInstance.uid())));
                    imagePipeline.evictFromCache(Uri.parse(NetConfig.getUserAvatar80Url(AppInstance.uid())));
                    imagePipeline.evictFromCache(Uri.parse(NetConfig.getUserBigAvatarUrl(AppInstance.uid())));
                    // Cleared after the upload, so a later submit without a new pick fails the
                    // avatar check.
                    picked = false;
                    saveUserInfo();
                } else {
                    dismissProgress();
                    showToast("上传头像失败:" + result.msg());
                    YDLog.e("ActivitySetUserInfoupload_head_web:", result.msg());
                }
            }
        });
    }

    private void startSubmit() {
        uploadAvatar();
    }

    private void saveUserInfo() {
        // The button state decides sex; if neither button is selected, the previous value is kept.
        if (maleButton.isSelected()) {
            sex = 0;
        } else if (femaleButton.isSelected()) {
            sex = 1;
        }

        nick = nickView.getText().toString().trim();
        // Birthday goes back to seconds and weight to its real value, so 65000 is sent as 65.
        UserNetImp.modifyUserInfo(sex, nick, birthday / 1000, weight / 1000, height, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                if (result.ok()) {
                    // The account's cached user info is refreshed before the screen leaves for
                    // main.
                    AppInstance.account().refreshAccountUserInfo();
                    closeAndGoMain();
                } else {
                    showToast(result.msg());
                }
            }
        });
    }

    private void showBirthdayPicker() {
        new DlgSelectDay(ActivitySetUserInfo.this, new DlgSelectDay.SelectDayListener() {
            @Override
            public void onSelectDay(long day) {
                // Only a different day updates the field and its text.
                if (birthday != day) {
                    birthday = day;
                    refreshBirthdayText();
                }
            }
            @Override
            public void onCancelSelectDay() {

            }
        }).show(birthday);
    }

    private void refreshBirthdayText() {
        birthdayView.setText(dateFormat.format(new Date(birthday)));
    }

    private void refreshHeightWeightText() {
        heightView.setText(getString(R.string.what_height, height));
        // Weight is shown divided by 1000; height is shown as stored.
        weightView.setText(getString(R.string.what_weight, weight / 1000));
    }

    private void showHeightWeightPicker() {
        new DlgSelectHeightWeight(ActivitySetUserInfo.this, new DlgSelectHeightWeight.SelectHeightWeightListener() {
            @Override
            public void onSelectHeightWeight(int height, int weight) {
                // The picker's values replace both fields only when at least one of them differs.
                if (!(ActivitySetUserInfo.this.weight == weight && ActivitySetUserInfo.this.height == height)) {
                    ActivitySetUserInfo.this.weight = weight;
                    ActivitySetUserInfo.this.height = height;
                    refreshHeightWeightText();
                }
            }
            @Override
            public void onCancelSelect() {

            }
        }).show(height, weight);
    }

    public void closeAndGoMain() {
        // Copies the local values into the UserManager user with the same unit conversion as the
        // save request, so this runs the same way for the back-press path, which sends nothing.
        UserObject userObject = UserManager.getInstance().getUser();
        userObject.setNick(nick);
        userObject.setSex(sex);
        userObject.setBirthday(birthday / 1000);
        userObject.setHeight(height);
        userObject.setWeight(weight / 1000);

        // ActivityBase.closeAll runs and progress is dismissed before ActivityMain starts.
        ActivityBase.closeAll();
        dismissProgress();
        Intent main = new Intent();
        main.setClass(ActivitySetUserInfo.this, ActivityMain.class);
        startActivity(main);
    }

    @Override
    public void onPickImage(File image) {
        // The base class handles the pick first; the preview then shows the local file.
        super.onPickImage(image);
        avatarView.setImageURI(Uri.fromFile(image));
    }

    /**
     * Checks the nickname, that a pick has finished, and that height and weight are non-zero; it
     * then writes the values into the UserManager user and returns true. Each failed check shows
     * one toast and returns false.
     */
    private boolean validateInputs() {
        nick = nickView.getText().toString().trim();
        if (nick.length() < 1) {
            showToast(R.string.person_register_info_nick_empty);
        } else if (nick.getBytes().length > 18) {
            showToast(R.string.person_register_info_nick_long);
        } else if (!pickFinished) {
            showToast(R.string.person_register_no_pic);
        }  else if ((height == 0 || weight == 0)) {
            showToast(R.string.person_register_no_height_weight);
        } else {
            UserObject userObject = UserManager.getInstance().getUser();
            userObject.setNick(nick);
            userObject.setSex(sex);
            userObject.setBirthday(birthday);
            userObject.setHeight(height);
            userObject.setWeight(weight);
            return true;
        }

        return false;
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }
}
