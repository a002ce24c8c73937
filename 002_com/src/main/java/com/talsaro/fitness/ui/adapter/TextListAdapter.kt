/*
 * Shows each string of the list as the text of tv_text in an item_text row, passing a null string
 * to setText as it is.
 */
package com.talsaro.fitness.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talsaro.fitness.R

class TextListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text) {
    override fun convert(holder: BaseViewHolder?, s: String?) {
        holder?.setText(R.id.tv_text, s)
    }
}
