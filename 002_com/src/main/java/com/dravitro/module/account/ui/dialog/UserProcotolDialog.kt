/*
 * Asks for protocol consent over the given Activity: agreeing sets the flag that
 * SchoolLoginActivity checks through PrivacyApiUtil, and disagreeing finishes that Activity.
 */
package com.dravitro.module.account.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.dravitro.module.account.databinding.LayoutUserProcotolBinding
import com.dravitro.module.base.util.PrivacyApiUtil

/**
 * 用户协议与隐私政策: agreeing records it, so it is not asked again; disagreeing closes the page.
 */
class UserProcotolDialog(private val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and outside touches do not close it, so only one of the two buttons can.
        setCancelable(false)
        val binding = LayoutUserProcotolBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.tvAgree.setOnClickListener {
            PrivacyApiUtil.setAppProcotolShow(true)
            dismiss()
        }
        binding.tvDisagree.setOnClickListener {
            // The dialog is dismissed before the finish, so its window does not outlive the
            // Activity.
            dismiss()
            activity.finish()
        }
    }
}
