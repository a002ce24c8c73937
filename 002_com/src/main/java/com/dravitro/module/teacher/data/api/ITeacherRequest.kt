package com.dravitro.module.teacher.data.api

import com.dravitro.module.teacher.bean.BannerBean
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean
import com.talsaro.fitness.base.controller.AppInstance
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ITeacherRequest {

    /**
     * This call returns an Observable, while getBanner below is a suspend function and must be
     * called from a coroutine. The session of the signed-in Account goes as the "sid" header.
     */
    @GET("/api/v1/client/dashboard/teacher")
    fun getDashboardTeacher(@Query("org_id") orgId: Int,
                            @Query("dep_type") depType: Int,
                            @Header("sid") sid: String? = AppInstance.account().xyy()): Observable<TeacherHomeDataBean>

    @GET("/api/v1/client/item/tree")
    suspend fun getBanner(
        @Query("user_id") user_id: Long,
        @Query("type") type: Int,
        @Query("org_id") orgId: Int
    ): BannerBean
}
