/*
 * A Gson model of the match sport config response: a map of config entries keyed by string, where
 * each entry holds org, match, sport and group ids and names plus flag and timestamp fields.
 */
package com.talsaro.fitness.aicoach.data.bean

import com.google.gson.annotations.SerializedName

data class SportGroupBean(
    @SerializedName("configs")
    val configsMap: MutableMap<String, Configs> = mutableMapOf()
) {

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use;
     * missing keys keep these defaults, while explicit JSON nulls still come through as null.
     */
    data class Configs(
        @SerializedName("id")
        val id: Int? = 0,
        @SerializedName("org_id")
        val orgId: Int? = 0,
        @SerializedName("org_name")
        val orgName: String? = "",
        @SerializedName("match_id")
        val matchId: Int? = 0,
        @SerializedName("match_name")
        val matchName: String? = "",
        @SerializedName("platform")
        val platform: Int? = 0,
        @SerializedName("sport_id")
        val sportId: Int? = 0,
        @SerializedName("sport_name")
        val sportName: String? = "",
        @SerializedName("group_id")
        val groupId: Int? = 0,
        @SerializedName("group_name")
        val groupName: String? = "",
        @SerializedName("is_used")
        val isUsed: Int? = 0,
        @SerializedName("is_deleted")
        val isDeleted: Int? = 0,
        @SerializedName("created_at")
        val createdAt: Int? = 0,
        @SerializedName("updated_at")
        val updatedAt: Int? = 0
    )
}
