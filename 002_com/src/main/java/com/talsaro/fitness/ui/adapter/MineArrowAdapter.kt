/*
 * Fills each item_mine_arrow row by setting its ItemInfoBean on the row's data binding layout.
 */
package com.talsaro.fitness.ui.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravitro.talsaro.databinding.ItemMineArrowBinding
import com.talsaro.fitness.R
import com.talsaro.fitness.data.bean.ItemInfoBean

class MineArrowAdapter : BaseQuickAdapter<ItemInfoBean, BaseViewHolder>(R.layout.item_mine_arrow) {

    override fun convert(holder: BaseViewHolder?, bean: ItemInfoBean?) {
        holder?.let {
            val binding: ItemMineArrowBinding? =
                DataBindingUtil.bind(it.itemView)
            // 19 is the generated BR id of the item's bean variable
            binding?.setVariable(19, bean)
            // Flushing the binding now applies the new bean before the row is drawn, so a recycled
            // row never shows the previous item's values.
            binding?.executePendingBindings()
        }
    }
}
