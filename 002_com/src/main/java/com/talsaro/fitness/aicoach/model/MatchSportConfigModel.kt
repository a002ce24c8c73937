/*
 * Fetches the sport-group config for the user's organization and caches it as JSON in the user
 * MMKV store along with the time it was saved. loadMatchSportConfig skips the request while the
 * saved copy is under two hours old. The companion functions read that cached JSON back to map a
 * video id to its group id.
 */
package com.talsaro.fitness.aicoach.model

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.mvvm.model.BaseModel
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.throwOrLog
import com.dravitro.module.base.util.MmkvManager
import com.tencent.mmkv.MMKV
import com.talsaro.common.utils.LogEx
import com.talsaro.fitness.aicoach.data.api.IAICoachRequest
import com.talsaro.fitness.aicoach.data.bean.SportGroupBean

class MatchSportConfigModel : BaseModel() {

    private val mAICoachRequest: IAICoachRequest = RetrofitHelper.create(IAICoachRequest::class.java)

    private val mmkv: MMKV = MmkvManager.userMmkv

    companion object {
        /**
         * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
         */
        private const val CONFIG_LOAD_INTERVAL = 2 * 60 * 60 * 1000L

        /**
         * Returns 0 when nothing is cached, the JSON cannot be parsed, or the video id is absent
         * from configsMap.
         */
        fun getGroupIdByVideoId(videoId: String): Int {
            return getSportGroupBean()?.configsMap?.get(videoId)?.groupId ?: 0
        }

        /**
         * Parses the JSON that loadMatchSportConfig stores under "key_sport_group", returning null
         * for an empty value or a parse failure, which is passed to throwOrLog.
         */
        fun getSportGroupBean(): SportGroupBean? {
            val sportGroupBeanStr = MmkvManager.userMmkv.getString("key_sport_group", "")
            if (!sportGroupBeanStr.isNullOrEmpty()) {
                try {
                    return gson.fromJson(sportGroupBeanStr, SportGroupBean::class.java)
                } catch (e: Exception) {
                    e.message?.throwOrLog()
                }
            }
            return null
        }
    }

    fun loadMatchSportConfig() {
        val curTimeMill = System.currentTimeMillis()
        val lastCacheTime = mmkv.getLong("key_sport_group_cache_time", 9)
        // For example, a copy saved one hour ago (3,600,000 ms) is below the interval, so no
        // request is made.
        if (lastCacheTime != 0L && (curTimeMill - lastCacheTime < CONFIG_LOAD_INTERVAL)) {
            LogEx.i("上一次配置缓存时间小于2小时, 跳过配置加载.")
            return
        }
        // Use the cached service if present, otherwise resolve it through ARouter and cache it
        val manager = ModuleManager
        val userInfoService: IUserInfoService? =
            if (manager.mServiceMap.containsKey("/login/service/userInfoService")
                && IUserInfoService::class.java.isInstance(manager.mServiceMap["/login/service/userInfoService"])
            ) {
                manager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
            } else {
                val service = ARouter.getInstance().build("/login/service/userInfoService").navigation()
                if (service is IProvider) {
                    // Only IProvider results are kept in the map, so any other result is looked up
                    // again on the next call.
                    manager.mServiceMap["/login/service/userInfoService"] = service
                }
                service as? IUserInfoService
            }
        // Falls back to org id 0 when no service is resolved.
        val orgId = userInfoService?.getOrgId() ?: 0
        val dis = mAICoachRequest.pullMatchSportConfig(orgId, 0)
        ydSubscribe(dis, {
            // A null response or an empty configsMap leaves the earlier cache and its timestamp
            // unchanged.
            if (it != null && it.configsMap.isNotEmpty()) {
                mmkv.putLong("key_sport_group_cache_time", System.currentTimeMillis())
                mmkv.putString("key_sport_group", gson.toJson(it))
            }
        })
    }
}
