/*
 * Keeps the signed-in school user for other modules. The session comes from AppInstance.account(),
 * and the user info is cached in a field and stored as Gson JSON in
 * UserInstance.userPreferences(). setUserInfoBean writes both the field and the preferences, and
 * getUserInfoBean fills the field from the preferences on the first read; the info getters all go
 * through it, so without a session they see no info. pullUserDetailInfo and logout call LoginModel
 * and update the same field.
 */
package com.dravitro.module.account.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.module.account.bean.UserInfoBean;
import com.dravitro.module.account.model.LoginModel;
import com.dravitro.module.base.YdException;
import com.dravitro.module.base.mvvm.model.BaseModel;
import com.dravitro.module.base.router.service.IUserInfoService;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.UserInstance;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The signed-in user of the school account. The session is the framework's Account (uid, sid); the
 * school account's info is kept in the user's preferences, so it survives a restart.
 */
@Route(path = "/login/service/userInfoService")
public class UserInfoService implements IUserInfoService {

    private static final String KEY_SCHOOL_USER_INFO = "school_user_info";

    private final LoginModel mLoginModel = new LoginModel();
    /**
     * In-memory copy of the stored info; it is null until the first read and again after logout or
     * a lapsed session.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    public void init(Context context) {
    }

    /**
     * The stored info of the signed-in user; null for a visitor.
     */
    public UserInfoBean getUserInfoBean() {
        // Checked first, so info left in the preferences stays hidden while the Account has no
        // session.
        if (!hasLogin()) {
            return null;
        }
        // Reads the preferences once and reuses the field afterwards; a missing key leaves the
        // field null, so the next call reads again.
        if (mUserInfoBean == null) {
            String json = preferences().getString(KEY_SCHOOL_USER_INFO, null);
            if (json != null) {
                mUserInfoBean = BaseModel.getGson().fromJson(json, UserInfoBean.class);
            }
        }
        return mUserInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        mUserInfoBean = userInfoBean;
        SharedPreferences.Editor editor = preferences().edit();
        if (userInfoBean == null) {
            editor.remove(KEY_SCHOOL_USER_INFO);
        } else {
            editor.putString(KEY_SCHOOL_USER_INFO, BaseModel.getGson().toJson(userInfoBean));
        }
        // apply writes to disk in the background, but the field already holds the new value, so
        // reads in this process see it at once.
        editor.apply();
    }

    private static SharedPreferences preferences() {
        return UserInstance.userPreferences();
    }

    //欢迎页结束后进入首页, 游客也进入首页
    @Override
    public boolean handWelcome() {
        // Always returns true, which LoginNumberFragment takes as the cue to finish its page.
        ARouter.getInstance().build("/main/activity/main").navigation();
        return true;
    }

    @Override
    public boolean hasLogin() {
        return AppInstance.account().hasLogin();
    }

    /**
     * A lapsed session (the codes BaseModel reports as EventSidFailure) signs the user out and gives the
     * school sign-in page; any other error is thrown on.
     */
    @Override
    public Postcard handLoginYdException(YdException e) throws YdException {
        if (e.getCode() == 10104L || e.getCode() == 10122L) {
            // Ends the session and drops the cached field; the hasLogin check in getUserInfoBean
            // then hides the stored copy until the next sign-in.
            AppInstance.account().logout();
            mUserInfoBean = null;
            return ARouter.getInstance().build("/account/activity/school_login_activity");
        }
        throw e;
    }

    @Override
    public JSONObject getLoginUserInfo(int type) {
        // Returns one part of the info as a JSONObject, made by writing that part as Gson JSON and
        // parsing it back. An unknown type, no info, a missing part or a parse error each give
        // null; for example, TYPE_USER_INFO_ORG_ROLE with no org role stored gives null, not an
        // empty object.
        UserInfoBean bean = getUserInfoBean();
        if (bean == null) {
            return null;
        }
        Object part;
        switch (type) {
            case UserInfoType.TYPE_USER_INFO_AUDIT_STATUS:
                part = bean.getAudit();
                break;
            case UserInfoType.TYPE_USER_INFO_ORG_ROLE:
                part = bean.getOrgRole();
                break;
            case UserInfoType.TYPE_USRE_INFO_DETAIL:
                part = bean.getUser();
                break;
            default:
                return null;
        }
        try {
            return part == null ? null : new JSONObject(BaseModel.getGson().toJson(part));
        } catch (JSONException e) {
            return null;
        }
    }

    //学校APP与本APP共用一个账号: 两种类型都给出 Account 的用户ID和 sid
    @Override
    public JSONObject getLoginUserBean(int type) throws JSONException {
        // The type is never read, and "token" carries the Account's xyy() value.
        if (!hasLogin()) {
            return null;
        }
        JSONObject bean = new JSONObject();
        bean.put("user_id", AppInstance.account().uid());
        bean.put("token", AppInstance.account().xyy());
        return bean;
    }

    @Override
    public boolean isVisitor() {
        // True whenever no info is read, which includes a live session whose info has not been
        // stored yet.
        return getUserInfoBean() == null;
    }

    @Override
    public Long getUserId() {
        UserInfoBean bean = getUserInfoBean();
        return bean == null || bean.getUser() == null ? null : bean.getUser().getUserId();
    }

    @Override
    public Long getSubUserId() {
        return null;
    }

    @Override
    public String getAvatorUrl() {
        UserInfoBean bean = getUserInfoBean();
        String url = bean == null || bean.getUser() == null ? null : bean.getUser().getAvatarUrl();
        // Unlike the other getters, a missing avatar gives an empty string rather than null.
        return url == null ? "" : url;
    }

    @Override
    public String getUserName() {
        UserInfoBean bean = getUserInfoBean();
        return bean == null || bean.getUser() == null ? null : bean.getUser().getUserName();
    }

    @Override
    public String getRoleName() {
        UserInfoBean.OrgRole role = orgRole();
        return role == null ? null : role.getRoleName();
    }

    @Override
    public Integer getRoleType() {
        UserInfoBean.OrgRole role = orgRole();
        return role == null ? null : role.getRoleType();
    }

    @Override
    public Integer getAuditStatus() {
        UserInfoBean bean = getUserInfoBean();
        return bean == null || bean.getAudit() == null ? null : bean.getAudit().getAuditStatus();
    }

    @Override
    public Integer getOrgId() {
        UserInfoBean.OrgRole role = orgRole();
        return role == null ? null : role.getOrgId();
    }

    @Override
    public String getOrgName() {
        UserInfoBean.OrgRole role = orgRole();
        return role == null ? null : role.getOrgName();
    }

    @Override
    public Integer getAuditOrgId() {
        UserInfoBean bean = getUserInfoBean();
        return bean == null || bean.getAudit() == null ? null : bean.getAudit().getAuditOrgId();
    }

    /**
     * Shared by the org and role getters, so each one handles missing info in one place.
     */
    private UserInfoBean.OrgRole orgRole() {
        UserInfoBean bean = getUserInfoBean();
        return bean == null ? null : bean.getOrgRole();
    }

    /**
     * Pulls the school account's info and stores it; success runs with the new info, or with the
     * stored info when the pull fails (offline), and not at all without either.
     */
    @Override
    public void pullUserDetailInfo(Function0<Unit> success) {
        // Success stores the info first, so the callback already sees it through the getters.
        mLoginModel.getSchoolUserInfo(bean -> {
            setUserInfoBean(bean);
            if (success != null) {
                success.invoke();
            }
            return Unit.INSTANCE;
        }, msg -> {
            // On failure, getUserInfoBean decides: with a session and stored info the callback
            // still runs; otherwise it is skipped.
            if (getUserInfoBean() != null && success != null) {
                success.invoke();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void logout() {
        mLoginModel.logout((ok, msg) -> {
            // Clears only the cached field, whatever the request's outcome.
            mUserInfoBean = null;
            return Unit.INSTANCE;
        });
    }
}
