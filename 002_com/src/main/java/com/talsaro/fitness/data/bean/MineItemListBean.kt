/*
 * Gson-mapped response that nests top, center and bottom lists of ItemInfoBean under an items
 * object.
 */
package com.talsaro.fitness.data.bean

import com.google.gson.annotations.SerializedName

data class MineItemListBean(
    @SerializedName("items") val items: MineTypeItems? = MineTypeItems(),
) {
    /**
     * Lists default to empty, but an explicit JSON null still yields null.
     */
    data class MineTypeItems(
        @SerializedName("bottom_items") val bottomItems: List<ItemInfoBean>? = emptyList(),
        @SerializedName("center_items") val centerItems: List<ItemInfoBean>? = emptyList(),
        @SerializedName("top_items") val topItems: List<ItemInfoBean>? = emptyList(),
    )
}
