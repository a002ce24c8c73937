package com.dravitro.module.base.router

import com.alibaba.android.arouter.facade.template.IProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The module services already resolved through ARouter, by route path.
 */
object ModuleManager {
    val mServiceMap: MutableMap<String, IProvider> = ConcurrentHashMap()
}
