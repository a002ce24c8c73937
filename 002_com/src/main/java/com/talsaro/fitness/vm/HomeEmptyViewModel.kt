/*
 * Builds the content of the home empty page from a byte empty type and handles clicks on it.
 * updateEmptyType is the entry point: for type 5 it reads the pending school audit from the user
 * info service and may change the type to 6. It then refills every field of emptyUiInfo through
 * the four mapping methods, which all switch on the same type codes. onClickView reads
 * emptyUiInfo.emptyType back to choose a destination, so it acts on the type last passed to
 * updateEmptyType, which is 2 right after construction.
 */
package com.talsaro.fitness.vm

import android.app.Application
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.AppConfigManager
import com.dravitro.module.base.SchoolSportConstants
import com.dravitro.module.base.mvvm.vm.BaseAndroidViewModel
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.router.ydNavigation
import com.dravitro.module.base.util.PageJumpUtil
import com.talsaro.fitness.R
import com.talsaro.fitness.bean.ui.HomeEmptyUiBean
import org.greenrobot.eventbus.EventBus

/**
 * 从模块服务缓存中获取服务, 未缓存时通过ARouter获取并缓存
 */
private inline fun <reified T> getService(path: String): T? {
    // A cached entry is reused only when its key is present and it is already an instance of T;
    // otherwise the path is resolved through ARouter again. Only results that implement IProvider
    // are cached, so other results are looked up on every call, and a cached entry of the wrong
    // type is replaced when the new result is an IProvider. The return is null when the lookup
    // yields nothing or a value that is not a T.
    val serviceMap = ModuleManager.mServiceMap
    if (serviceMap.containsKey(path) && T::class.java.isInstance(serviceMap[path])) {
        return serviceMap[path] as? T
    }
    val service = ARouter.getInstance().build(path).navigation()
    if (service is IProvider) {
        serviceMap[path] = service
    }
    return service as? T
}

class HomeEmptyViewModel(application: Application): BaseAndroidViewModel(application) {

    /**
     * Created on first access; all readers share this one instance, whose fields updateEmptyType
     * overwrites in place.
     */
    val emptyUiInfo: HomeEmptyUiBean by lazy {
        HomeEmptyUiBean()
    }
    fun getHomeEmptyOption(emptyType: Byte): String {
        return when (emptyType.toInt()) {
            // 未加入学校或学校审核未通过
            2, 6 -> {
                getString(R.string.go_to_join_or_create_school)
            }
            // 未登录
            1 -> {
                getString(R.string.go_to_login_or_register)
            }
            else -> {
                ""
            }
        }
    }

    fun getButtonBottomTips(emptyType: Byte): String {
        return when (emptyType.toInt()) {
            6 -> {
                val userInfoService = getService<IUserInfoService>("/login/service/userInfoService")
                // The school name comes from audit_org_name in the login user info fetched with
                // argument 3, the same record updateEmptyType reads for type 5.
                val schoolName = userInfoService?.getLoginUserInfo(3)?.optString(
                    "audit_org_name"
                )
                "您申请加入\"${schoolName}\"审核未通过"
            }
            else -> {
                ""
            }
        }
    }

    fun getButtonBottomTipsColorInt(emptyType: Byte): Int {
        return when (emptyType.toInt()) {
            6 -> {
                R.color.color_fe4a4a
            }
            else -> {
                R.color.color_fe4a4a
            }
        }
    }

    /**
     * Types 1, 2, 6 and any unknown type share the no-school image, while 3, 4 and 5 each get
     * their own image.
     */
    fun getLogoImgResId(emptyType: Byte): Int {
        return when (emptyType.toInt()) {
            1, 2, 6 -> {
                R.mipmap.ic_empty_no_school
            }
            5 -> {
                R.mipmap.ic_empty_role_apply
            }
            4 -> {
                R.mipmap.ic_empty_school_apply
            }
            3 -> {
                R.mipmap.ic_empty_no_teach_class
            }
            else -> {
                R.mipmap.ic_empty_no_school
            }
        }
    }

    fun updateEmptyType(emptyType: Byte) {
        var t = emptyType
        // Only type 5 consults the audit record; every other type is stored exactly as given.
        if (t.toInt() == 5) {
            getService<IUserInfoService>("/login/service/userInfoService")?.getLoginUserInfo(3)?.let { json ->
                val status = json.optInt("audit_status").toByte()
                val roleType = json.optInt("audit_role_type")
                val schoolId = json.optInt("audit_org_id")
                val schoolName = json.optString("audit_org_name")
                // An audit_status of -2 turns the page into type 6, so the apply tips below are
                // not written and keep whatever an earlier call stored.
                if (status.toInt() == -2) {
                    t = 6
                } else {
                    // The tips join the role label and the status label; for example,
                    // audit_role_type 2 with status -1 gives the teacher label followed by the
                    // in-review label, and unknown codes contribute an empty string.
                    val statusText = when (status.toInt()) {
                        -1 -> {
                            "审核中"
                        }
                        0 -> {
                            "未进入审核"
                        }
                        else -> {
                            ""
                        }
                    }
                    val roleName = when (roleType) {
                        1 -> {
                            "学生身份"
                        }
                        2 -> {
                            "老师身份"
                        }
                        3 -> {
                            "家长身份"
                        }
                        1000 -> {
                            "管理员身份"
                        }
                        else -> {
                            ""
                        }
                    }
                    emptyUiInfo.tvApplyTips = "$roleName$statusText"
                    emptyUiInfo.tvApplySchoolInfo = String.format("学校ID:${schoolId}  (${schoolName})")
                }
            }
        }
        // Every derived field is recomputed from the final type, so a change to 6 above also
        // changes the logo, option text and bottom tip.
        emptyUiInfo.emptyType = t
        emptyUiInfo.logoImgResId = getLogoImgResId(t)
        emptyUiInfo.homeEmptyOption = getHomeEmptyOption(t)
        emptyUiInfo.buttonBottomTips = getButtonBottomTips(t)
        emptyUiInfo.buttonBottomTipsColorInt = getButtonBottomTipsColorInt(t)
    }

    /**
     * Null views are ignored. The main button and the tutorial link depend on the stored empty
     * type, and types without a branch, such as 3, 4 and 5 on the main button, do nothing.
     */
    fun onClickView(view: View?) {
        view ?: return
        when (view.id) {
            R.id.btn_home_option -> {
                when (emptyUiInfo.emptyType.toInt()) {
                    1 -> {
                        PageJumpUtil.jumpNativePage(view.context, "/account/activity/school_login_activity")
                    }
                    2, 6 -> {
                        ARouter.getInstance()
                            .build("/account/activity/school")
                            .withByte("Key_school_activity_type", 1)
                            .ydNavigation(view.context)
                    }
                }
            }
            R.id.btn_no_class_data -> {
                //老师暂未设置班级
                EventBus.getDefault().post("OnSwitchHomeTabAi")
            }
            R.id.rl_home_finish_task -> {
                //我想做任务
                PageJumpUtil.jumpPage(view.context, 1, url = AppConfigManager.getFinishTaskGuideUrl())
            }
            R.id.rl_home_publish_task -> {
                //我想发布任务
                PageJumpUtil.jumpPage(view.context, 1, url = AppConfigManager.getAssignTaskGuideUrl())
            }
            R.id.rl_about_us -> {
                PageJumpUtil.jumpPage(view.context, 1, url = AppConfigManager.getAboutUsUrl())
            }
            R.id.tv_guide_tutorial -> {
                //教程指引
                when (emptyUiInfo.emptyType.toInt()) {
                    1, 2 -> {
                        PageJumpUtil.jumpPage(view.context, 1, url = SchoolSportConstants.URL_OPTION_GUIDE)
                    }
                }

            }
        }
    }

    init {
        // Starting from type 2 gives emptyUiInfo a complete state from construction onward.
        updateEmptyType(2)
    }
}
