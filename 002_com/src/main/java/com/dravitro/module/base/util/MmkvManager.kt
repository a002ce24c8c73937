package com.dravitro.module.base.util

import com.tencent.mmkv.MMKV

/**
 * The app's MMKV stores: perfMmkv for app settings (e.g. key_net_api_host), userMmkv for the
 * signed-in user's data.
 */
object MmkvManager {

    val perfMmkv: MMKV by lazy { MMKV.mmkvWithID("yd_perf") }

    val userMmkv: MMKV by lazy { MMKV.mmkvWithID("yd_user") }

    fun clearAll() {
        perfMmkv.clearAll()
        userMmkv.clearAll()
    }
}
