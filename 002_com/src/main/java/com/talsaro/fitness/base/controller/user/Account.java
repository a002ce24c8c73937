/*
 * Keeps the app's signed-in user state and runs the network calls that sign in, bind and refresh
 * it. The uid, session string xyy and login flag are kept in multi-process preferences and read
 * back by the constructor. Bind info, user object and relation counts are cached as JSON strings
 * in the per-user preferences and loaded lazily by the getters. The QQ and WeChat connect tasks
 * call onLoginSucc on success, which stores uid and xyy, raises the login flag, calls
 * AppInstance.onLogin and starts a refresh. The bind tasks post a bind request and then a
 * check-bind request through checkBind.
 */
package com.talsaro.fitness.base.controller.user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.YDNetCallBack;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.common.db.preferences.IMulProcessPreferences;
import com.talsaro.fitness.base.controller.file.PathMgr;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
    public interface TwitterConnectCallback {
        void onResult(NetResult result);
    }

    /**
     * Cached bind info. It is null until loadAccountInfo finds it in preferences, onGetNewBindInfo
     * delivers it, or one of the set*OpenId/setPhoneNum setters creates an empty package.
     */
    BindInfoPackage      bindInfo;
    /**
     * Avatar image for uid. It is built only by the constructor (main process, logged in) or by
     * onLoginSucc with hasHead true, so it can be null.
     */
    private NetImage avatar;
    private              boolean       hasLogin        = false;
    /**
     * Starts at kNoneUid (-1); hasUser counts only values above zero as a user.
     */
    private              int           uid             = kNoneUid;
    /**
     * Session string returned by both xyy() and sid(); updateXyy persists it under the "sid" key.
     */
    private              String        xyy;
    UserObject    userObject;
    UserRelativeNumInfo   relativeNumInfo;
    /**
     * Set by the first refreshAccountInfo call that finds a network; later calls only swap its
     * callback.
     */
    AccountRefresher refreshAccountInfoImp;

    public interface FacebookConnectCallback {
        void onResult(NetResult result);
    }

    /**
     * Sends the QQ connect request at once. Cancelling the returned task cancels the HTTP call and
     * drops the callback, so no result is reported.
     */
    public CancelAble tencentConnect(String openId, String accessToken, LoginCallback callback) {

        QqConnectTask tencentLoginTask = new QqConnectTask(openId, accessToken,
                callback);
        tencentLoginTask.start();
        return tencentLoginTask;
    }

    public UserRelativeNumInfo getRelativeNumInfo() {
        return relativeNumInfo;
    }

    public interface UserInfoCallback {
        public void onResult(NetResult result);
    }

    /**
     * Bit flags read by AccountRefresher.dispatch; kFlagRefreshAll is 1 | 2 | 4 = 7.
     */
    public static final int    kFlagRefreshUserInfo = 1;
    public static final int kFlagRefreshBindInfo = 1 << 1;
    public static final int kFlagRefreshNum     = 1 << 2;
    public static final int kFlagRefreshAll     = 1 | kFlagRefreshBindInfo | kFlagRefreshNum;

    private static final int kNoneUid = -1;

    /**
     * Keys in the multi-process preferences, which are shared by every app process.
     */
    private static final String kKeyUserId = "app_uid";
    private static final String kKeyOpenId = "app_phone";

    private static final String kKeyAccessToken = "app_phone";
    private static final String kKeyHasLogin = "has_login";
    private static final String kKeySid = "sid";
    /**
     * Keys in UserInstance.userPreferences, each holding one JSON string written by the save*
     * methods.
     */
    private static final String kBindInfo = "bind_info";
    private static final String kUserInfo = "user_info";
    private static final String kRelateNum = "relate_num";
    /**
     * Restores the persisted uid, xyy and login flag. The stored uid is a long, cast down to int
     * here.
     */
    public Account() {
        uid = (int) getUserId();
        xyy = getSid();
        hasLogin = getLoginStatus();

        // The avatar download runs only in the main process and only when a login was saved;
        // otherwise avatar stays null.
        if (hasLogin() && ShadowApp.isMainProcess()) {
            // 自动下载一次头像
            String url = NetConfig.getUserAvatar160Url(uid);
            // The file name is PathMgr.urlKey(url) plus ".jpga" in the app dir, the same naming
            // onLoginSucc uses, so both resolve to the same file for a uid.
            avatar = new NetImage(url, new File(PathMgr.appDir(),
                    PathMgr.urlKey(url) + ".jpga"));

            if (avatar.needDownload()) {
                avatar.download();
            }

        }

    }

    public                int uid(){return uid;}
    public  NetImage      avatar(){return avatar;}
    public static class RelateNumHolder {
        public final UserRelativeNumInfo relativeNumInfo;

        RelateNumHolder(UserRelativeNumInfo relativeNumInfo) {
            this.relativeNumInfo = relativeNumInfo;
        }



    }
    public static class UserObjectHolder{

        UserObjectHolder(UserObject userObject) {
            this.userObject = userObject;
        }

        private UserObject userObject;

        public UserObject getUserObject() {
            return userObject;
        }
    }

    /**
     * Posts to apiHost + "/bind/unbind_qqwx", the endpoint unbindWechat also uses; only oper_type
     * ("unbind_qq" or "unbind_wx") tells them apart.
     */
    public Call unbindQQ(YDNetCallBack callback){
        Call result =  NetWork.netWork().asyncPostInternal(NetConfig.apiHost()+kSuffixUrlUnBind, new
                        YDHttpParams("user_id", uid(),"oper_type","unbind_qq"),
                new QqUnbindCallBack(this, callback));
        return result;
    }
    public Call unbindWechat(YDNetCallBack callback){
          return NetWork.netWork().asyncPostInternal(NetConfig.apiHost()+kSuffixUrlUnBind, new
                        YDHttpParams("user_id", uid,"oper_type","unbind_wx"),
                new WeixinUnbindCallBack(this, callback));
    }
    /**
     * Replaces each field whose JSON is cached and leaves the others as they are. If any of the
     * three strings is missing or empty, a full refresh runs with no callback. For example, with
     * only bind_info cached, bindInfo is set and refreshAccountInfo(null) still asks for all three
     * parts.
     */
    private void loadAccountInfo() {

        SharedPreferences sharePrefes = UserInstance.userPreferences();
        String bindInfoJson = sharePrefes.getString(kBindInfo, null);
        if (bindInfoJson != null) {
            bindInfo = new BindInfoPackage(JsonEx.jsonFromString(bindInfoJson));
        }

        String userObjectJson = sharePrefes.getString(kUserInfo, null);
        if (userObjectJson != null) {
            userObject = new UserObject(JsonEx.jsonFromString(userObjectJson));
        }

        String relateNumInfoJson = sharePrefes.getString(kRelateNum,
                null);
        if (relateNumInfoJson != null) {
            relativeNumInfo = new UserRelativeNumInfo(JsonEx.jsonFromString(
                    relateNumInfoJson));
        }

        if (TextUtils.isEmpty(bindInfoJson) || TextUtils.isEmpty
                (userObjectJson) || TextUtils.isEmpty(relateNumInfoJson)) {
            refreshAccountInfo(null);
        }

    }


    /**
     * Never returns null. When neither memory nor the cache has a user object, a placeholder with
     * the current uid, a fixed nick and rank 0 is stored. Later calls then skip loadAccountInfo
     * until onGetNewUserInfo replaces it.
     */
    public UserObject getUserObject() {
        if (userObject == null) {
            loadAccountInfo();
        }
        // Fall back to a default user when nothing is cached
        if (userObject == null) {
            userObject = new UserObject();
            userObject.setUserId(uid());
            userObject.setNick("小悦");
            userObject.setRank(0);
        }

        return userObject;
    }


    /**
     * Reads the field directly without calling loadAccountInfo, so it returns null until bind info
     * has been loaded or set.
     */
    public String phoneNum() {
        if (bindInfo != null && !TextUtils.isEmpty(bindInfo.getPhone_num())) {
            return bindInfo.getPhone_num();
        }

        return null;
    }

    public BindInfoPackage getBindInfo() {
        if (bindInfo == null) {
            loadAccountInfo();
        }
        return bindInfo;
    }

    /**
     * Creates an empty package if none exists. The change stays in memory only; nothing is written
     * to preferences.
     */
    public void setQQOpenId(String openId) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setQq_openid(openId);
    }

    public void setPhoneNum(String phoneNum) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setPhone_num(phoneNum);
    }

    public void setWechatOpenId(String weixin_openid) {
        if (bindInfo == null) {
            bindInfo = new BindInfoPackage();
        }
        bindInfo.setWeixin_openid(weixin_openid);
    }

    /**
     * Returns false when logged out. Otherwise getBindInfo may load from the cache or start a
     * refresh, and only a non-empty WeChat open id gives true; hasBindQQ and hasBindPhone follow
     * the same pattern.
     */
    public boolean hasBindWechat() {
        if (hasLogin()) {
            if (getBindInfo() == null || TextUtils.isEmpty(getBindInfo()
                    .getWeixin_openid())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean hasBindQQ() {
        if (hasLogin()) {
            if (getBindInfo() == null || TextUtils.isEmpty(getBindInfo()
                    .getQq_openid())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean hasBindPhone() {
        if (hasLogin()) {
            if (getBindInfo() == null || TextUtils.isEmpty(getBindInfo()
                    .getPhone_num())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Posts the current uid and the new phone to apiHost + "/bind/new_bind"; PhoneBindCallBack
     * receives the phone along with the result.
     */
    public Call bindNewPhone(final String phone, YDNetCallBack callback) {

        // 参数

        YDHttpParams ydNetParams = new YDHttpParams();
        ydNetParams.put("user_id", uid());
        ydNetParams.put("phone_num", phone);

        String url = NetConfig.apiHost() + kSuffixUrlBind;
        Call result = NetWork.netWork().asyncPostInternal(url, ydNetParams,
                new PhoneBindCallBack(this, phone, callback));
        return result;
    }

    /**
     * The uid is replaced before the refresh starts so that its requests use the merged account,
     * and it is persisted afterwards.
     */
    public void onAccountMerge(int uid) {
        this.uid = uid;
        this.refreshAccountInfo(null);
        saveUserId(uid);
    }

    public void refreshAccountInfo(YDNetCallBack callBack) {
        refreshAccountInfo(kFlagRefreshAll, callBack);
    }
    /**
     * Without a network, the callback gets netUnConnected and nothing is sent. Once a refresher is
     * stored, later calls send no request: only a non-null callback replaces the stored one, and
     * the new flags are not applied.
     */
    public void refreshAccountInfo(int flags, YDNetCallBack callback) {
        if (!NetUtil.isNetWorkConnected(ShadowApp.context())) {
            if (callback != null) {
                callback.onNetFinished(NetResult.netUnConnected());
            }
            return;
        }
        if (refreshAccountInfoImp != null) {
            if (callback != null) {
                refreshAccountInfoImp.callback = callback;
            }
        } else {
            refreshAccountInfoImp = new AccountRefresher().refresh(flags,
                    callback);
        }
    }
    /**
     * Builds a refresher that is not stored in refreshAccountInfoImp, so it runs independently of
     * the shared one and reports to no callback.
     */
    public void refreshAccountUserInfo(){
        new AccountRefresher().refresh(kFlagRefreshUserInfo,null);
    }

    /**
     * Writes through apply(), so the cached JSON reaches disk asynchronously; saveBindInfo and
     * saveRelateNum do the same.
     */
    final void saveUserInfo(JSONObject userInfo) {
        UserInstance.userPreferences().edit().putString(kUserInfo,
                userInfo.toString()).apply();
    }

    final void saveBindInfo(JSONObject bindInfo) {
        UserInstance.userPreferences().edit().putString(kBindInfo, bindInfo
                .toString()).apply();
    }

    final void saveRelateNum(JSONObject relateNum) {
        UserInstance.userPreferences().edit().putString(kRelateNum, relateNum
                .toString()).apply();
    }

    /**
     * Replaces the in-memory copy only; the matching save* method is what persists it.
     */
    final void onGetNewUserInfo(JSONObject userInfo) {
        userObject = new UserObject(userInfo);
    }

    final void onGetNewBindInfo(JSONObject bindInfo) {
        this.bindInfo = new BindInfoPackage(bindInfo);
    }

    final void onGetNewRelateNum(JSONObject relateNum) {
        this.relativeNumInfo = new UserRelativeNumInfo(relateNum);
    }
    private String nickname;


    /**
     * Both kNoneUid (-1) and 0 count as no user.
     */
    public boolean hasUser() {
        return uid > 0 ? true : false;
    }

    /**
     * Clears uid and xyy in memory and persists uid -1 and login flag 0. It removes the open-id
     * and access-token keys before AppInstance.onLogout runs.
     */
    public void logout() {
        uid = kNoneUid;
        xyy = null;
        saveUserId(kNoneUid);
        hasLogin = false;
        Account.saveLoginStatus(hasLogin);
        IMulProcessPreferences sharePrefes = AppInstance.mulProcessPreferences();
        sharePrefes.remove(kKeyOpenId);
        sharePrefes.remove(kKeyAccessToken);
       AppInstance.onLogout();

    }

    public boolean hasLogin() {
        return hasLogin;
    }

    /**
     * Static: it sets the flag on the instance from AppInstance.account(), not necessarily on the
     * instance it is called through, and persists it as 1 or 0.
     */
    public static void setLoginStatus(boolean hasLogin) {
        AppInstance.account().hasLogin = hasLogin;
        saveLoginStatus(hasLogin);
    }
    public String nickName(){
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * A null xyy is ignored, and the value is written to preferences only when it differs from the
     * current one.
     */
    public void updateXyy(String xyy) {
        if (xyy != null) {
            if (!xyy.equals(this.xyy)) {
                this.xyy = xyy;
                this.xyy = xyy;
                Account.saveSid(xyy);
            }
        }
    }

    public String xyy(){return xyy;}
    /** The session id: the same value as xyy. */
    public String sid(){return xyy;}

    /** Signed in with the app's own account (not through a school account). */
    public boolean hasOutSchoolLogin() {
        return hasLogin();
    }
    /**
     * Exchanges a WeChat auth code for a login. On success it runs onLoginSucc and then records
     * the returned open_id in bindInfo.
     */
    private class WechatConnectTask implements CancelAble, YDNetCallBack {


        WechatConnectTask(String code, LoginCallback callback) {
            this.code = code;
            this.callback = callback;
        }

        String code;

        LoginCallback callback;

        WechatConnectTask start() {
            YDHttpParams params = new YDHttpParams();
            params.put("code", code);
            String url = NetConfig.apiHost() + "/yd_auth/wechat_connect_v2";
            call = NetWork.netWork().asyncPostInternal(url, params, this);
            return this;
        }

        Call call;

        /**
         * Drops both the call and the callback, so a response that still arrives is not reported.
         */
        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
            callback = null;
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Stays false unless the request succeeded and new_user is 1.
            Boolean isNewUser = false;
            if (result.ok()) {
                Account.this.onLoginSucc(result);
                Account.this.setWechatOpenId(result.data().optString("open_id"));

                isNewUser = result.data().optInt("new_user") == 1 ? true : false;
            }
            if (callback != null) {
                callback.onResult(result, isNewUser);
            }
        }

    }

    public CancelAble wechatConnect(String code, LoginCallback callback) {
        WechatConnectTask wechatLoginTask = new WechatConnectTask(code,
                callback);
        wechatLoginTask.start();
        return wechatLoginTask;
    }

    /**
     * Path suffixes appended to NetConfig.apiHost() by the bind, unbind and check-bind requests.
     */
    private static final String kSuffixUrlBind = "/bind/new_bind";
    private static final String kSuffixUrlUnBind = "/bind/unbind_qqwx";
    private static final String kSuffixCheckBind = "/bind/check_bind";

    /**
     * Stored as a long; getUserId defaults to kNoneUid when nothing was saved.
     */
    private static void saveUserId(long uId) {
        AppInstance.mulProcessPreferences().setLong(kKeyUserId, uId);

    }

    private static long getUserId() {
        return AppInstance.mulProcessPreferences().getLong(kKeyUserId, kNoneUid);
    }

    private static void saveOpenId(String openId, String token) {
        AppInstance.mulProcessPreferences().setString(kKeyOpenId, openId);
        AppInstance.mulProcessPreferences().setString(kKeyAccessToken, token);

    }


    public static String getOpenId() {
        return AppInstance.mulProcessPreferences().getString
                (kKeyOpenId, null);
    }

    public static String getAccessToken() {
        return AppInstance.mulProcessPreferences().getString(
                kKeyAccessToken, null);
    }


    /**
     * Stored as an int, 1 or 0; getLoginStatus treats a missing key as 0 and so returns false.
     */
    private static void saveLoginStatus(boolean hasLogin) {
        AppInstance.mulProcessPreferences().setInt(kKeyHasLogin,hasLogin == true ? 1 : 0);
    }

    private static boolean getLoginStatus() {
        return AppInstance.mulProcessPreferences().getInt(kKeyHasLogin,0) == 1 ? true : false;
    }

    private static void saveSid(String sid) {
        AppInstance.mulProcessPreferences().setString(kKeySid,
                sid);
    }

    private static String getSid() {
        return AppInstance.mulProcessPreferences().getString(kKeySid,
                 null);
    }

    public interface LoginCallback {
        void onResult(NetResult result, boolean isNewUser);
    }

    /**
     * Exchanges a QQ open id and access token for a login. On success it saves both, runs
     * onLoginSucc and sets the login flag again before reporting.
     */
    private class QqConnectTask implements CancelAble, YDNetCallBack {
        String openId;
        String accessToken;

        QqConnectTask(String openId, String accessToken,
                      LoginCallback callback) {

            this.openId = openId;
            this.accessToken = accessToken;
            this.callback = callback;
        }

        LoginCallback callback;

        Call call;

        QqConnectTask start() {
            YDHttpParams params = new YDHttpParams();
            params.put("open_id", openId);
            params.put("access_token", accessToken);
            String url = NetConfig.apiHost() + "/yd_auth/qq_connect_v2";
            call = NetWork.netWork().asyncPostInternal(url, params, this);
            return this;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
            callback = null;

        }

        @Override
        public void onNetFinished(NetResult result) {
            Boolean isNewUser = false;

            if (result.ok()) {
                saveOpenId(openId, accessToken);
                Account.this.onLoginSucc(result);
                Account.setLoginStatus(true);
                isNewUser = result.data().optInt("new_user") == 1 ? true : false;

            }

            if (callback != null) {
                callback.onResult(result, isNewUser);
            }
        }
    }

    /**
     * Reads user_id, new_user, xyy and nick from the response data; a missing int becomes 0
     * through optInt. It always asks for the avatar to be refreshed (hasHead true).
     */
    public void onLoginSucc(NetResult result) {
        int uid = result.data().optInt("user_id");
        int newUser = result.data().optInt("new_user");
        String xyy = result.data().optString("xyy");
        String nick = result.data().optString("nick");
        MsgLoginInfo information = new MsgLoginInfo(uid,newUser,xyy,nick,0,null);
        onLoginSucc(information, true);
    }
    /**
     * The uid is saved before xyy and the login flag are set, so the avatar URL and the final
     * refresh both use the new uid. AppInstance.onLogin runs before refreshAccountInfo, which
     * sends nothing new if a refresher is already stored.
     */
    public void onLoginSucc(MsgLoginInfo successInfo,boolean hasHead){
        uid = successInfo.user_id;
        saveUserId(uid);
        updateXyy(successInfo.xyy);
        setLoginStatus(true);
        nickname = successInfo.nick;
        if (hasHead) {
            String url = NetConfig.getUserAvatar160Url(uid);
            avatar = new NetImage(url, new File(PathMgr.appDir(),
                    PathMgr.urlKey(url) + ".jpga"));
            if (avatar.needDownload()) {
                avatar.download();
            }
        }
        AppInstance.onLogin();
        refreshAccountInfo(null);
    }
    /**
     * Looks up a user id by device id, posting to NetConfig.apiBaseUrl() rather than apiHost();
     * LoginStatusCallBack handles the reply.
     */
    public Call deviceLogin(YDNetCallBack callback){
        String deviceId = DeviceUtil.getDeviceID(ShadowApp.context());
        YDHttpParams params = new YDHttpParams("device_id", deviceId, "source", "android_app");
     return NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() +
                "get_user_id_by_device", params, new LoginStatusCallBack(Account.this, callback));
    }
    /**
     * Signs in with a phone whose code has just been verified (a new phone gets a new account,
     * new_user 1): data {user_id, new_user, xyy, nick}, as phoneLogin.
     */
    public Call QueryPhoneInfo(String phone, YDNetCallBack callback) {
        return NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() + "query_phone_info",
                new YDHttpParams("phone", phone),
                new com.talsaro.fitness.base.controller.user.LoginCallback(phone, callback));
    }

    public interface OnLoginResultListener {
        void onLoginResult(NetResult result, boolean loginSucc);
    }

    /**
     * The password is passed through StrUtil.toMD5Hex before it is posted, so the plain value is
     * not sent.
     */
    public Call phoneLogin(String phone,String passwd,YDNetCallBack callback){
        YDHttpParams postParams = new YDHttpParams("phone", phone, "passwd",
                StrUtil.toMD5Hex(passwd), "source", "android_app");
     return NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() +
                        "login",
                postParams, new LoginSuccCallBack(Account.this, callback));
    }
    public CancelAble tryBindTencent(String openId, String accessToken, BindCallback callback) {
        QqBindTask qBindTask = new QqBindTask(openId, accessToken,
                callback);
        qBindTask.start();
        return qBindTask;
    }

    /**
     * Binds QQ to the current uid by posting the current uid with the open id and token to
     * qq_bind_v2. Its cancel() does nothing, so a started bind cannot be stopped through the
     * returned handle.
     */
    class QqBindTask implements CancelAble {
        final Account account = Account.this;

        String openId;
        String accessToken;

        QqBindTask(String openId, String accessToken, BindCallback callback) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.callback = callback;
        }

        CancelAble task;

        Call call;
        BindCallback callback;

        /**
         * Replaces call, so the task then tracks the check-bind request instead of the bind
         * request.
         */
        private void checkBind2(int uidWillBe, String xyy) {
            call = checkBind(uidWillBe,
                    new QqBindCallBack(this, uidWillBe, xyy));
        }

        /**
         * When logged in, the returned user_id and xyy go through checkBind. When not logged in,
         * the result is treated as a login, the open id and token are saved, and the callback is
         * told directly.
         */
        final void onBindResult(NetResult result) {
            if (hasLogin()) {
                checkBind2(result.data().optInt("user_id"),
                        result.data().optString("xyy"));
            } else {
                Account.this.onLoginSucc(result);
                saveOpenId(openId, accessToken);
                callback.onResult(result);
            }

        }

        private QqBindTask start() {
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", uid());
            params.put("open_id", openId);
            params.put("access_token", accessToken);
            String url = NetConfig.apiHost() + "/yd_auth/qq_bind_v2";
            call = NetWork.netWork().asyncPostInternal(url, params,
                    new QqOpenIdCallBack(QqBindTask.this));
            return QqBindTask.this;
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Sends the current uid as user_id_a and the other account as user_id_b to apiHost +
     * "/bind/check_bind".
     */
    private Call checkBind(int bindUserId, YDNetCallBack callback) {

        YDHttpParams params = new YDHttpParams();
        params.put("user_id_a", uid());
        params.put("user_id_b", bindUserId);
        String bindCheckUrl = NetConfig.apiHost() + kSuffixCheckBind;
        Call call = NetWork.netWork().asyncPostInternal(bindCheckUrl, params,
                callback);
        return call;
    }

    public interface BindCallback {
        void onBindCheck(int bindUserId, String bindXyy);

        void onResult(NetResult result);
    }

    public CancelAble tryBindWechat(String openIdCode, BindCallback callback) {
        WechatBindTask qBindTask = new WechatBindTask(openIdCode,
                callback);
        qBindTask.start();
        return qBindTask;
    }

    /**
     * Binds WeChat to the current uid. Unlike QqBindTask, every bind result goes on to the
     * check-bind request, whatever the login state.
     */
    class WechatBindTask implements CancelAble {
        final Account account = Account.this;


        String openIdCode;

        BindCallback callback;

        WechatBindTask(String openIdCode, BindCallback callback) {
            this.openIdCode = openIdCode;
            this.callback = callback;
        }

        Call call;

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        private void checkBind3(int uidWillBe, String xyy) {
            call = checkBind(uidWillBe,
                    new WechatBindCallBack(this, uidWillBe, xyy));
        }

        void onBindResult(NetResult result) {
            checkBind3(result.data().optInt("user_id"),
                    result.data().optString("xyy"));
        }

        WechatBindTask start() {
            YDHttpParams params = new YDHttpParams();
            params.put("code", openIdCode);
            params.put("user_id", uid());
            String url = NetConfig.apiHost() + "/yd_auth/wechat_bind_v2";
            call = NetWork.netWork().asyncPostInternal(url, params,
                    new WechatOpenIdCallBack(this));
            return this;
        }
    }


    /**
     * Copies auth_map into a JSON object that is sent as a string; a null map throws before any
     * request is made. If a JSONException occurs, it is printed, the loop stops, and the entries
     * put so far are sent. user_id is added only when hasUser is true.
     */
    public Call twitterConnect(String name, long twitter_id, String
            token, String
                                       secret, Map<String, String> auth_map,
                               final TwitterConnectCallback callBack) {
        YDHttpParams postParams = new YDHttpParams();
        postParams.put("name", name);
        postParams.put("token", token);
        postParams.put("secret", secret);
        postParams.put("twitter_id", twitter_id);
        JSONObject auth = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : auth_map.entrySet()) {
                auth.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postParams.put("auth", auth.toString());
        if (hasUser()) {
            postParams.put("user_id", uid);
        }
        return NetWork.netWork().asyncPostInternal(NetConfig.apiHost() +
                "/v2/app/account/twitter_connect", postParams, new EnglishLoginCallBack
                (Account.this, callBack));
    }




    /**
     * Reads user_id and nick from the nested "user_info" object, so a reply without it throws a
     * NullPointerException. A missing xyy defaults to null, which updateXyy ignores. new_user is
     * fixed at 0 and hasHead is false, so the avatar is not rebuilt.
     */
    public void onEnglishLoginSucc(NetResult result) {
        int uid = result.data().optJSONObject("user_info").optInt("user_id");
        String xyy = result.data().optString("xyy",null);
        String nick = result.data().optJSONObject("user_info").optString("nick");
        MsgLoginInfo information = new MsgLoginInfo(uid,0,xyy,nick,0,null);
        onLoginSucc(information, false);
    }
    /**
     * Adds AppInstance.uid() rather than this instance's uid. The Call is discarded, so this
     * request cannot be cancelled.
     */
    public void facebookConnect(String facebookUid, String accessToken,
                                final FacebookConnectCallback callBack) {
        YDHttpParams postParams = new YDHttpParams();
        postParams.put("facebook_uid", facebookUid);
        postParams.put("access_token", accessToken);
        if (hasUser()) {
            postParams.put("user_id", AppInstance.uid());
        }
        NetWork.netWork().asyncPostInternal(NetConfig.apiHost() +
                                "/v2/user/facebook_connect", postParams,
                        new FacebookLoginCallBack(Account.this, facebookUid,
                                callBack));
    }
    /**
     * Fetches one part of the account per dispatch: user info, bind info or relation counts.
     */
    class AccountRefresher implements CancelAble{
        final Account account = Account.this;
        private AccountRefresher() {
        }

        AccountRefresher refresh(int flags, YDNetCallBack callBack){
            callback = callBack;
            this.flags = flags;
            dispatch();
            return this;
        }
        YDNetCallBack callback;
        NetResult result;
        private Call call;

        int flags;

        // Starts the first requested part; the lowest set flag wins
        final void dispatch() {

            if ((flags & kFlagRefreshUserInfo) > 0) {
                refreshUserInfo();
            } else if ((flags & kFlagRefreshBindInfo) > 0) {
                refreshBindInfo();
            } else if ((flags & kFlagRefreshNum) > 0) {
                refreshRelateNum();
            }
        }

        /**
         * Sends the uid as a string under "user_ids" with get_hx 1, to the URL built by
         * NetConfig.urlWithSport.
         */
        void refreshUserInfo() {
            YDHttpParams params = new YDHttpParams();
            params.put("user_ids", Integer.toString(uid()));
            params.put("get_hx", 1);
            String url = NetConfig.urlWithSport("get_user_info");
            call = NetWork.netWork().asyncPostInternal(url, params, new
                    UserInfoCallBack(this));
        }

        /**
         * Uses the uid field directly and posts to apiHost + "/bind/get_bind".
         */
        void refreshBindInfo() {
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", uid);
            String url = NetConfig.apiHost() + "/bind/get_bind";
            call = NetWork.netWork().asyncPostInternal(url, params,
                    new BindInfoCallBack(this));
        }

        void refreshRelateNum() {
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", uid());
            String url = NetConfig.urlWithSport("get_user_num");
            call = NetWork.netWork().asyncPostInternal(url, params, new RelateNumCallBack(this));
        }

        /**
         * Cancels only the request currently held in call, which each refresh* method overwrites.
         */
        @Override
        public void cancel() {
            if (call!=null){
                call.cancel();
                call=null;
            }
        }
    }

    final void onFacebookConnectSucc(String facebookUid) {
        new FacebookAvatarDownloader().download(facebookUid);

    }

    /**
     * Downloads a Facebook profile picture into the avatar path of AppInstance.uid(). When the
     * download succeeds, it uploads the picture with HeadUploader.
     */
    class FacebookAvatarDownloader implements NetFile.DownloadListener {
        final Account account = Account.this;
        NetFile avatarFile;

        private FacebookAvatarDownloader() {
        }

        void download(String facebookUid) {
            String urlStr = String.format("http://graph.facebook.com/%s/picture?type=large",
                    facebookUid);
            avatarFile = new NetFile(urlStr, new File(PathMgr.avatarPath(
                    String.valueOf(AppInstance.uid()))));
            avatarFile.registerDownloadListener(this);
            avatarFile.download();
        }

        @Override
        public void onFileDownloadFinished(NetFile file, NetResult result) {
            // The listener is removed before the result is checked, so a failed download is also
            // not reported again.
            file.unregisterDownloadListener(this);
            if (result.ok()) {
                // 上传新的头像
                HeadUploader.uploadHead(file.file(), new UserEventCallBack
                        (FacebookAvatarDownloader.this));
            }
        }
    }

    /** Posted when the account's bind info has been refreshed. */
    public static class BindInfoChangedEvent {
    }

    public static class PhoneBindChangedEvent {
        public int count;
        public boolean enabled;
    }

    /**
     * The constructor takes enabled first and count second, the reverse of the field order.
     */
    public static class RefreshFlagsArgs {
        public int count;
        public boolean enabled;

        public RefreshFlagsArgs(boolean enabled, int count) {
            this.enabled = enabled;
            this.count = count;
        }
    }
}
