/*
 * Loads the items of the "mine" page from the server for the current organisation and role, hands
 * them to the caller, and stores their JSON in the local API cache. The user-info service is
 * looked up in ModuleManager's shared map first and is fetched through ARouter only when absent,
 * then stored for later calls.
 */
package com.talsaro.fitness.model

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.bean.Error
import com.dravitro.module.base.mvvm.model.BaseModel
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.talsaro.fitness.data.api.IAppRequest
import com.talsaro.fitness.data.bean.MineItemListBean
import com.talsaro.gson.GsonUtils
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.base.db.bean.CacheAPI

class MineItemModel : BaseModel() {

    private val mAppRequest: IAppRequest = RetrofitHelper.create(IAppRequest::class.java)

    /**
     * 获取“我的”item列表
     */
    fun pullMineItemListBean(success: ((MineItemListBean.MineTypeItems) -> Unit)?, error: ((Error) -> Unit)?) {
        // 优先使用已缓存的用户信息服务，没有则通过 ARouter 获取并缓存
        val servicePath = "/login/service/userInfoService"
        val serviceMap = ModuleManager.mServiceMap
        val userInfoService = if (serviceMap.containsKey(servicePath) && serviceMap[servicePath] is IUserInfoService) {
            serviceMap[servicePath] as? IUserInfoService
        } else {
            val provider = ARouter.getInstance().build(servicePath).navigation()
            if (provider is IProvider) {
                // Only IProvider results go into the map; a result that is not an IUserInfoService
                // leaves the service null below.
                serviceMap[servicePath] = provider
            }
            provider as? IUserInfoService
        }
        // With no service, both the org id and the role type are sent as 0.
        ydSubscribe(mAppRequest.getMineItems(userInfoService?.getOrgId() ?: 0, userInfoService?.getRoleType() ?: 0), {
            // A null response or null items reaches neither callback, so the caller hears nothing.
            it?.let { it2 ->
                it2.items?.let { listBean ->
                    success?.invoke(listBean)
                    // 存入数据库
                    YdBaseApplication.cacheApiDB.getCacheApiDao().insertCacheAPI(CacheAPI("/api/v1/client/user/mine_items", GsonUtils.getInstance().toJson(listBean)))
                }
            }
        }, {
            // Failures are forwarded unchanged, and nothing is cached.
            error?.invoke(it)
        })
    }

}
