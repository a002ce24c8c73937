/*
 * Declares the Retrofit interface for student requests. Two RxJava calls hit the same
 * day-task-sports endpoint, one keyed by day ids and one by timestamps in seconds. A suspend call
 * fetches banner data. The companion holds the finish_status values the sports calls send.
 */
package com.dravitro.module.student.data.api

import com.dravitro.module.student.data.bean.BannerBean
import com.dravitro.module.student.data.bean.DateTaskSportListBean
import com.talsaro.common.utils.TimeUtil
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * When getUserDayTaskSportsByTs is called without a range, begin_ts and end_ts both default to the
 * start of the current day divided by 1000, recomputed on each call.
 */
interface IStudentRequest {

    /**
     * 获取指定日期所有的运动
     */
    @GET("/api/v1/client/user/day/task/sports")
    fun getUserDayTaskSportsByDayId(
        @Query("org_id") orgId: Int,
        @Query("role_type") roleType: Int,
        @Query("begin_day_id") beginDayId: Long,
        @Query("end_day_id") endDayId: Long,
        @Query("finish_status") finishStatus: Int = FINISH_STATUS_ALL,
    ): Observable<DateTaskSportListBean>

    /**
     * 获取指定日期所有的运动
     */
    @GET("/api/v1/client/user/day/task/sports")
    fun getUserDayTaskSportsByTs(
        @Query("org_id") orgId: Int,
        @Query("role_type") roleType: Int,
        @Query("begin_ts") beginTs: Long = TimeUtil.dayBeginningOf(System.currentTimeMillis() )/1000,
        @Query("end_ts") endTs: Long = TimeUtil.dayBeginningOf(System.currentTimeMillis() )/1000,
        @Query("finish_status") finishStatus: Int = FINISH_STATUS_ALL,
    ): Observable<DateTaskSportListBean>


    /**
     * 获取最新的banner
     */
    @GET("/api/v1/client/item/tree")
    suspend fun getBanner(
        @Query("user_id") user_id: Long,
        @Query("type") type: Int,
        @Query("org_id") orgId: Int,
    ): BannerBean

    companion object {
        /**
         * Both sports calls send this value when finishStatus is omitted.
         */
        const val FINISH_STATUS_ALL = 0
        const val FINISH_STATUS_COMPLETED = 1
        const val FINISH_STATUS_UNCOMPLETED = -1
    }

}
