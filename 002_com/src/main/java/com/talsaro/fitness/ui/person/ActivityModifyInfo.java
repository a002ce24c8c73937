/*
 * Edits a user's profile (avatar, nick, sex, birthday, height, weight and province and city) in
 * either registration mode or modify mode, chosen by the "register" extra. In modify mode the
 * fields are filled from the account's UserObject. In registration mode only the nick comes from
 * the extras. Picker dialogs and the address screen write into the shared fields through callback
 * objects or onActivityResult. Birthday is kept in milliseconds and weight multiplied by 1000, and
 * both are divided back before being sent. The finish button either validates and registers
 * through PhoneApi, followed by a phone login, or checks the nick and saves, uploading a changed
 * avatar first.
 */
package com.talsaro.fitness.ui.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.UserNetImp;
import com.talsaro.fitness.base.controller.user.HeadUploader;
import com.talsaro.fitness.base.controller.user.PhoneApi;
import com.talsaro.fitness.base.controller.user.UserManager;
import com.talsaro.fitness.base.controller.user.UserObject;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.tools.ImagePicker;
import com.talsaro.fitness.base.ui.tools.OnPickImageListener;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.base.ui.widget.dlg.DlgPersonInfo;
import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectDay;
import com.talsaro.fitness.base.ui.widget.dlg.DlgSelectHeightWeight;
import com.talsaro.fitness.ui.main.ActivityMain;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityModifyInfo extends ActivitySportBase implements View.OnClickListener, OnPickImageListener {
    @SuppressWarnings("unused")
    private static final String TAG = "ActivityModifyInfo";


    /**
     * Request codes handed to ImagePicker, which receives every result in onActivityResult and
     * picks out its own.
     */
    private static final int REQUEST_GALLERY_CODE = 1000;
    private static final int REQUEST_CROP_CODE = 1001;
    private static final int REQUEST_CAMERA_CODE = 1002;

    private static final int CROP_SIZE = 1024;
    /**
     * Result code for ActivityAddress; its province and city extras are read in onActivityResult.
     */
    private static final int REQUEST_ADDRESS_CODE = 101;

    private ImagePicker imagePicker;
    private SimpleDraweeView avatarView;
    private TextView nickView;
    private TextView sexView;
    private TextView weightView;
    private TextView heightView;
    private TextView birthdayView;
    private TextView provinceView;

    /**
     * Absolute path of the last picked image; uploadAvatar reads it, so it is only valid after
     * onPickImage.
     */
    private String avatarPath;
    String nick;

    // 注册要用的成员变量
    private String phone;
    private String password;
    private String province;
    private String city;
    /**
     * Milliseconds, because fillUserInfo multiplies the stored value by 1000 and senders divide it
     * back.
     */
    long birthday;
    /**
     * Stored multiplied by 1000: a stored 65 becomes 65000 here, shows as 65, and is sent as 65000
     * / 1000 = 65.
     */
    int weight;
    int height;

    // UI控制变量
    boolean isRegister = false;

    /**
     * Recomputed on every back press from the nick text and avatarChanged.
     */
    private boolean modified = false;
    boolean isQqWeChat = false;
    boolean avatarChanged = false;
    /**
     * Set only in registration mode; validateAndFillUser refuses to register until an avatar has
     * been picked.
     */
    private boolean avatarPicked = false;

    /**
     * Blocks repeated register requests; nothing in this class resets it.
     */
    boolean registering = false;

    private UserObject user = null;
    /**
     * setSexText shows man for 0 and woman for anything else, so this default displays as woman.
     */
    int sex = 1;

    private DialogClickListener exitDialogListener = new ModifyInfoDialogListener(this);


    /**
     * Formats the millisecond birthday for birthdayView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * The extra keys here must match those read in initData; "qqweichat" sets isQqWeChat.
     */
    public static void launch(Context context, boolean isRegister, boolean fromQqWeChat, String phone, String password, String nick) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityModifyInfo.class);
        intent.putExtra("register", isRegister);
        intent.putExtra("qqweichat", fromQqWeChat);
        intent.putExtra("nick", nick);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        initViews();
        initData();
    }


    @Override
    protected void initNavBar(NavigationBar navigationBar) {
        // Tapping this button calls onNavRightBnClicked.
        navigationBar.setRightBnContent(NavigationBar.textBn(this, R.string.finish));
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.person_head);
        nickView = (TextView) findViewById(R.id.person_nick);
        sexView = (TextView) findViewById(R.id.person_sex);
        weightView = (TextView) findViewById(R.id.person_weight);
        heightView = (TextView) findViewById(R.id.person_height);
        birthdayView = (TextView) findViewById(R.id.person_birthday);
        provinceView = (TextView) findViewById(R.id.person_province);

        // Loads the avatar for the signed-in uid in both modes; onPickImage later replaces it with
        // the local file.
        avatarView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(AppInstance.uid())));
        findViewById(R.id.change_header).setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.layout_sex).setOnClickListener(this);
        findViewById(R.id.layout_birthday).setOnClickListener(this);
        findViewById(R.id.layout_weight).setOnClickListener(this);
        findViewById(R.id.layout_height).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
    }

    private void initData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取手机号、密码、昵称以及是否为注册
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        isRegister = getIntent().getBooleanExtra("register", false);
        isQqWeChat = getIntent().getBooleanExtra("qqweichat", false);
        // This local shadows the nick field, so in registration mode the field is not assigned
        // here.
        String nick = getIntent().getStringExtra("nick");
        if (isRegister) {
            setTitle(getString(R.string.register_phone_code_info_hint));
            setNickText(nick);
        } else {   // 显示用户信息
            setTitle(getString(R.string.activity_modify_person_modify_material));
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        user = AppInstance.account().getUserObject();
        fillUserInfo();
    }

    @Override
    public void onBackPressed() {
        // In registration mode every back press asks for confirmation.
        if (isRegister) {
            SportsDialog dlg = new SportsDialog(this);
            dlg.show();
            dlg.setNotitle();
            dlg.setMessage(getString(R.string.person_register_give_in_tip));
            dlg.setOnDialogClick(exitDialogListener);
        } else {
            MobclickAgent.onEvent(this, "ActivityModifyInfo", "back_click");
            if (user == null) {
                super.onBackPressed();
            } else {
                // Only a nick different from the saved one (trimmed, ignoring case) or a changed
                // avatar counts as a modification; other field changes leave without a prompt.
                modified = false;
                if (!nickView.getText().toString().trim().equalsIgnoreCase(user.getNick())) {
                    modified = true;
                }
                if (avatarChanged) {
                    modified = true;
                }
                if (modified) {
                    SportsDialog dlg = new SportsDialog(this);
                    dlg.show();
                    dlg.setNotitle();
                    dlg.setMessage(getString(R.string.person_modify_tip));
                    dlg.setOnDialogClick(exitDialogListener);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onNavRightBnClicked() {
        // Registration with isQqWeChat set falls through to the save path below instead of
        // registering.
        if (isRegister && !isQqWeChat) {
            if (validateAndFillUser()) {
                registerAccount();
            }
        } else {
            MobclickAgent.onEvent(this, "ActivityModifyInfo", "modify_save");

            if (nickView.getText().toString().trim().length() < 1) {
                showToast(R.string.activity_modify_person_nickname_empty);

            } else if (nickView.getText().toString().trim().getBytes().length > 18) {
                showToast(R.string.person_register_info_nick_long);
            } else {
                showProgress(R.string.activity_modify_person_modifying_tips, false, null);
                saveUserInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_header:
                showAvatarPicker();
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
            case R.id.layout_weight:
                showHeightWeightPicker();
                break;
            // Weight and height share one picker that edits both values.
            case R.id.layout_height:
                showHeightWeightPicker();
                break;
            case R.id.layout_city:
                selectAddress();
                break;
            case R.id.layout_follow:
                openFriendList(true);
                break;
            case R.id.layout_followed:
                openFriendList(false);
                break;
        }
    }

    /**
     * No USER_ID extra is added, so ActivityFriendList uses the signed-in uid. SHOW_ADD is absent,
     * so it defaults to false.
     */
    private void openFriendList(boolean follow) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityFriendList.class);
        if (follow) {
            intent.putExtra("operation", ActivityFriendList.GET_FOLLOW);
        } else {
            intent.putExtra("operation", ActivityFriendList.GET_FOLLOWED);
        }

        intent.putExtra(ActivityFriendList.SHOW_SEARCH, false);
        startActivity(intent);
    }

    private void showSexDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("sex", sex);
        // The dialog gets the current sex so it can start on that choice; the callback gets this
        // activity to write the result back.
        DlgPersonInfo.instance(this, bundle, new SexChangeCallback(this)).show();
    }

    private void showNickDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("nick", nick);

        DlgPersonInfo.instance(this, bundle, new NickChangeCallback(this)).show();
    }

    private void showAvatarPicker() {
        MobclickAgent.onEvent(this, "ActivityModifyInfo", "headerChangeClick");
        // A new picker is built on each tap and kept in the field so onActivityResult can forward
        // camera, gallery and crop results to it.
        imagePicker = new ImagePicker(REQUEST_GALLERY_CODE, REQUEST_CAMERA_CODE, this, this);
        imagePicker.configCrop(REQUEST_CROP_CODE, CROP_SIZE, true);
        imagePicker.show();
    }

    void setNickText(String nick) {
        nickView.setText(nick);
    }

    void setSexText(int sex) {
        if (sex == 0) {
            sexView.setText(R.string.man);
        } else {
            sexView.setText(R.string.woman);
        }
    }

    private void fillUserInfo() {
        // Does nothing if the account has no user object, leaving the views at their layout
        // defaults.
        if (user != null) {
            nick = user.getNick();
            setNickText(nick);

            // Multiplied by 1000 into the millisecond value that Date and DlgSelectDay use.
            birthday = user.getBirthday() * 1000L;
            updateBirthdayText();

            height = user.getHeight();
            weight = user.getWeight() * 1000;
            updateHeightWeightText();

            sex = user.getSex();
            setSexText(sex);

            province = user.getProvince();
            city = user.getCity();
            refreshAddressText();
        }
    }

    private void refreshAddressText() {
        // A literal "null" string is treated like an empty one, so province "null" with an empty
        // city shows only the three-space separator.
        if (TextUtils.isEmpty(province) || "null".equals(province)) {
            province = "";
        }
        if (TextUtils.isEmpty(city) || "null".equals(city)) {
            city = "";
        }
        String addr = province + "   " + city;
        provinceView.setText(addr);
    }


    private void uploadAvatar() {
        HeadUploader.uploadHead(new File(avatarPath), new UploadHeadCallback(this));
    }

    final void saveUserInfo() {
        // With a new avatar this only starts the upload; the other fields are not sent in this
        // call.
        if (avatarChanged) {
            uploadAvatar();
        } else {
            // Sex is read back from the displayed text rather than the sex field: the man string
            // gives 0 and anything else gives 1.
            if (sexView.getText().toString().equals(getString(R.string.man))) {
                sex = 0;
            } else {
                sex = 1;
            }
            nick = nickView.getText().toString().trim();

            // Birthday and weight are divided by 1000 here; for example 65500 is sent as 65
            // because integer division truncates.
            UserNetImp.modifyUserInfo(sex, province, city, nick, birthday / 1000,
                    weight / 1000, height, new SaveInfoCallback(this));
        }
    }

    final void onModifySuccess() {
        dismissProgress();
        setResult(RESULT_OK);
        closeScreen();
    }

    public void closeScreen() {
        try {
            // Calls the base back handling directly, skipping this class's confirmation dialog;
            // any exception is printed rather than rethrown.
            super.onBackPressed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void selectAddress() {
        MobclickAgent.onEvent(this, "ActivityModifyInfo", "address_click");
        Intent intent = new Intent();
        intent.setClass(this, ActivityAddress.class);
        intent.putExtra("province", province);
        // City is passed only when non-empty; province is always passed, even when null.
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("city", city);
        }
        startActivityForResult(intent, REQUEST_ADDRESS_CODE);
    }

    private void showBirthdayPicker() {
        DlgSelectDay dlg = new DlgSelectDay(this, new BirthdaySelectListener(this));
        dlg.show(birthday);
    }

    final void updateBirthdayText() {
        birthdayView.setText(dateFormat.format(new Date(birthday)));
    }

    final void updateHeightWeightText() {
        heightView.setText(getString(R.string.what_height, height));
        // Weight is divided by 1000 for display; height is shown as stored.
        weightView.setText(getString(R.string.what_weight, weight / 1000));
    }


    private void showHeightWeightPicker() {
        DlgSelectHeightWeight dlg = new DlgSelectHeightWeight(this, new HeightWeightSelectListener(this));
        dlg.show(height, weight);
    }

    private void registerAccount() {
        if (!registering) {
            // Nick and sex are read from the UserManager user that validateAndFillUser filled just
            // before, not from this screen's fields.
            registering = true;
            UserObject userObject = UserManager.getInstance().getUser();
            PhoneApi.register(phone, UserManager.getInstance().getToken(), userObject.getNick(),
                    String.valueOf(userObject.getSex()), "", new PersonInfoUpdateCallback(this));
        }
    }

    public void onRegisterSuccess() {
        dismissProgress();
        // After registration the phone and password from the launch extras are used to log in.
        loginByPhone();
    }

    private void loginByPhone() {
        showProgress(getString(R.string.activity_login_phone_login_tips),
                AppInstance.account().phoneLogin(phone, password, new PersonInfoSubmitCallback(this)));
    }

    final void gotoMain() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityMain.class);
        startActivity(intent);
        // finish removes this screen so Back from the main screen does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first; it is given all request codes, including the
        // address code handled below.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case REQUEST_ADDRESS_CODE:
                if (resultCode == RESULT_OK) {
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    refreshAddressText();
                }
                break;
        }
    }


    @Override
    public void onPickImage(File file) {
        avatarPath = file.getAbsolutePath();
        avatarView.setImageURI(Uri.fromFile(file));
        // avatarChanged makes saveUserInfo upload first and makes onBackPressed ask before
        // leaving.
        avatarChanged = true;
        if (isRegister)
            avatarPicked = true;
    }

    @Override
    public void onPickImageError(int errorId) {
        showToast(errorId);
    }

    private boolean validateAndFillUser() {
        // Checks run in order and only the first failure is shown as a toast: empty nick, nick
        // over 18 bytes, no avatar, then zero height or weight.
        boolean validate = false;
        nick = nickView.getText().toString().trim();
        if (nick.length() < 1) {
            showToast(R.string.person_register_info_nick_empty);
        } else if (nick.getBytes().length > 18) {
            showToast(R.string.person_register_info_nick_long);
        } else if (!avatarPicked) {
            showToast(R.string.person_register_no_pic);
        } else if (height == 0 || weight == 0) {
            showToast(R.string.person_register_no_height_weight);
        } else {
            validate = true;
            // On success the values are copied into UserManager's user, with birthday and weight
            // divided back by 1000, for registerAccount to read.
            UserObject userObject = UserManager.getInstance().getUser();
            userObject.setNick(nick);
            userObject.setSex(sex);
            userObject.setCity(city);
            userObject.setBirthday(birthday / 1000);
            userObject.setProvince(province);
            userObject.setHeight(height);
            userObject.setWeight(weight / 1000);
        }
        return validate;
    }
}
