/*
 * Fetches the client config as a string map and holds it for readers such as Configs, which looks
 * keys up on each call. Until a reply is stored the map is empty, so every lookup finds nothing.
 */
package com.talsaro.sport.config

import com.dravitro.module.base.mvvm.model.BaseModel
import com.dravitro.module.base.network.RetrofitHelper
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

/**
 * 应用配置信息: 启动主页时向服务端查询一次, 结果保存在内存中
 */
class ConfigInfoManager private constructor() : BaseModel() {

    companion object {
        private val sInstance: ConfigInfoManager by lazy { ConfigInfoManager() }

        @JvmStatic
        fun getInstance(): ConfigInfoManager = sInstance
    }

    interface IConfigRequest {
        @GET("/api/v1/client/config/info")
        fun getConfigInfo(): Observable<Map<String, String>>
    }

    /**
     * Volatile so that the map stored by the reply callback is seen by readers on other threads;
     * each reply replaces the whole map.
     */
    @Volatile
    var configInfo: Map<String, String> = emptyMap()
        private set

    fun queryConfigInfo() {
        ydSubscribe(RetrofitHelper.create(IConfigRequest::class.java).getConfigInfo(), {
            configInfo = it
        })
    }
}
