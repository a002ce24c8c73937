/*
 * Holds the sex picked in a profile dialog and submits it. onCheckRadio maps the tapped radio to a
 * code, and submit finds the user-info service and calls UserInfoUpdateModel.updateSex. The result
 * goes to one of the two optional callbacks. onCleared releases the model.
 */
package com.talsaro.fitness.vm.dialog

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.talsaro.fitness.R
import com.talsaro.fitness.model.UserInfoUpdateModel

/**
 * 完善用户信息弹窗: 性别选择（1 男, 2 女）与提交
 */
class DialogUserInfoViewModel : BaseViewModel() {

    val sex = MutableLiveData<Int>()

    var onSubmitSuccess: ((Int) -> Unit)? = null
    var onSubmitFailed: ((String) -> Unit)? = null

    private val userInfoUpdateModel: UserInfoUpdateModel by lazy { UserInfoUpdateModel() }

    fun onCheckRadio(view: View) {
        // Any view other than R.id.man gives 2, so a third button would also count as 2.
        sex.value = if (view.id == R.id.man) 1 else 2
    }

    fun submit() {
        // 优先使用已缓存的服务，否则通过 ARouter 获取并缓存
        val path = "/login/service/userInfoService"
        val userInfoService = if (ModuleManager.mServiceMap[path] is IUserInfoService) {
            ModuleManager.mServiceMap[path] as IUserInfoService
        } else {
            val service = ARouter.getInstance().build(path).navigation()
            if (service is IProvider) {
                // Only a service that is an IProvider is cached, but one that is not is still used
                // for this call if it is an IUserInfoService.
                ModuleManager.mServiceMap[path] = service
            }
            service as? IUserInfoService
        }
        // With no service or no user id, submit ends silently and neither callback fires. If no
        // radio has been picked yet, the sex sent is 1.
        val userId = userInfoService?.getUserId() ?: return
        userInfoUpdateModel.updateSex(userId, sex.value ?: 1, {
            onSubmitSuccess?.invoke(it)
        }, {
            onSubmitFailed?.invoke(it)
        })
    }

    override fun onCleared() {
        super.onCleared()
        userInfoUpdateModel.onClear()
    }
}
