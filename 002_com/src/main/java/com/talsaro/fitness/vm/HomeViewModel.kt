/*
 * Decides what the home screen shows and exposes the choice through observable fields. initHome
 * asks the user info service for the account state. Inside the pullUserDetailInfo callback it sets
 * pageType to 2 for students, or to 3 for teachers and administrators with classes, and fills name
 * and school. Every other outcome goes through showEmptyPage, which records a code in
 * pageEmptyType and sets pageType to 1. updateHomeTypeEmpty repeats initHome only while the empty
 * page is showing.
 */
package com.talsaro.fitness.vm

import android.app.Application
import android.view.View
import androidx.databinding.ObservableByte
import androidx.databinding.ObservableField
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.account.user.UserInfoService
import com.dravitro.module.base.mvvm.vm.BaseAndroidViewModel
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IAICoachService
import com.dravitro.module.base.router.service.IFeedbackService
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.router.service.ITeacherService
import com.dravitro.module.base.throwOrLog
import com.talsaro.fitness.R

/**
 * 从模块服务缓存中获取服务, 未缓存时通过ARouter获取并缓存
 */
private inline fun <reified T> getService(path: String): T? {
    // A cache hit needs both the key and a matching type; only IProvider results are stored, and a
    // result that is not a T comes back as null.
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

class HomeViewModel(application: Application): BaseAndroidViewModel(application) {

    /**
     * 默认标题栏右侧区域点击事件
     */
    val titleBarListener = View.OnClickListener {
        // Only the right icon of the title bar reacts; feedback opens with the user id as a
        // string, or with null when the user service or its id is missing.
        if (it.id == R.id.YD_BASE_titleBarRightIv) {
            getService<IFeedbackService>("/feedback/service/feedbackService")
                ?.openFeedback(getService<UserInfoService>("/login/service/userInfoService")?.getUserId()?.toString())
        }
    }

    /**
     * Starts at 0; 1 marks the empty page through showEmptyPage, 2 is set for students, and 3 for
     * teachers or administrators who have classes.
     */
    val pageType = ObservableByte()

    /**
     * 首页空白页类型
     */
    var pageEmptyType: Byte = 2

    val school = ObservableField<String>(getString(R.string.school_app_name))
    val name = ObservableField<String>("")

    fun initHome() {
        val userInfoService = getService<IUserInfoService>("/login/service/userInfoService")
        // A missing account module is reported through throwOrLog and leaves pageType unchanged.
        if (userInfoService == null) {
            throwOrLog("账号模块未配置, 无法获取首页启动信息")
            return
        }
        // Visitors get empty type 1 without any detail fetch.
        if (userInfoService.isVisitor()) {
            showEmptyPage(1)
            return
        }

        userInfoService.pullUserDetailInfo {
            val orgId = userInfoService.getOrgId()
            // A null id counts as 0, so the user needs either a joined school or a school under
            // audit; with neither, the empty type is 2.
            if ((orgId ?: 0) > 0 || (userInfoService.getAuditOrgId() ?: 0) > 0) {
                // Only audit status 1 leads to a content page; any other status, including null,
                // gives empty type 5.
                when (userInfoService.getAuditStatus()) {
                    1 -> {
                        val roleType = userInfoService.getRoleType() ?: 0
                        val roleName = userInfoService.getRoleName() ?: ""
                        val userName = userInfoService.getUserName() ?: ""
                        val orgName = userInfoService.getOrgName() ?: ""
                        when (roleType) {
                            1 -> {
                                //学生
                                pageType.set(2)
                                //获取学校信息--> 名字
                                val depName = (userInfoService.getLoginUserInfo(2))?.optJSONArray(
                                    "dep_names"
                                )?.let { jsonArray ->
                                    if (jsonArray.isNull(0)) "" else jsonArray.optString(0)
                                } ?: ""
                                this.name.set(getString(R.string.student_name_format,
                                    roleName, userName, depName))
                            }
                            2,
                            1000,
                            100000 -> {
                                //老师 or 管理员
                                val teacherService = getService<ITeacherService>("/teacher/service/ModuleTeacherService")
                                if (teacherService == null) {
                                    showEmptyPage(3)
                                } else {
                                    // A positive class count shows the teacher home; zero classes,
                                    // like a missing teacher service, shows empty type 3.
                                    teacherService.getClassCount {
                                        if (it > 0) {
                                            this.pageType.set(3)
                                            name.set(getString(R.string.teacher_name_format,
                                                roleName, userName))
                                        } else {
                                            showEmptyPage(3)
                                        }
                                    }
                                }
                            }
                            else -> {
                                showEmptyPage(2)
                            }
                        }
                        // The school name is stored for every role, including the roles that end
                        // on an empty page.
                        this.school.set(orgName)
                    }
                    else -> {
                        showEmptyPage(5)
                    }
                }
            } else {
                showEmptyPage(2)
            }
        }
    }

    init {
        // Loading the AI coach sport config is skipped without error when that module is not
        // registered.
        getService<IAICoachService>("/aiCoach/service/ModuleAiCoachService")?.loadMatchSportConfig()
    }

    /**
     * Shows the empty page of [type]. The type is set first, and an empty page already shown is
     * told again, so its observers read the new type.
     */
    private fun showEmptyPage(type: Byte) {
        pageEmptyType = type
        // ObservableByte.set notifies only when the value changes, so a page already at 1 needs
        // notifyChange for observers to reread pageEmptyType.
        if (pageType.get().toInt() == 1) pageType.notifyChange() else pageType.set(1)
    }

    fun updateHomeTypeEmpty() {
        // Pages that are already showing content are left alone; only the empty page is rebuilt.
        if (pageType.get().toInt() != 1) return
        initHome()
    }

}
