/*
 * Request body for changing a user's sex, which Gson serializes as user_id and sex.
 */
package com.dravitro.module.account.bean.req

import com.google.gson.annotations.SerializedName

data class ModSexInfoReq(
    @SerializedName("user_id")
    val userId: Long,

    @SerializedName("sex")
    val sex: Int
)
