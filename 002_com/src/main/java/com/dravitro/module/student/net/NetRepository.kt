/*
 * Fetches banners of a given type for the current user and organisation through the student API.
 * The user service is resolved when the repository is built, and loadBanner reads the user id and
 * org id from it on each call, sending 0 for either when no service was found.
 */
package com.dravitro.module.student.net

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.student.data.api.IStudentRequest
import com.dravitro.module.student.data.bean.BannerBean

class NetRepository {

    private val apiService = RetrofitHelper.create(IStudentRequest::class.java)
    /**
     * The service is resolved only once per instance. The ModuleManager entry is used if it holds
     * an IUserInfoService; otherwise ARouter supplies one and it is cached there.
     */
    private val userService = if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
        && IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
    ) {
        ModuleManager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
    } else {
        ARouter.getInstance()
            .build("/login/service/userInfoService")
            .navigation()
            .let { service ->
                if (service is IProvider) {
                    ModuleManager.mServiceMap["/login/service/userInfoService"] = service
                }
                service as? IUserInfoService
            }
    }

    suspend fun loadBanner(type: Int): BannerBean? {
        return apiService.getBanner(userService?.getUserId() ?: 0, type, userService?.getOrgId() ?: 0)
    }
}
