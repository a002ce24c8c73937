/*
 * Builds its four children in code, in a fixed order from left to right, all 48 dp tall. The title
 * takes whatever width the others leave, so a long right text narrows it.
 */
package com.dravitro.module.base.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravitro.module.base.R

/**
 * The page title bar: back button, centred title, a right text and a right icon. Clicks on the
 * three buttons go to the listener set with [setClickListener], told apart by their ids.
 */
class YDTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val back = ImageView(context)
    private val title = TextView(context)
    private val rightTv = TextView(context)
    private val rightIv = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 48 dp sets the minimum height and the side of both square icon buttons.
        val height = dp(48)
        minimumHeight = height
        back.id = R.id.YD_BASE_titleBarBack
        back.setImageResource(R.drawable.base_ic_title_back)
        back.scaleType = ImageView.ScaleType.CENTER
        addView(back, LayoutParams(height, height))
        title.id = R.id.YD_BASE_titleBarTitle
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#333333"))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.maxLines = 1
        addView(title, LayoutParams(0, height, 1f))
        rightTv.id = R.id.YD_BASE_titleBarRightTv
        rightTv.gravity = Gravity.CENTER
        rightTv.setTextColor(Color.parseColor("#333333"))
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // With its 12 dp padding on each side and a wrap_content width, an empty right text still
        // takes 24 dp from the title.
        rightTv.setPadding(dp(12), 0, dp(12), 0)
        addView(rightTv, LayoutParams(LayoutParams.WRAP_CONTENT, height))
        rightIv.id = R.id.YD_BASE_titleBarRightIv
        rightIv.scaleType = ImageView.ScaleType.CENTER
        // The right icon starts out hidden and appears only when setRightImage gets a non-zero id.
        rightIv.visibility = View.GONE
        addView(rightIv, LayoutParams(height, height))
    }

    fun setTitleText(text: String?) {
        title.text = text
    }

    fun setRightText(text: String?) {
        rightTv.text = text
    }

    fun setRightImage(resId: Int) {
        rightIv.setImageResource(resId)
        // Passing 0 clears the image and hides the view, so the title gets back the icon's 48 dp.
        rightIv.visibility = if (resId == 0) View.GONE else View.VISIBLE
    }

    /**
     * The title does not get the listener, so tapping it does nothing. A null listener removes the
     * handlers from all three buttons.
     */
    fun setClickListener(listener: OnClickListener?) {
        back.setOnClickListener(listener)
        rightTv.setOnClickListener(listener)
        rightIv.setOnClickListener(listener)
    }

    /**
     * Converts dp to pixels for this screen, cutting any fraction toward zero.
     */
    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
    ).toInt()
}
