/*
 * Backs the teacher home screen: it fetches a banner and a dashboard summary, turns the results
 * into observable fields for data binding, and sends taps on two detail links to a web-view page.
 * onRefresh clears halfRefresh and starts both loads. Each successful load either sets halfRefresh
 * or, if the other load already finished, posts true to vmRefreshSuccess, so success is reported
 * once both are done. A failure in either load posts false straight away. The weekly figures are
 * built as BarEntry values for a bar chart.
 */
package com.dravitro.module.teacher.vm

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.data.BarEntry
import com.dravitro.module.base.AppConfigManager
import com.dravitro.module.base.mvvm.vm.CoroutineViewModel
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.util.ReportEventHelper
import com.dravitro.module.base.util.format
import com.dravitro.module.teacher.R
import com.dravitro.module.teacher.bean.BannerBean
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean
import com.dravitro.module.teacher.model.TeacherHomeDataModel
import com.dravitro.module.teacher.net.NetRepository

/**
 * 描述：首页视图模型
 */
class TeacherHomeViewModel : CoroutineViewModel() {
    /**
     * Set by whichever of the two loads succeeds first; the load that finds it already true
     * reports the finished refresh. It must be reset before a new pair of loads starts, as
     * onRefresh does.
     */
    var halfRefresh = false

    private val netRepository by lazy { NetRepository() }

    /**
     * 对接接口数据
     */
    val teacherHomeDataModel by lazy { TeacherHomeDataModel() }

    val classCount: ObservableField<String> = ObservableField("0") //  班级总数
    val studentCount: ObservableField<String> = ObservableField("0") //  学生总数
    val todayTaskList: ObservableField<List<TeacherHomeDataBean.ClassPfData?>> = ObservableField() //  各班级训练情况统计
    val totalSportTime: ObservableField<String> = ObservableField("0") //  总运动时长
    val averageSportTime: ObservableField<String> = ObservableField("0") //  总平均运动时长
    val weekTaskInfo: ObservableField<List<BarEntry>> = ObservableField() //  近一周运动统计

    /**
     * banner
     */
    val vmBannerStatus = ObservableField<Boolean>() //  显示或者隐藏
    val vmBannerBean = ObservableField<BannerBean>() //  banner数据

    /**
     * 刷新成功
     */
    var vmRefreshSuccess = MutableLiveData<Boolean>()

    init {
        // Registered in init, so both paths are in place before the first loadBanner or
        // loadTeacherHomeData call.
        RetrofitHelper.addCacheUrl("/api/v1/client/item/tree")
        RetrofitHelper.addCacheUrl("/api/v1/client/dashboard/teacher")
    }

    /**
     * 获取banner数据
     */
    fun loadBanner() {
        launch({
            val bannerBean = netRepository.loadBanner(1)
            // The banner is shown only when the response has at least one item.
            vmBannerStatus.set(bannerBean.items.isNotEmpty())
            vmBannerBean.set(bannerBean)
            if (halfRefresh) {
                vmRefreshSuccess.value = true
            } else {
                halfRefresh = true
            }
        }, onError = {
            vmRefreshSuccess.value = false
        }, onException = {
            vmRefreshSuccess.value = false
        })
    }

    /**
     * 获取老师首页数据
     */
    fun loadTeacherHomeData(success: () -> Unit = {}, fail: () -> Unit = {}) {
        teacherHomeDataModel.pullTeacherHomeDate({
            // A null count becomes an empty string, not "0".
            classCount.set(it.classCount?.toString() ?: "")
            studentCount.set(it.studentCount?.toString() ?: "")
            // Only the first two classes are kept. A list of five becomes elements 0 and 1, while
            // a list of two or fewer, or null, is used unchanged.
            if (null != it.classPfDatas && it.classPfDatas.size > 2) {
                todayTaskList.set(it.classPfDatas.subList(0, 2))
            } else {
                todayTaskList.set(it.classPfDatas)
            }
            // Durations are divided by 60 before formatting with 2, so 150 becomes 2.5; a null
            // duration becomes 0.
            totalSportTime.set(format((it.sumSportDuration ?: 0) / 60.0f, 2))
            averageSportTime.set(format((it.perCapitaSportDuration?.toFloat()
                ?: 0F) / 60.0f, 2))
            val weekData = arrayListOf<BarEntry>()
            // Each entry becomes a bar whose x is its position in the list, so the third entry has
            // x = 2. A null entry or y gives a zero-height bar, and a null list gives an empty
            // chart.
            it.sumSportDurations?.forEachIndexed { index, dataBean ->
                weekData.add(
                    BarEntry(
                        index.toFloat(),
                        (dataBean?.y?.toFloat() ?: 0F) / 60.0f
                    )
                )
            }

            weekTaskInfo.set(weekData)
            success()
            if (halfRefresh) {
                vmRefreshSuccess.value = true
            } else {
                halfRefresh = true
            }
        }, {
            // The failure is reported as false at once, without waiting for the banner load.
            tips.postValue(it.message)
            vmRefreshSuccess.value = false
            fail()
        })
    }

    fun onClickView(v: View?) {
        when (v?.id) {
            // Both links open the same web-view route and differ only in the configured URL and
            // the reported event name.
            R.id.tv_view_task_detail -> {
                ARouter.getInstance()
                    .build("/webView/activity/webView").withString(
                        "Key_WebView_url",
                        AppConfigManager.taskDataUrl
                    )
                    .navigation(v.context)
                ReportEventHelper.addReportTask(
                    "page_main_teacher",
                    "click_check_homework"
                )
            }
            R.id.tv_view_sport_detail -> {
                ARouter.getInstance()
                    .build("/webView/activity/webView").withString(
                        "Key_WebView_url",
                        AppConfigManager.sportDataUrl
                    )
                    .navigation(v.context)
                ReportEventHelper.addReportTask(
                    "page_main_teacher",
                    "click_check_sport"
                )
            }
        }
    }

    fun onRefresh() {
        // The two loads may finish in either order, since either one can be the first to set
        // halfRefresh.
        halfRefresh = false
        loadBanner()
        loadTeacherHomeData()
    }
}
