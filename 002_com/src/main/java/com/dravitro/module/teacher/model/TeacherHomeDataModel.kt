/*
 * Fetches the teacher dashboard data for the current user's organization and hands it to the
 * callbacks the caller supplies. Each call resolves the user info service from the shared module
 * service map, or through ARouter if it is not there. The service's org id then feeds the request
 * that is passed to ydSubscribe.
 */
package com.dravitro.module.teacher.model

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.bean.Error
import com.dravitro.module.base.mvvm.model.BaseModel
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.teacher.data.api.ITeacherRequest
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean

class TeacherHomeDataModel : BaseModel() {

    private val mTeacherRequest: ITeacherRequest =
        RetrofitHelper.create(ITeacherRequest::class.java)

    fun pullTeacherHomeDate(success: ((TeacherHomeDataBean) -> Unit)?, error: ((Error) -> Unit)?) {
        // Use the cached user info service, otherwise look it up through ARouter and cache it
        val userService: IUserInfoService? =
            if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
                && IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
            ) {
                ModuleManager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
            } else {
                val provider = ARouter.getInstance().build("/login/service/userInfoService").navigation()
                if (provider is IProvider) {
                    // Only IProvider results are stored, so a failed or non-provider lookup leaves
                    // the map unchanged and the next call tries ARouter again.
                    ModuleManager.mServiceMap["/login/service/userInfoService"] = provider
                }
                // This is null when navigation returns nothing or an object that does not
                // implement IUserInfoService, and the request then uses org id 0.
                provider as? IUserInfoService
            }
        // A null response is dropped without calling either callback, so a caller waiting on
        // success or error gets no answer in that case.
        ydSubscribe(
            mTeacherRequest.getDashboardTeacher(userService?.getOrgId()?:0,1),
            { if (it != null) success?.invoke(it) },
            {
                error?.invoke(it)
            }
        )
    }
}
