/*
 * Declares the ARouter IProvider contract through which modules read the logged-in user's login
 * state, visitor status, ids, role, audit and organisation data, and ask for a detail refresh or a
 * logout, without depending on the implementing module.
 */
package com.dravitro.module.base.router.service

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.template.IProvider
import com.dravitro.module.base.YdException
import org.json.JSONException
import org.json.JSONObject

//用户信息Service接口
interface IUserInfoService : IProvider{

    //处理欢迎界面流程是否结束
    fun handWelcome(): Boolean

    //是否已经登录了
    fun hasLogin(): Boolean

    /**
     * May throw YdException itself. The result is a nullable ARouter Postcard, a navigation
     * request the caller can follow.
     */
    @Throws(YdException::class)
    fun handLoginYdException(e: YdException): Postcard?

    //获取当前登录用户Id（注意不是accountId,是用户ID）
    fun getLoginUserInfo(type: Int): JSONObject?

    //获取当前登录用户的全部信息
    @Throws(JSONException::class)
    fun getLoginUserBean(type: Int): JSONObject?

    //是否游客身份
    fun isVisitor():Boolean

    ///用户ID
    fun getUserId():Long?

    //辅助账号Id
    fun getSubUserId():Long?

    ///头像
    fun getAvatorUrl():String

    ///用户名
    fun getUserName():String?

    //角色名
    fun getRoleName():String?

    ///角色
    fun getRoleType():Int?

    ///审核状态
    fun getAuditStatus():Int?

    ///机构ID
    fun getOrgId():Int?

    ///机构名称
    fun getOrgName():String?

    ///审核的机构ID
    fun getAuditOrgId():Int?

    fun pullUserDetailInfo(success: (() -> Unit)?) :Unit
    //退出登录
    fun logout():Unit

    /**
     * Plain Int codes. AccoutInfoType and UserInfoType both start at 1, so a code only has meaning
     * within its own group.
     */
    object AccoutInfoType{
        const val TYPE_SCHOOL_USER_ID_TOKEN = 1//拉取学校APP的用户accountId,token
        const val TYPE_YD_USER_ID_TOKEN = 2//拉取用户accountId,token
    }

    object UserInfoType{
        const val TYPE_USER_INFO_AUDIT_STATUS = 1//拉取用户审核状态相关信息
        const val TYPE_USER_INFO_ORG_ROLE = 2//拉取用户的逻辑身份以及逻辑机构相关信息
        const val TYPE_USRE_INFO_DETAIL = 3//拉取用户的详情信息
    }
}
