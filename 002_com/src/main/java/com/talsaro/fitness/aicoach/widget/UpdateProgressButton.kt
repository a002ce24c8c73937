/*
 * Draws a rounded button whose fill splits at a progress point, with the foreground colour on the
 * left and the background colour on the right, and a line of text centred over it. The XML
 * constructor reads colours, radius, text and text size from update_progress_button attributes.
 * setProgress and setText change state and invalidate, so onDraw repaints with a freshly built
 * hard-stop gradient.
 */
package com.talsaro.fitness.aicoach.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.talsaro.fitness.aicoach.utilsBD.DensityUtils
import com.talsaro.sport.aicoach.R

class UpdateProgressButton : View {

    private var mFillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private var mTextPaint = Paint().apply {
        isAntiAlias = true
    }
    private var mLinearGradient: LinearGradient? = null
    private var mRectF = RectF()

    //填充圆角半径
    private var mRoundRadius = 20F

    //文本
    private var mTextContent: String? = resources.getString(R.string.start_training)

    private var mTextSize = 20F

    //填充百分比
    private var mProgressPercent = 1F

    /**
     * The context-only constructor leaves all three colours at 0, which is fully transparent ARGB,
     * and keeps the 20px radius and text size.
     */
    private var mBackgroundColor = 0
    private var mForegroundColor = 0

    private var mTextColor = 0

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.update_progress_button)
        mBackgroundColor = attributes.getColor(
            R.styleable.update_progress_button_kris_background_color, context.resources.getColor(
                com.talsaro.yuebase.R.color.color_cccccc
            )
        )
        mForegroundColor = attributes.getColor(
            R.styleable.update_progress_button_kris_foreground_color, context.resources.getColor(
                R.color.color_11d59c
            )
        )
        mRoundRadius = attributes.getDimension(
            R.styleable.update_progress_button_kris_round_radius, DensityUtils.dp2px(
                context, 24F
            )
        )
        // getString returns null when the attribute is absent, so the start_training
        // default is kept.
        mTextContent =
            attributes.getString(R.styleable.update_progress_button_kris_text_content) ?: mTextContent
        mTextSize = attributes.getDimension(
            R.styleable.update_progress_button_kris_text_size, DensityUtils.sp2px(
                context, 18F
            )
        )
        mTextColor = attributes.getColor(
            R.styleable.update_progress_button_kris_text_color, context.resources.getColor(
                com.talsaro.yuebase.R.color.color_ffffff
            )
        )
        attributes.recycle()
    }

    constructor(context: Context) : super(context)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let { canvas1 ->
            mRectF.apply {
                // The rect is inset 1 dp from each edge of the measured size.
                left = DensityUtils.dp2px(context, 1F)
                top = DensityUtils.dp2px(context, 1F)
                right = measuredWidth - DensityUtils.dp2px(context, 1F)
                bottom = measuredHeight - DensityUtils.dp2px(context, 1F)
            }
            // Both stops sit at mProgressPercent, giving a hard edge instead of a blend, and CLAMP
            // extends the end colours past it. For example, width 400 and progress 25 put the
            // split at x = 100.
            mLinearGradient = LinearGradient(
                0f, 0f, measuredWidth.toFloat(), 0f,
                intArrayOf(mForegroundColor, mBackgroundColor),
                floatArrayOf(mProgressPercent, mProgressPercent), Shader.TileMode.CLAMP
            )
            mFillPaint.shader = mLinearGradient
            canvas1.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mFillPaint)
            mTextPaint.color = mTextColor
            mTextPaint.textSize = mTextSize
            // Centres horizontally: a width of 400 and text 120 wide give x = 140.
            val textWidth = mTextPaint.measureText(mTextContent!!)
            // Ascent is negative and descent positive, so the absolute sum is the text box height.
            // For example, ascent -40 and descent 10 give 30, which puts the baseline at height/2
            // + 15.
            val textHeight = Math.abs(mTextPaint.ascent() + mTextPaint.descent())
            canvas1.drawText(
                mTextContent!!,
                (measuredWidth - textWidth) / 2,
                measuredHeight / 2 + textHeight / 2,
                mTextPaint
            )
        }
    }


    /**
     * Takes a percentage, so 50 becomes 0.5. Values outside 0..100 are not clamped here.
     */
    fun setProgress(progress: Int) {
        mProgressPercent = progress * 1F / 100
        invalidate()
    }

    /**
     * Replaces the text drawn over the fill and repaints.
     */
    fun setText(text: String) {
        mTextContent = text
        invalidate()
    }
}
