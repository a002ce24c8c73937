/*
 * Holds a list answer read from the JSON field data_list.
 */
package com.dravitro.module.base.bean

import com.google.gson.annotations.SerializedName

data class ListResponse<T>(
    @SerializedName("data_list")
    var dataList: List<T>? = null
)
