/*
 * Fills the observable profile fields and three item lists that the mine page binds to.
 * `loadMineData` first resolves the user-info service, from `ModuleManager.mServiceMap` if it is
 * cached there or through ARouter otherwise. It copies the user's details into the profile fields.
 * It then asks `MineItemModel` for the item lists. On success the lists are set from the response.
 * On a failure with code 10001 they are rebuilt from a JSON response stored in the local cache
 * database. In debug runs both paths append the same four extra entries to the bottom list.
 */
package com.talsaro.fitness.vm

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.SchoolSportConstants
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.base.isDebugRun
import com.dravitro.module.base.mvvm.vm.BaseAndroidViewModel
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.talsaro.fitness.bean.ui.MineOptionUiBean
import com.talsaro.fitness.data.bean.ItemInfoBean
import com.talsaro.fitness.data.bean.MineItemListBean
import com.talsaro.fitness.model.MineItemModel
import com.talsaro.gson.GsonUtils

class MineViewModel constructor(application: Application) :
    BaseAndroidViewModel(application) {

    /**
     * Created on first use, which is the first `loadMineData` call.
     */
    val mineItemModel: MineItemModel by lazy { MineItemModel() }

    val name = ObservableField<String>()
    val orgName = ObservableField<String>()
    val isStudent = ObservableField<Boolean>()
    val num = ObservableField<String>()
    /**
     * Starts as an empty string, while the other fields stay null until `loadMineData` sets them.
     */
    val avatorUrl = ObservableField<String>("")

    val firstGroupOptions = ObservableField<List<MineOptionUiBean>>()
    val secondGroupOptions = ObservableField<List<MineOptionUiBean>>()

    val topItemList = ObservableField<List<ItemInfoBean>>()
    val centerItemList = ObservableField<List<ItemInfoBean>>()
    val bottomItemList = ObservableField<List<ItemInfoBean>>()

    fun loadMineData() {
        // Use the cached service if present, otherwise look it up via ARouter and cache it
        val userInfoService: IUserInfoService? =
            if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
                && IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
            ) {
                // The `isInstance` check above means this cast yields the cached service rather
                // than null.
                ModuleManager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
            } else {
                val service = ARouter.getInstance().build("/login/service/userInfoService").navigation()
                // Only an `IProvider` result is cached; any other result is still tried as
                // `IUserInfoService` this time, but the next call navigates again.
                if (service is IProvider) {
                    @Suppress("UNCHECKED_CAST")
                    (ModuleManager.mServiceMap as MutableMap<String, Any>)["/login/service/userInfoService"] = service
                }
                service as? IUserInfoService
            }
        // When no service is found, the profile fields keep their previous values and the item
        // lists are still requested.
        userInfoService?.run {
            num.set("ID: ${this.getUserId()}")
            this@MineViewModel.orgName.set(this.getOrgName() ?: "")
            // The grade is the first entry of `dep_name_paths` in the user info returned for
            // argument 2. For role type 1 it is appended to the org name, e.g. org "A" with grade
            // "B" gives "A · B".
            val gradeObj = this.getLoginUserInfo(2)
            val dep_name_paths = gradeObj?.optJSONArray("dep_name_paths")
            // `isNull(0)` is also true for an empty array, so an empty path list leaves the plain
            // org name.
            if (dep_name_paths != null && !dep_name_paths.isNull(0)) {
                val grade = dep_name_paths.optString(0)
                if (this.getRoleType() != null && this.getRoleType() == 1) {
                    this@MineViewModel.orgName.set("${this.getOrgName()} · $grade")
                }
            }

            // `isStudent` is true only for role type 1; a null role counts as false.
            if (this.getRoleType() != null && this.getRoleType() == 1) {
                isStudent.set(true)
            } else {
                isStudent.set(false)
            }
            // Visitors get a fixed display name instead of `getUserName()`.
            if (this.isVisitor()) {
                name.set("游客用户")
            } else {
                name.set(this.getUserName())
            }
            this@MineViewModel.avatorUrl.set(this.getAvatorUrl())
        }

        // A null list in the response is replaced with an empty one, so bound views never receive
        // null.
        mineItemModel.pullMineItemListBean({
            topItemList.set(it.topItems ?: mutableListOf())
            centerItemList.set(it.centerItems ?: mutableListOf())

            // Debug runs copy the server's bottom items and then append four entries: two with
            // `actionType` 1 and a URL, and two with `actionType` 3 and a route path.
            if (isDebugRun()) {
                val bottomItem = mutableListOf<ItemInfoBean>()
                bottomItem.addAll(it.bottomItems ?: mutableListOf())
                bottomItem.add(
                    ItemInfoBean(
                        title = "web集成测试",
                        actionType = 1,
                        actionUrl = SchoolSportConstants.URL_WEB_TEST,
                    )
                )
                bottomItem.add(
                    ItemInfoBean(
                        title = "webJS测试",
                        actionType = 1,
                        actionUrl = "file:///android_asset/test_js.html",
                    )
                )
                bottomItem.add(
                    ItemInfoBean(
                        title = "切换后台API",
                        actionType = 3,
                        actionUrl = "/main/activity/api_switch",
                    )
                )
                bottomItem.add(
                    ItemInfoBean(
                        title = "开发调试",
                        actionType = 3,
                        actionUrl = "/base/activity/test_activity",
                    )
                )
                bottomItemList.set(bottomItem)
            } else {
                bottomItemList.set(it.bottomItems ?: mutableListOf())
            }

        }, {
            // The error message is shown for every failure, whatever its code.
            tips.postValue(it.message)
            // Only code 10001 falls back to the cache; other codes leave the lists as they were.
            if (it.code == 10001L) {
                try {
                    val cacheApi = YdBaseApplication.getCacheApiDB().cacheApiDao
                        .getCacheAPI("/api/v1/client/user/mine_items")
                    // With no cached row the lambda returns early and the lists stay unchanged.
                    cacheApi ?: return@pullMineItemListBean
                    // The cached JSON is parsed into the same `MineTypeItems` shape the success
                    // path receives.
                    val cacheTypeItem =
                        GsonUtils.getInstance().fromJson(
                            cacheApi.cacheJson,
                            MineItemListBean.MineTypeItems::class.java
                        )
                    topItemList.set(cacheTypeItem.topItems ?: mutableListOf())
                    centerItemList.set(cacheTypeItem.centerItems ?: mutableListOf())

                    // Repeats the success path's debug extras, so a change to either list must be
                    // made in both places.
                    if (isDebugRun()) {
                        val bottomItem = mutableListOf<ItemInfoBean>()
                        bottomItem.addAll(cacheTypeItem.bottomItems ?: mutableListOf())
                        bottomItem.add(
                            ItemInfoBean(
                                title = "web集成测试",
                                actionType = 1,
                                actionUrl = SchoolSportConstants.URL_WEB_TEST,
                            )
                        )
                        bottomItem.add(
                            ItemInfoBean(
                                title = "webJS测试",
                                actionType = 1,
                                actionUrl = "file:///android_asset/test_js.html",
                            )
                        )
                        bottomItem.add(
                            ItemInfoBean(
                                title = "切换后台API",
                                actionType = 3,
                                actionUrl = "/main/activity/api_switch",
                            )
                        )
                        bottomItem.add(
                            ItemInfoBean(
                                title = "开发调试",
                                actionType = 3,
                                actionUrl = "/base/activity/test_activity",
                            )
                        )
                        bottomItemList.set(bottomItem)
                    } else {
                        bottomItemList.set(cacheTypeItem.bottomItems ?: mutableListOf())
                    }
                } catch (e: Exception) {
                }
            }

        })
    }


    fun onClickView(view: View) {
        when (view.id) {

        }
    }
}
