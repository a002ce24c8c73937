/*
 * Holds the state for a student view: a week strip of days, a banner, and a completed and an
 * uncompleted list of styled sport tasks, all exposed as data-binding observables plus a LiveData
 * refresh flag. loadWeekInfo fills weekInfo from CalendarModel and marks the day matching today's
 * day of month as selected. loadTaskSportList reads that day's time and asks TaskSportModel for
 * its tasks. Each task is wrapped in a TaskSportStyleBean with a colour scheme picked by its
 * position. onRefresh reloads the banner and the task list together, and the shared halfRefresh
 * flag makes vmRefreshSuccess true only once both have succeeded.
 */
package com.dravitro.module.student.vm

import android.annotation.SuppressLint
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.AppConfigManager
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.base.mvvm.vm.CoroutineViewModel
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ydNavigation
import com.dravitro.module.student.R
import com.dravitro.module.student.data.bean.BannerBean
import com.dravitro.module.student.data.bean.DayInfoSelectedBean
import com.dravitro.module.student.data.bean.TaskSportStyleBean
import com.dravitro.module.student.model.CalendarModel
import com.dravitro.module.student.model.TaskSportModel
import com.dravitro.module.student.net.NetRepository
import com.talsaro.common.utils.TimeUtil
import com.talsaro.yuebase.R as BaseR
import android.view.View

class StudentViewModel : CoroutineViewModel() {
    /**
     * Counts successes within one refresh. The first of loadBanner and loadTaskSportList to
     * succeed sets it true. The second finds it true and publishes vmRefreshSuccess = true.
     */
    var halfRefresh = false
    private val netRepository: NetRepository by lazy { NetRepository() }

    /**
     * Passed unchanged to TaskSportModel.getStuDateTask as its second argument on every task list
     * load.
     */
    var curPageStatus = ObservableInt()

    val weekInfo = ObservableField<List<DayInfoSelectedBean>>()
    val taskSportStyleUnCompleteBeanList = ObservableField<List<TaskSportStyleBean>>()
    val taskSportStyleCompleteBeanList = ObservableField<List<TaskSportStyleBean>>()

    val vmBannerStatus = ObservableField<Boolean>()
    val vmBannerBean = ObservableField<BannerBean>()
    /**
     * Set to false by any failure in either load, and to true on the second success after
     * halfRefresh was reset.
     */
    var vmRefreshSuccess = MutableLiveData<Boolean>()

    /**
     * Registers the two API paths with RetrofitHelper.addCacheUrl as soon as the view model is
     * built, before any load can run.
     */
    init {
        RetrofitHelper.addCacheUrl("/api/v1/client/item/tree")
        RetrofitHelper.addCacheUrl("/api/v1/client/user/day/task/sports")
    }

    private val taskSportModel by lazy { TaskSportModel() }

    /**
     * Taken from CalendarModel.Helper.sInstance rather than created here; onCleared asks it to
     * write its cache to file.
     */
    private val mCalendarModel = CalendarModel.Helper.sInstance

    override fun onCleared() {
        // The calendar cache is written out before the base class clears its own state.
        mCalendarModel.cache2File()
        super.onCleared()
    }


    fun loadBanner() {
        // Both error lambdas given to launch set vmRefreshSuccess to false and leave halfRefresh
        // unchanged.
        launch({
            val bannerBean = netRepository.loadBanner(1)

            // The banner counts as shown only when its items list is non-null and non-empty; a
            // null bean gives false.
            vmBannerStatus.set(bannerBean?.items?.isNotEmpty() == true)
            vmBannerBean.set(bannerBean)
            if (halfRefresh) {
                vmRefreshSuccess.value = true
            } else {
                halfRefresh = true
            }

        }, { error ->
            vmRefreshSuccess.value = false
        }) { error ->
            vmRefreshSuccess.value = false
        }

    }

    val curSelectWeekInfo: DayInfoSelectedBean?
        get() {
            // Returns the first entry marked selected, or null when weekInfo is unset or no day is
            // selected.
            weekInfo.get()?.forEach { item ->
                if (item.isSelected) {
                    return item
                }
            }
            return null
        }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun loadTaskSportList(isRefresh: Boolean = false) {
        // Without a selected day, the request and every style bean use time 0.
        val timeMill = curSelectWeekInfo?.dayInfoBean?.timeInMills
        taskSportModel.getStuDateTask(
            timeMill ?: 0,
            curPageStatus.get(),
            { status, taskSportList ->
                var taskSportProgressBgDrawableId = 0
                var taskSportProgressBarColorId = 0
                var taskSportProgressTextColorId = 0
                var taskSportProgressBgColorId = BaseR.color.white

                val taskSportStyleBeanList: MutableList<TaskSportStyleBean> = ArrayList()
                // The colour variables are reassigned for every item, since each possible result
                // of index % 4 and index % 3 has a branch.
                taskSportList.forEachIndexed { index, taskSportBean ->
                    when (status) {
                        // Status 1 cycles four schemes by index; for example index 5 gives 5 % 4 =
                        // 1, the purple bar. Any other status cycles three schemes on a white
                        // background; index 5 gives 5 % 3 = 2, the blue bar.
                        1 -> {
                            when (index % 4) {
                                1 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_f5f4ff
                                    taskSportProgressBarColorId = BaseR.color.color_8075ff
                                    taskSportProgressBgColorId = BaseR.color.color_f5f4ff
                                    taskSportProgressBgDrawableId =
                                        R.drawable.ic_progress_bar_purple

                                }
                                2 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_ecf8ff
                                    taskSportProgressBarColorId = BaseR.color.color_20a9ff
                                    taskSportProgressBgColorId = BaseR.color.color_ecf8ff
                                    taskSportProgressBgDrawableId = R.drawable.ic_progress_bar_blue
                                }
                                3 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_fff5f1
                                    taskSportProgressBarColorId = BaseR.color.color_ed794a
                                    taskSportProgressBgColorId = BaseR.color.color_fff5f1
                                    taskSportProgressBgDrawableId =
                                        R.drawable.ic_progress_bar_orange
                                }
                                0 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_f0fffa
                                    taskSportProgressBarColorId = BaseR.color.color_2DD19C
                                    taskSportProgressBgColorId = BaseR.color.color_f0fffa
                                    taskSportProgressBgDrawableId = R.drawable.ic_progress_bar_green
                                }
                            }
                        }
                        else -> {
                            when (index % 3) {
                                1 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_fff5f1
                                    taskSportProgressBarColorId = BaseR.color.color_ed794a
                                    taskSportProgressBgColorId = BaseR.color.white
                                    taskSportProgressBgDrawableId =
                                        R.drawable.ic_progress_bar_orange
                                }
                                2 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_f0f9ff
                                    taskSportProgressBarColorId = BaseR.color.color_20a9ff
                                    taskSportProgressBgColorId = BaseR.color.white
                                    taskSportProgressBgDrawableId = R.drawable.ic_progress_bar_blue
                                }
                                0 -> {
                                    taskSportProgressTextColorId = BaseR.color.color_f2fffb
                                    taskSportProgressBarColorId = BaseR.color.color_2DD19C
                                    taskSportProgressBgColorId = BaseR.color.white
                                    taskSportProgressBgDrawableId = R.drawable.ic_progress_bar_green
                                }
                            }
                        }

                    }

                    // The progress bar colour is handed over as a resource id, the others as resolved colours
                    val taskSportStyleBean = TaskSportStyleBean(
                        taskSportBean,
                        timeMill ?: 0,
                        YdBaseApplication.res.getColor(taskSportProgressBgColorId),
                        taskSportProgressBarColorId,
                        YdBaseApplication.res.getDrawable(taskSportProgressBgDrawableId),
                        YdBaseApplication.res.getColor(taskSportProgressTextColorId)
                    )
                    taskSportStyleBeanList.add(taskSportStyleBean)
                }
                // The new list replaces the value of the observable that matches the status, so
                // the other list keeps its last contents.
                if (status == 1) {
                    taskSportStyleCompleteBeanList.set(taskSportStyleBeanList)
                } else {
                    taskSportStyleUnCompleteBeanList.set(taskSportStyleBeanList)
                }

                // Same two-step handshake as in loadBanner, shared through halfRefresh.
                if (halfRefresh) {
                    vmRefreshSuccess.value = true
                } else {
                    halfRefresh = true
                }

            }, { error ->
                vmRefreshSuccess.value = false
                // Besides the false flag, the error message is posted to tips, which the banner
                // load does not do.
                tips.postValue(error.message)
            }, isRefresh
        )
    }

    fun loadWeekInfo() {
        mCalendarModel.loadCurrentWeekInfo { dayInfoBeans ->
            val list = arrayListOf<DayInfoSelectedBean>()

            // Null entries from the calendar are dropped.
            dayInfoBeans.forEach { dayInfoBean ->
                if (dayInfoBean != null) {
                    // A day is selected when its day of month equals today's, so only the day
                    // number is compared, not the month or year.
                    list.add(
                        DayInfoSelectedBean(
                            dayInfoBean,
                            (TimeUtil.dayOfMonth(System.currentTimeMillis()) == dayInfoBean.day)

                        )
                    )
                }
            }
            // loadTaskSportList reads the selected day through curSelectWeekInfo, so a task load
            // started before this set uses time 0.
            weekInfo.set(list)

        }

    }

    /**
     * Opens the web view route with AppConfigManager.userTaskUrl under the Key_WebView_url extra,
     * navigating from the clicked view's context.
     */
    fun onClickView(view: View) {
        ARouter.getInstance()
            .build("/webView/activity/webView")
            .withString(
                "Key_WebView_url",
                AppConfigManager.userTaskUrl
            )
            .ydNavigation(view.context)
    }

    /**
     * halfRefresh is reset first, so vmRefreshSuccess turns true only after both the banner load
     * and the forced task list reload succeed.
     */
    fun onRefresh() {
        halfRefresh = false
        loadBanner()
        loadTaskSportList(true)
    }

}
