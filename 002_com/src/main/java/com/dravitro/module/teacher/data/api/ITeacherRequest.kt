/*
 * Declares the Retrofit endpoints for the teacher home: the dashboard call returns an RxJava
 * Observable filtered by organization and department type, and the banner call is a suspend
 * function returning a BannerBean.
 */
package com.dravitro.module.teacher.data.api

import com.dravitro.module.teacher.bean.BannerBean
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ITeacherRequest {

    @GET("/api/v1/client/dashboard/teacher")
    fun getDashboardTeacher(@Query("org_id") orgId: Int,
                            @Query("dep_type") depType: Int): Observable<TeacherHomeDataBean>

    @GET("/api/v1/client/item/tree")
    suspend fun getBanner(
        @Query("user_id") user_id: Long,
        @Query("type") type: Int,
        @Query("org_id") orgId: Int
    ): BannerBean
}
