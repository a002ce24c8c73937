/*
 * Runs the school sign-in form. The button checks the inputs, asks LoginModel to sign in and then
 * to fetch the user's info, and hands that info to UserInfoService, which opens the next page.
 * mBinding lives only between onCreateView and onDestroyView, and every callback reaches the views
 * through it, so an answer that arrives after the view is gone changes nothing on screen.
 */
package com.dravitro.module.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.account.R
import com.dravitro.module.account.databinding.FragmentLoginNumberBinding
import com.dravitro.module.account.model.LoginModel
import com.dravitro.module.account.user.UserInfoService
import com.dravitro.module.base.router.ModuleManager

/**
 * 学号/工号 + 密码登录. Success stores the user and opens the home page; a failure shows the
 * server's message and stays.
 */
class LoginNumberFragment : Fragment() {

    private var mBinding: FragmentLoginNumberBinding? = null
    private val mLoginModel = LoginModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoginNumberBinding.inflate(inflater, container, false)
        mBinding = binding
        binding.btnLogin.setOnClickListener { login() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed views are not held and late callbacks see null.
        mBinding = null
    }

    private fun login() {
        val binding = mBinding ?: return
        // The number is trimmed but the password is not, so the password's spaces are sent as
        // typed.
        val number = binding.etSchoolNum.text.toString().trim()
        val password = binding.etPassword.text.toString()
        // 账号或密码为空时不发请求
        if (number.isEmpty()) {
            showTip(getString(R.string.account_school_num_hint))
            return
        }
        if (password.isEmpty()) {
            showTip(getString(R.string.account_password_hint))
            return
        }
        binding.tvLoginTip.text = ""
        // Stays disabled until a failure, so taps made while a request is out start no second
        // request; on success it is left off.
        binding.btnLogin.isEnabled = false
        mLoginModel.schoolLogin(number, password) { ok, msg ->
            if (ok) {
                mLoginModel.getSchoolUserInfo({ bean ->
                    val userInfoService = getUserInfoService()
                    userInfoService?.userInfoBean = bean
                    // Finishes this page only when handWelcome returns true; UserInfoService's
                    // version opens the main page and always returns true.
                    if (userInfoService?.handWelcome() == true) {
                        activity?.finish()
                    }
                }, { failMsg -> onLoginFailed(failMsg) })
            } else {
                onLoginFailed(msg)
            }
        }
    }

    private fun onLoginFailed(msg: String?) {
        mBinding?.btnLogin?.isEnabled = true
        showTip(msg)
    }

    private fun showTip(msg: String?) {
        mBinding?.tvLoginTip?.text = msg
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    // 优先使用已缓存的服务，否则通过 ARouter 获取并缓存
    private fun getUserInfoService(): UserInfoService? {
        val path = "/login/service/userInfoService"
        // For example, the first call finds no entry, gets the service from ARouter and stores it,
        // and later calls return the stored instance.
        val cached = ModuleManager.mServiceMap[path]
        if (cached is UserInfoService) {
            return cached
        }
        val service = ARouter.getInstance().build(path).navigation()
        if (service is IProvider) {
            ModuleManager.mServiceMap[path] = service
        }
        return service as? UserInfoService
    }
}
