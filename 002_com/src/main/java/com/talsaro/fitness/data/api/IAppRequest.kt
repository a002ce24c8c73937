/*
 * Retrofit interface with one GET call that sends org_id and role_type as query parameters and
 * emits the parsed MineItemListBean through an RxJava Observable.
 */
package com.talsaro.fitness.data.api

import com.talsaro.fitness.data.bean.MineItemListBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface IAppRequest {

    @GET("/api/v1/client/user/mine_items")
    fun getMineItems(
        @Query("org_id") orgId:Int, @Query("role_type") roleType:Int
    ): Observable<MineItemListBean>
}
