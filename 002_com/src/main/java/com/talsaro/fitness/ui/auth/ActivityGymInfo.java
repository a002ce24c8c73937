/*
 * Collects a new gym's name and logo and creates the gym on the server. It then moves on to the
 * coach-info step with the returned gym id. The name is edited in a dialog and checked against a
 * byte limit. The logo must be picked and is uploaded in two stages before the create call.
 * Progress is shown on submit and dismissed as each network callback returns.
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
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.file.PhotoUploadListener;
import com.talsaro.fitness.base.controller.user.UploadFileToQiniu;
import com.talsaro.fitness.base.controller.user.UserNetApi;
import com.talsaro.fitness.base.controller.user.UserObject;
import com.talsaro.fitness.base.ui.widget.dlg.DlgPersonInfo;
import com.talsaro.sport.ui.dynamic.DynamicImageUploader;

import java.io.File;

import org.json.JSONObject;

public class ActivityGymInfo extends ImageRequestActivity implements View.OnClickListener {

    private static final String TAG = "ActivityGymInfo";

    private static final String KEY_NICK = "nick";
    private SimpleDraweeView logoView;
    private TextView nickView;

    private DynamicImageUploader uploader;

    private UserObject userObject = null;
    private String nick;
    private String logoUrl;

    /**
     * The nickname extra only pre-fills the shown name if it is non-empty.
     */
    public static void start(Context context, String nick) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityGymInfo.class);
        intent.putExtra(KEY_NICK, nick);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gym_info);
        setTitle("");
        initViews();
        initData();
    }

    private void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.gym_logo);
        nickView = (TextView) findViewById(R.id.person_nick);
        logoView.setOnClickListener(this);
        findViewById(R.id.layout_nick).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
    }

    private void initData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
        // The check is the same as on the coach page, but the limit is 18 bytes: six Chinese
        // characters take 18 bytes in UTF-8 and pass, while seven take 21 and are rejected.
        if (nickView.getText().toString().trim().length() < 1) {
            showToast(R.string.activity_modify_person_nickname_empty);
            return;
        }
        if (nickView.getText().toString().trim().getBytes().length > 18) {
            showToast(R.string.person_register_info_nick_long);
            return;
        }
        // Submitting needs a newly picked logo. Since submit is the only caller of saveGym,
        // saveGym always takes its upload branch.
        if (!pickFinished) {
            showToast(R.string.create_gym_no_pic);
            return;
        }
        showProgress(R.string.activity_modify_person_modifying_tips, false, null);
        saveGym();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                submit();
                break;
            case R.id.gym_logo:
                // Unlike the coach page, a failed permission check gives no feedback.
                if (checkPermissions()) {
                    showImagePicker();
                }
                break;
            case R.id.layout_nick:
                editNick();
                break;
            default:
                break;
        }
    }

    private void editNick() {
        Bundle bundle = new Bundle();
        // Type 2 selects the gym-name mode of the shared dialog.
        bundle.putInt("type", 2);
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

    private void fillFromUser() {
        if (userObject != null) {
            nick = userObject.getNick();
            showNick(nick);
        }
    }

    /**
     * This follows the same two-stage upload as the coach avatar: Qiniu returns a key,
     * DynamicImageUploader turns it into a URL, and only then is the gym created.
     */
    private void uploadLogo() {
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
                                // A missing "url" gives an empty string, which is then sent as the
                                // logo.
                                logoUrl = data.optString("url");
                                createGym();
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

    private void createGym() {
        // A failed result only dismisses the progress; no message is shown, and the user stays on
        // this page.
        UserNetApi.createGym(logoUrl, nick, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                dismissProgress();
                if (result.ok()) {
                    JSONObject data = result.data();
                    // The id is kept as a string. ActivityCoachInfo parses it to a long when it
                    // saves.
                    String gymId = data.optString("gym_id");
                    navigateToCoachInfo(gymId);
                }
            }
        });
    }

    private void navigateToCoachInfo(String gymId) {
        // 跳转下一步
        ActivityCoachInfo.start(this, "", gymId);
    }

    private void saveGym() {
        // The field is reloaded from the trimmed view text, replacing whatever the edit dialog
        // stored.
        nick = nickView.getText().toString().trim();
        if (pickFinished) {
            uploadLogo();
        } else {
            createGym();
        }
    }

    @Override
    public void onPickImage(File file) {
        super.onPickImage(file);
        // The picked logo is previewed from the local file right away, before any upload.
        logoView.setImageURI(Uri.fromFile(file));
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }
}
