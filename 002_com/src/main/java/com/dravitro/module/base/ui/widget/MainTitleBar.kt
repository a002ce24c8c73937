/*
 * Lays out its two children in code, with no layout XML. The bar's height and the icon's size both
 * come from one 48 dp value, converted to pixels for the screen.
 */
package com.dravitro.module.base.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravitro.module.base.R

/**
 * The home tab's title bar: a bold title on the left and an icon on the right
 * (YD_BASE_titleBarRightIv), whose clicks go to [setClickListener]'s listener.
 */
class MainTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val leftTitle = TextView(context)
    private val rightIv = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 48 dp is both the minimum height and the icon's width and height, so the icon is a
        // square as tall as the bar; at density 3 that is 144 px.
        val height = dp(48)
        minimumHeight = height
        leftTitle.setTextColor(Color.parseColor("#333333"))
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        leftTitle.typeface = Typeface.DEFAULT_BOLD
        leftTitle.maxLines = 1
        leftTitle.setPadding(dp(16), 0, dp(16), 0)
        // A width of 0 with weight 1 lets the title fill whatever width the icon leaves.
        addView(leftTitle, LayoutParams(0, height, 1f))
        rightIv.id = R.id.YD_BASE_titleBarRightIv
        // The image is set once here; this class offers no call to change or hide it, only to set
        // its click listener.
        rightIv.setImageResource(R.drawable.base_ic_title_feedback)
        rightIv.scaleType = ImageView.ScaleType.CENTER
        addView(rightIv, LayoutParams(height, height))
    }

    fun setLeftTitle(text: String?) {
        leftTitle.text = text
    }

    fun setClickListener(listener: OnClickListener?) {
        rightIv.setOnClickListener(listener)
    }

    /**
     * The result is cut toward zero, not rounded: at density 1.33, 16 dp gives 21.28, which
     * becomes 21 px.
     */
    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).toInt()
}
