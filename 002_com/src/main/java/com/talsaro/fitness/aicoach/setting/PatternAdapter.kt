/*
 * Shows each difficulty entry as a row with its mode name, intro text and an icon, and marks one
 * row as chosen. The host sets mCurPattern to a difficultyMode and then refreshes the adapter.
 * Each bind compares that value with the row's difficultyMode to pick the text colors and the
 * selected state. Tapping a row passes its difficultyMode and modeName to the listener, which
 * decides what selecting it means.
 */
package com.talsaro.fitness.aicoach.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo

class PatternAdapter(
    private val mList: List<AICoachMainInfo.Infos.Difficulty>,
    val mContext: Context,
    val listener: OnPatternClickListener
) :
    RecyclerView.Adapter<PatternAdapter.PatternHolder>() {

    class PatternHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitle: TextView = itemView.findViewById(R.id.title)
        val mContent: TextView = itemView.findViewById(R.id.content)
        val mIcon: ImageView = itemView.findViewById(R.id.icon)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Holds a difficultyMode value, not a list index; it starts at 0, so a row whose
     * difficultyMode is 0 shows as selected until the host sets another value.
     */
    var mCurPattern = 0;

    override fun onBindViewHolder(holder: PatternHolder, position: Int) {
        holder.mTitle.text = mList[position].modeName
        holder.mContent.text = mList[position].introText
        // The icon depends only on position: the first row gets one image and every later row gets
        // the other, whatever its difficulty.
        if (position == 0) {
            holder.mIcon.setImageResource(R.mipmap.ai_coach_pattern_normal)
        } else {
            holder.mIcon.setImageResource(R.mipmap.ai_coach_pattern_easy)
        }
        holder.itemView.setOnClickListener {
            val pattern = mList[position].difficultyMode
            val modeName = mList[position].modeName
            listener.onClick(pattern, modeName)
        }

        // Both branches set the colors and isSelected, so a recycled view never keeps the
        // highlight of the row it showed before.
        if (mCurPattern == mList[position].difficultyMode) {
            holder.mTitle.setTextColor(mContext.resources.getColor(com.talsaro.yuebase.R.color.color_11d59c))
            holder.mContent.setTextColor(mContext.resources.getColor(com.talsaro.yuebase.R.color.color_666666))
            holder.itemView.isSelected = true
        } else {
            holder.mTitle.setTextColor(mContext.resources.getColor(com.talsaro.yuebase.R.color.color_999999))
            holder.mContent.setTextColor(mContext.resources.getColor(com.talsaro.yuebase.R.color.color_999999))
            holder.itemView.isSelected = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatternHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_ai_coach_pattern, parent, false)
        return PatternHolder(inflate)
    }

}
