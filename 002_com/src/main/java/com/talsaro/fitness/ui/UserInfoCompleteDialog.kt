/*
 * Shows a dialog that the user cannot dismiss, which asks for the user's sex through a data-bound
 * view model and, on a successful submit, writes the submitted value into the user info held by
 * the user info service. onCreate inflates the layout, presets the sex, and installs success and
 * failure callbacks on the view model, so the view model's submit result decides when the dialog
 * closes. The service is looked up lazily, the first time a submit succeeds.
 */
package com.talsaro.fitness.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.account.user.UserInfoService
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.talsaro.databinding.DialogUserInfoCompleteBinding
import com.talsaro.fitness.R
import com.talsaro.fitness.vm.dialog.DialogUserInfoViewModel

class UserInfoCompleteDialog(
    context: Context,
    var vm: DialogUserInfoViewModel,
    var lifecycleOwner: LifecycleOwner?
) : Dialog(context, R.style.dialog) {

    lateinit var binding: DialogUserInfoCompleteBinding

    // 优先使用已缓存的服务，否则通过 ARouter 获取并缓存
    private val mUserInfoService: UserInfoService? by lazy {
        if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
            && UserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
        ) {
            ModuleManager.mServiceMap["/login/service/userInfoService"] as? UserInfoService
        } else {
            val service = ARouter.getInstance().build("/login/service/userInfoService").navigation()
            if (service is IProvider) {
                ModuleManager.mServiceMap["/login/service/userInfoService"] = service
            }
            service as? UserInfoService
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and outside touches are ignored, so only the two submit callbacks below
        // ever dismiss the dialog.
        setCancelable(false)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_user_info_complete, null, false
        )
        this.setContentView(binding.root)
        // The owner can be null when passed in, and in that case LiveData bound in the layout does
        // not update the views.
        binding.lifecycleOwner = this.lifecycleOwner
        // The view model can be shared, so this preset of 1 overwrites any earlier value each time
        // the dialog is created.
        vm.sex.value = 1
        vm.onSubmitSuccess = {
            Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show()
            mUserInfoService?.apply {
                // Here it is the value passed by the view model's success callback, and the update
                // is skipped when the bean or its user is null.
                userInfoBean?.user?.let { user ->
                    user.sex = it
                    // Assigns the same bean back through the property so that its setter runs
                    // after sex was changed in place.
                    userInfoBean = userInfoBean
                }
            }
            dismiss()
        }
        vm.onSubmitFailed = {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            dismiss()
        }
        binding.model = vm
    }

    override fun onStop() {
        super.onStop()
        // Only this field is cleared, and the binding keeps the owner it was given in onCreate.
        lifecycleOwner = null
    }

}
