/*
 * Shows a month as a RecyclerView. Each item of the list is an array of DayInfoBean, and each row
 * is bound to the first bean of its array. setMonthInfo swaps in a new list and redraws every row.
 */
package com.dravitro.module.student.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dravitro.module.student.R
import com.dravitro.module.student.data.bean.DayInfoBean
import com.dravitro.module.student.databinding.ItemMonthInfoBinding

class MonthInfoAdapter(
    private val context: Context,
    private var mMonthInfo: List<Array<DayInfoBean>>?
) :
    RecyclerView.Adapter<MonthInfoAdapter.ViewHolder>() {
    /**
     * A null list counts as zero rows, so onBindViewHolder is never asked for a position in that
     * case.
     */
    override fun getItemCount(): Int {
        return mMonthInfo?.size ?: 0
    }

    fun setMonthInfo(monthInfo: List<Array<DayInfoBean>>?) {
        this.mMonthInfo = monthInfo
        // A month can have another number of weeks than the one shown, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, mMonthInfo?.get(position)!!)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemMonthInfoBinding>(
            LayoutInflater.from(context),
            R.layout.item_month_info,
            parent, false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ItemMonthInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Only element 0 is bound, so each array must hold at least one bean or this throws.
         */
        fun bind(context: Context, monthInfo: Array<DayInfoBean>) {
            binding.monthInfo = monthInfo[0]
        }
    }
}
