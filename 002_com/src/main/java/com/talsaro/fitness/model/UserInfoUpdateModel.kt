package com.talsaro.fitness.model

import com.dravitro.module.account.bean.req.ModSexInfoReq
import com.dravitro.module.account.user.IUserService
import com.dravitro.module.base.mvvm.model.BaseModel
import com.dravitro.module.base.network.RetrofitHelper

class UserInfoUpdateModel : BaseModel() {

    private val apiService: IUserService = RetrofitHelper.create(IUserService::class.java)

    fun updateSex(
        userId: Long,
        sex: Int,
        onSuccess: (Int) -> Unit = {},
        onFailed: (String) -> Unit,
    ) {
        // onSuccess echoes the sex that was sent, not a value read from the response; errors
        // surface through onFailed.
        ydSubscribe(
            apiService.updateUserSex(ModSexInfoReq(userId, sex)),
            onSuccess = {
                onSuccess.invoke(sex)
            },
            onFail = {
                onFailed.invoke(it.message)
            },
        )
    }
}
