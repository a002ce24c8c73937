package com.dravitro.module.base.util

import com.dravitro.module.base.YdBaseApplication
import com.talsaro.common.utils.DeviceUtil

/**
 * This device's id (the framework's DeviceUtil), read once per process.
 */
object DeviceId {

    private val id: String by lazy { DeviceUtil.getDeviceID(YdBaseApplication.app) }

    @JvmStatic
    fun getDeviceId(): String = id
}
