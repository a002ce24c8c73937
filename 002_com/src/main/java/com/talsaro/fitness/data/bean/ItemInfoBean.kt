/*
 * Gson-mapped record for one entry of the mine-items response, holding its parent link, display
 * text, icon, ordering index, action fields, supported role types and status and timestamp
 * integers.
 */
package com.talsaro.fitness.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable so an explicit JSON null can be stored, and because every parameter has
 * a default, Kotlin generates a no-argument constructor that Gson can use, leaving absent keys at
 * these defaults.
 */
data class ItemInfoBean(
    @SerializedName("id") val id: Int? = 0,
    @SerializedName("parent_id") val parentId: Int? = 0,
    @SerializedName("parent_key") val parentKey: String? = "",
    @SerializedName("parent_name") val parentName: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("sub_title") val subTitle: String? = "",
    @SerializedName("desc") val desc: String? = "",
    @SerializedName("icon") val icon: String? = "",
    @SerializedName("index") val index: Int? = 0,
    @SerializedName("action_type") val actionType: Int? = 0,
    @SerializedName("action_native_int") val actionNativeInt: Int? = 0,
    @SerializedName("action_native_param") val actionNativeParam: String? = "",
    @SerializedName("action_url") val actionUrl: String? = "",
    @SerializedName("supported_role_types") val supportedRoleTypes: String? = "",
    @SerializedName("is_used") val isUsed: Int? = 0,
    @SerializedName("is_deleted") val isDeleted: Int? = 0,
    @SerializedName("created_at") val createdAt: Int? = 0,
    @SerializedName("updated_at") val updatedAt: Int? = 0,
)
