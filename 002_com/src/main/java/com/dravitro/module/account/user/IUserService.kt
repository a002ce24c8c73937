package com.dravitro.module.account.user

import com.dravitro.module.account.bean.UserInfoBean
import com.dravitro.module.account.bean.req.ModSexInfoReq
import com.talsaro.fitness.base.controller.AppInstance
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface IUserService {

    /**
     * 修改性别, 返回修改后的用户信息. The session of the signed-in Account goes as the "sid" header.
     */
    @POST("/api/v1/client/user/sex")
    fun updateUserSex(
        @Body req: ModSexInfoReq,
        @Header("sid") sid: String? = AppInstance.account().xyy()
    ): Observable<UserInfoBean.User>
}
