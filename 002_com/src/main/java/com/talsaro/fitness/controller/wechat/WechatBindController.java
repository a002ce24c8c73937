/*
 * Binds the signed-in account to WeChat and can open the profile page of a WeChat official
 * account. startAuth asks WechatAuth to authorize; on success WechatAuthListener calls bindWechat,
 * which passes the auth code and this object to the account's tryBindWechat. Results come back
 * through onResult, onBindCheck and onAccountMerge2, which report to the StatusListener given in
 * the constructor.
 */
package com.talsaro.fitness.controller.wechat;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AbstractAccountCallback;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.StatusListener;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.open.wechat.WechatAuth;

/**
 * 微信绑定模块
 */
public class WechatBindController extends AbstractAccountCallback implements Account.BindCallback {
    private ProgressDialog progressDialog = null;
    private Context context;
    private static int profileType = 1;

    public WechatBindController(Context context, StatusListener listener){
        this.context = context;
        this.callback = listener;
    }

    @Override
    public void onLogin() { }

    @Override
    public String getSessionKey() {
        // Returns a fixed string resource as the session key, read through the context given in
        // the constructor.
        return context.getString(R.string.wechat_bind_helper_account_merge_wechat);
    }

    @Override
    public void onLogout() {}

    @Override
    public void onAccountMerge2(int type) {
        super.onAccountMerge2(type);
        if(callback != null){
            callback.onRefresh();
        }
    }

    void bindWechat() {
        // Reads the code WechatAuth holds after authorizing, so this runs from the listener's
        // success path.
        AppInstance.account().tryBindWechat(WechatAuth.instance().getCode(), this);
    }

    public void startAuth() {
        WechatAuth.instance().tryAuth(null, new WechatAuthListener(this));
    }

    /**
     * 打开公众号对应账号的详情页
     * @param extMsg
     * @param context
     */
    public static void openBizProfile(String extMsg, Context context) {
        boolean bInstall = true;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // A missing WeChat app or an unsupported API shows a toast and skips the request.
        if(!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            Toast.makeText(context, R.string.wechat_bind_helper_setup_tips, Toast.LENGTH_SHORT).show();
            bInstall = false;
        }

        if(bInstall) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = "YOUR_WECHAT_OFFICIAL_ACCOUNT_ID";
            req.extMsg = extMsg;
            req.profileType = profileType;
            api.sendReq(req);
        }
    }

    @Override
    public void onResult(NetResult result) {
        if(callback != null) {
            if(result.ok()) {
                callback.onRefresh();
            } else {
                callback.onMessage(result.msg());
            }
        }
    }

    @Override
    public void onBindCheck(int canBind, String msg) {
        if (progressDialog != null)
            progressDialog.dismiss();

        // Reports the cannot-bind message whatever canBind and msg hold.
        if(callback != null)
            callback.onMessage(ShadowApp.context().getString(R.string.wechat_can_not_bind));
    }

    /**
     * Package-private so WechatAuthListener can reach it; uses in this class check it for null
     * first.
     */
    StatusListener callback;
}
