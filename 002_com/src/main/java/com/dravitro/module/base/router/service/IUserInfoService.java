package com.dravitro.module.base.router.service;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.dravitro.module.base.YdException;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

//用户信息Service接口
public interface IUserInfoService extends IProvider {

    //处理欢迎界面流程是否结束
    boolean handWelcome();

    //是否已经登录了
    boolean hasLogin();

    /**
     * Callers must handle both a thrown YdException and a null Postcard.
     */
    @Nullable
    Postcard handLoginYdException(YdException e) throws YdException;

    //获取当前登录用户Id（注意不是accountId,是用户ID）
    @Nullable
    JSONObject getLoginUserInfo(int type);

    //获取当前登录用户的全部信息
    @Nullable
    JSONObject getLoginUserBean(int type) throws JSONException;

    //是否游客身份
    boolean isVisitor();

    ///用户ID
    @Nullable
    Long getUserId();

    //辅助账号Id
    @Nullable
    Long getSubUserId();

    ///头像
    String getAvatorUrl();

    ///用户名
    @Nullable
    String getUserName();

    //角色名
    @Nullable
    String getRoleName();

    ///角色
    @Nullable
    Integer getRoleType();

    ///审核状态
    @Nullable
    Integer getAuditStatus();

    ///机构ID
    @Nullable
    Integer getOrgId();

    ///机构名称
    @Nullable
    String getOrgName();

    ///审核的机构ID
    @Nullable
    Integer getAuditOrgId();

    void pullUserDetailInfo(@Nullable Function0<Unit> success);
    //退出登录
    void logout();

    /**
     * Type codes passed as Int.
     */
    final class AccoutInfoType{
        public static final int TYPE_SCHOOL_USER_ID_TOKEN = 1;//拉取学校APP的用户accountId,token
        public static final int TYPE_YD_USER_ID_TOKEN = 2;//拉取用户accountId,token
    }

    /**
     * These codes overlap with AccoutInfoType: both groups start at 1. A code means something only
     * within the group it came from.
     */
    final class UserInfoType{
        public static final int TYPE_USER_INFO_AUDIT_STATUS = 1;//拉取用户审核状态相关信息
        public static final int TYPE_USER_INFO_ORG_ROLE = 2;//拉取用户的逻辑身份以及逻辑机构相关信息
        public static final int TYPE_USRE_INFO_DETAIL = 3;//拉取用户的详情信息
    }
}
