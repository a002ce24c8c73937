/*
 * A Retrofit service whose single GET call fetches the sport configs for an org and a match. If
 * sport_id is left null, it is dropped from the query.
 */
package com.talsaro.fitness.aicoach.data.api

import com.talsaro.fitness.aicoach.data.bean.SportGroupBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface IAICoachRequest {

    @GET("/api/v1/client/org/match/sport/configs")
    fun pullMatchSportConfig(
            @Query("org_id") orgId: Int,
            @Query("match_id") matchId: Int,
            @Query("sport_id") sportId: Int? = null,
    ): Observable<SportGroupBean>

}
