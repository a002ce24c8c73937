/*
 * Caches a student's per-day task and sport lists, fetched a week at a time, and hands them to
 * callers through callbacks keyed by date string and finish status. Callers use getStuDateTask or
 * getStuDateSportCount. A cache hit answers at once; otherwise the callback is queued in a map and
 * pullStuWeekTaskSportList requests the Sunday-to-Saturday range around that day. On success each
 * date is split into finished, unfinished and combined lists, then each queued callback whose key
 * is now cached runs and is removed. On failure the queued task fail callbacks run and both task
 * queues are emptied.
 */
package com.dravitro.module.student.model

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.bean.Error
import com.dravitro.module.base.mvvm.model.BaseModel
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.student.data.api.IStudentRequest
import com.dravitro.module.student.data.bean.DateTaskSportListBean.DateTaskSport
import com.talsaro.common.utils.TimeUtil

class TaskSportModel : BaseModel() {

    private val mStudentRequest = RetrofitHelper.create(IStudentRequest::class.java)
    /**
     * Together with lastRequestTimeMill, this throttles repeated requests for the same week.
     */
    private var lastRequestTimeMill = 0L
    private var lastRequestWeekMills = 0L

    //key:date_finishStatus
    private val mStuTaskSportMap = mutableMapOf<Pair<String, Int>, MutableList<DateTaskSport>>()
    /**
     * A second registration for the same key replaces the first, so only the latest caller for
     * that key is answered.
     */
    private val onStuDateTaskSuccess =
        mutableMapOf<Pair<String, Int>, ((finishedStatus: Int, taskSportList: MutableList<DateTaskSport>) -> Unit)>()
    private val onStuDateTaskFail = mutableMapOf<Pair<String, Int>, ((error: Error) -> Unit)>()
    private val onStuDateSportCount =
        mutableMapOf<Pair<String, Int>, ((finishedStatus: Int, sportSize: Int) -> Unit)>()

    /**
     * Both task queues are emptied after the fail callbacks run, so no caller also gets a later
     * success; count callbacks stay queued.
     */
    private fun onStuDataTaskFailCallBack(error: Error) {
        onStuDateTaskFail.onEach { it.value?.invoke(error) }
        onStuDateTaskSuccess.clear()
        onStuDateTaskFail.clear()
    }

    private fun onStuDataTaskSuccessCallback() {
        onStuDateTaskSuccess.onEach { dateFinishMap ->
            val date = dateFinishMap.key.first
            val finishState = dateFinishMap.key.second
            val key = Pair(date, finishState)
            // Callbacks for dates not cached yet (another week still loading) are not called and
            // stay queued for that week's response.
            if (mStuTaskSportMap.containsKey(key)) {
                dateFinishMap.value.invoke(finishState, mStuTaskSportMap[key]
                    ?: mutableListOf())
            }
        }
        // The fail callbacks of served dates are dropped too, so a later failure cannot reach
        // requests already served.
        onStuDateTaskSuccess.keys.removeAll(mStuTaskSportMap.keys)
        onStuDateTaskFail.keys.removeAll(mStuTaskSportMap.keys)

        // Count callbacks get the size of the cached list; for example, a date with two finished
        // items and one unfinished item reports 2 for status 1, 1 for -1 and 3 for 0.
        onStuDateSportCount.onEach { dateFinishMap ->
            val date = dateFinishMap.key.first
            val finishState = dateFinishMap.key.second
            val key = Pair(date, finishState)
            if (mStuTaskSportMap.containsKey(key)) {
                dateFinishMap.value?.invoke(finishState, mStuTaskSportMap[key]?.size ?: 0)
            }
        }
        onStuDateSportCount.keys.removeAll(mStuTaskSportMap.keys)
    }

    private fun pullStuWeekTaskSportList(curDayMills: Long) {
        // Taken from the next day, so a Sunday falls in the week it starts rather than the one before.
        val beginOfWeekByMonday = TimeUtil.getBeginOfWeekByMonday(curDayMills + 24 * 60 * 60 * 1000L)
        // Requests for the same week within 5 s of the last one are dropped; callbacks already
        // registered stay queued and run when the earlier response arrives.
        if (beginOfWeekByMonday == lastRequestWeekMills
            && System.currentTimeMillis() - lastRequestTimeMill <= 5 * 1000) {
            return
        }
        // The time is stamped before the call is sent, so a second call within 5 s is dropped even
        // while this one is still in flight.
        lastRequestTimeMill = System.currentTimeMillis()
        lastRequestWeekMills = beginOfWeekByMonday
        // With a week start M, the range runs from M − 86,400,000 ms to M + 518,399,999 ms, which
        // is seven days less one millisecond, and it is sent as whole seconds.
        val beginDayMills =
            beginOfWeekByMonday - 24 * 60 * 60 * 1000L //让任务单时间为周日至周六
        val endDayMills =
            beginOfWeekByMonday + 24 * 60 * 60 * 1000L * 6 - 1 //让任务单时间为周日至周六
        // The user service is looked up on every request. The ModuleManager entry is used if it is
        // an IUserInfoService; otherwise ARouter supplies one, which is cached when it is an
        // IProvider. Without a service, 0 is sent for org id and role type.
        val userService = if (ModuleManager.mServiceMap.containsKey("/login/service/userInfoService")
            && IUserInfoService::class.java.isInstance(ModuleManager.mServiceMap["/login/service/userInfoService"])
        ) {
            ModuleManager.mServiceMap["/login/service/userInfoService"] as? IUserInfoService
        } else {
            ARouter.getInstance()
                .build("/login/service/userInfoService")
                .navigation()
                .let { service ->
                    if (service is IProvider) {
                        ModuleManager.mServiceMap["/login/service/userInfoService"] = service
                    }
                    service as? IUserInfoService
                }
        }
        mStudentRequest.getUserDayTaskSportsByTs(
            userService?.getOrgId() ?: 0,
            userService?.getRoleType() ?: 0,
            beginDayMills / 1000,
            endDayMills / 1000,
            0
        ).let {
            // On failure the request time is reset, so the next call for the same week is sent at
            // once instead of being throttled.
            ydSubscribe(
                observable = it,
                onSuccess = { taskSportStatistics ->
                    taskSportStatistics?.dateTaskSports?.onEach {
                        //finished:1 unfinished:-1 all:0
                        val itemTaskSport1 = mutableListOf<DateTaskSport>()
                        val itemTaskSport2 = mutableListOf<DateTaskSport>()
                        it.value?.onEach { dateTaskSport ->
                            dateTaskSport?.run {
                                // Only an exact rate of 1.0f counts as finished. Any other rate,
                                // such as 0.5f, goes to the unfinished list, and null entries are
                                // skipped.
                                if (dateTaskSport.finishedRate == 1.0f) {
                                    itemTaskSport1.add(dateTaskSport)
                                } else {
                                    itemTaskSport2.add(dateTaskSport)
                                }
                            }
                        }
                        // Every date in the response gets all three status keys, even when the
                        // lists are empty, so a later lookup of any status for that date is a
                        // cache hit; entries already cached are overwritten.
                        mStuTaskSportMap[Pair(it.key, 1)] = itemTaskSport1
                        mStuTaskSportMap[Pair(it.key, -1)] = itemTaskSport2
                        mStuTaskSportMap[Pair(it.key, 0)] = mutableListOf<DateTaskSport>().apply {
                            addAll(itemTaskSport1)
                            addAll(itemTaskSport2)
                        }
                    }
                    onStuDataTaskSuccessCallback()
                },
                onFail = {
                    lastRequestTimeMill = 0L
                    onStuDataTaskFailCallBack(it)
                }
            )
        }
    }


    fun getStuDateSportCount(
        dateMills: Long,
        finishStatus: Int,
        onStuDateSportCountCallBack: ((finishedStatus: Int, sportSize: Int) -> Unit)?
    ) {
        val date = "${TimeUtil.getTime(dateMills)}"
        val key = Pair(date, finishStatus)
        onStuDateSportCountCallBack?.run {
            onStuDateSportCount[key] = onStuDateSportCountCallBack
        }
        // A cached key is reported at once; a key missing from the cache fetches its week.
        if (mStuTaskSportMap.containsKey(key)) {
            // The callback stays registered after this answer and runs again on the next
            // successful load. With a null argument, a callback left from an earlier call for this
            // key is invoked instead.
            onStuDateSportCount[key]?.invoke(finishStatus, mStuTaskSportMap[key]?.size ?: 0)
            return
        }
        pullStuWeekTaskSportList(dateMills)
    }

    fun getStuDateTask(
        dateMills: Long,
        finishStatus: Int,
        success: ((finishedStatus: Int, taskSportList: MutableList<DateTaskSport>) -> Unit)?,
        fail: ((error: Error) -> Unit)?,
        isRefresh: Boolean = false
    ) {
        val date = "${TimeUtil.getTime(dateMills)}"
        val key = Pair(date, finishStatus)
        if (mStuTaskSportMap.containsKey(key)) {
            success?.run {
                invoke(finishStatus, mStuTaskSportMap[key] ?: mutableListOf())
            }
            // With isRefresh the cached list is delivered and the callbacks are still queued, so
            // success can run twice: once with cached data and once when the fresh week arrives.
            if (!isRefresh) {
                return
            }
        }
        success?.run {
            onStuDateTaskSuccess[key] = success
        }
        fail?.run {
            onStuDateTaskFail[key] = fail
        }
        pullStuWeekTaskSportList(dateMills)
    }


}
