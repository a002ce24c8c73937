package com.dravitro.module.base.util

/**
 * Whether the user has accepted the user protocol and privacy policy; until then the app opens
 * the school login page, where it is shown.
 */
object PrivacyApiUtil {

    private const val KEY_APP_PROCOTOL_SHOW = "key_app_procotol_show"

    @JvmStatic
    fun getAppProcotolShow(): Boolean = MmkvManager.perfMmkv.getBoolean(KEY_APP_PROCOTOL_SHOW, false)

    @JvmStatic
    fun setAppProcotolShow(show: Boolean) {
        MmkvManager.perfMmkv.putBoolean(KEY_APP_PROCOTOL_SHOW, show)
    }
}
