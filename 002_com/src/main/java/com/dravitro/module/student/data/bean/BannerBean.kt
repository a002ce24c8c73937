/*
 * Models a banner list response for Gson: the top-level object holds a list of entries, and each
 * entry pairs a list of child strings with one nested record of display and action fields. Gson
 * matches JSON keys through the SerializedName annotations. Every constructor parameter has a
 * default, so Kotlin also generates a no-argument constructor, and a key missing from the JSON
 * keeps its empty string, zero or empty list.
 */
package com.dravitro.module.student.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable is implemented at every nesting level, so the whole tree can be written with Java
 * serialization.
 */
data class BannerBean(
    @SerializedName("items")
    var items: List<Item> = listOf()
) : Serializable {
    /**
     * Inside this class the name Item resolves to the nested class below, so the item property
     * holds that record and not another entry.
     */
    data class Item(
        @SerializedName("children")
        var children: List<String> = listOf(),
        @SerializedName("item")
        var item: Item = Item(),
    ) : Serializable{
        /**
         * This class shares its simple name with the outer one, so code outside must name it
         * BannerBean.Item.Item.
         */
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
        ) : Serializable
    }
}
