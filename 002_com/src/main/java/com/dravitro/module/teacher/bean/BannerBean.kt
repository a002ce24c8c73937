/*
 * Gson model of a banner payload. The top level holds a list of entries. Each entry pairs a list
 * of child strings with a nested details object whose properties map snake_case JSON keys to
 * camelCase names through @SerializedName. All three classes implement Serializable, which Java
 * serialization needs because the outer object holds instances of the nested ones.
 */
package com.dravitro.module.teacher.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can then build the object, and a JSON body without the "items" key leaves an empty list rather
 * than a missing value.
 */
data class BannerBean(
        @SerializedName("items")
        var items: List<Item> = listOf()
) : Serializable {
    /**
     * The property type is written as BannerBean.Item.Item so the reader can see it is the inner
     * details class and not another entry. A missing "item" key leaves a details object whose
     * numbers are all zero and whose strings are all empty.
     */
    data class Item(
            @SerializedName("children")
            var children: List<String> = listOf(),
            @SerializedName("item")
            var item: BannerBean.Item.Item = BannerBean.Item.Item()
    ) : Serializable{
        // Details of the entry; shares its name with the enclosing class
        data class Item(
                @SerializedName("action_native_int")
                var actionNativeInt: Int = 0,
                @SerializedName("action_native_param")
                var actionNativeParam: String = "",
                @SerializedName("action_type")
                var actionType: Int = 0,
                @SerializedName("action_url")
                var actionUrl: String = "",
                @SerializedName("banner")
                var banner: String = "",
                @SerializedName("created_at")
                var createdAt: Int = 0,
                @SerializedName("desc")
                var desc: String = "",
                @SerializedName("icon")
                var icon: String = "",
                @SerializedName("id")
                var id: Int = 0,
                @SerializedName("index")
                var index: Int = 0,
                @SerializedName("is_deleted")
                var isDeleted: Int = 0,
                @SerializedName("is_used")
                var isUsed: Int = 0,
                @SerializedName("parent_id")
                var parentId: Int = 0,
                @SerializedName("ref_id")
                var refId: Int = 0,
                @SerializedName("ref_type")
                var refType: Int = 0,
                @SerializedName("sub_title")
                var subTitle: String = "",
                @SerializedName("supported_orgs")
                var supportedOrgs: String = "",
                @SerializedName("supported_platform_versions")
                var supportedPlatformVersions: String = "",
                @SerializedName("supported_platforms")
                var supportedPlatforms: String = "",
                @SerializedName("supported_role_types")
                var supportedRoleTypes: String = "",
                @SerializedName("title")
                var title: String = "",
                @SerializedName("type")
                var type: Int = 0,
                @SerializedName("updated_at")
                var updatedAt: Int = 0
        ):Serializable
    }
}
