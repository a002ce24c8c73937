/*
 * Loads banner data for the signed-in user through the teacher API from coroutines. The user info
 * service is resolved only once, when the repository is constructed. An existing instance
 * therefore never sees later changes to the service map.
 */
package com.dravitro.module.teacher.net

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.teacher.bean.BannerBean
import com.dravitro.module.teacher.data.api.ITeacherRequest

class NetRepository {
    private val apiService = RetrofitHelper.create(ITeacherRequest::class.java)

    // Use the cached user info service, otherwise look it up through ARouter and cache it
    private val userService: IUserInfoService? =
        if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
            && IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
        ) {
            ModuleManager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
        } else {
            val provider = ARouter.getInstance().build("/login/service/userInfoService").navigation()
            if (provider is IProvider) {
                ModuleManager.mServiceMap["/login/service/userInfoService"] = provider
            }
            provider as? IUserInfoService
        }

    suspend fun loadBanner(type: Int): BannerBean {
        // A missing service falls back to user id 0L and org id 0, and type is passed on
        // unchanged. For example, with no service, loadBanner(2) calls getBanner(0L, 2, 0).
        return apiService.getBanner(userService?.getUserId() ?: 0L, type, userService?.getOrgId() ?: 0)
    }
}
