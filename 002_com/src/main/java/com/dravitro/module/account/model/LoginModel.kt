package com.dravitro.module.account.model

import com.dravitro.module.account.bean.UserInfoBean
import com.dravitro.module.base.mvvm.model.BaseModel
import com.talsaro.common.net.YDHttpParams
import com.talsaro.common.utils.StrUtil
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.controller.config.NetConfig
import com.talsaro.fitness.base.controller.net.NetWork
import okhttp3.Call

/**
 * School sign-in, the school account's info and logout, on the framework's network and Account session:
 * the session key (xyy) that sign-in stores in Account goes with every later request.
 */
class LoginModel : BaseModel() {

    /**
     * 学号/工号 + 密码登录. On success Account holds the new session before [callback] runs.
     */
    fun schoolLogin(account: String, password: String, callback: (Boolean, String?) -> Unit): Call? {
        val params = YDHttpParams("account", account, "passwd", StrUtil.toMD5Hex(password))
        return NetWork.netWork().asyncPostInternal(NetConfig.urlWithSport("school_login"), params) { result ->
            if (result.ok()) {
                AppInstance.account().onLoginSucc(result)
            }
            callback(result.ok(), result.msg())
        }
    }

    /**
     * 拉取当前登录用户的学校账号信息
     */
    fun getSchoolUserInfo(success: (UserInfoBean) -> Unit, fail: (String?) -> Unit): Call? {
        return NetWork.netWork().asyncPostInternal(NetConfig.urlWithSport("get_school_user_info"),
            YDHttpParams()) { result ->
            if (result.ok()) {
                success(gson.fromJson(result.data().toString(), UserInfoBean::class.java))
            } else {
                fail(result.msg())
            }
        }
    }

    /**
     * 退出登录: the server closes the session, then Account forgets it whatever the server said.
     */
    fun logout(callback: (Boolean, String?) -> Unit): Call? {
        return NetWork.netWork().asyncPostInternal(NetConfig.urlWithSport("logout"), YDHttpParams()) { result ->
            AppInstance.account().logout()
            callback(result.ok(), result.msg())
        }
    }
}
