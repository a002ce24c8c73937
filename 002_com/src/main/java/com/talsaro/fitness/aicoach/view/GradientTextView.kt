/*
 * Draws the widget's text with a horizontal two-colour gradient across the view width when
 * gradient mode is on, and otherwise falls back to normal TextView drawing. canGraDient sets the
 * flag, and onDraw rebuilds the gradient shader on the widget's own text paint on every pass
 * before drawing the text centred.
 */
package com.talsaro.fitness.aicoach.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.talsaro.sport.aicoach.R

open class GradientTextView : AppCompatTextView {

    var mCanGradient: Boolean = false

    var mViewWidth = 0
    var mTextBound: Rect = Rect()
    var mPaint: Paint? = null
    var mLinearGradient: LinearGradient? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun canGraDient(canGradient: Boolean) {
        mCanGradient = canGradient
    }

    override fun onDraw(canvas: Canvas?) {
        if (mCanGradient) {
            mViewWidth = measuredWidth
            mPaint = paint
            mPaint?.let {
                // Centre alignment makes drawText's x the middle of the text, so width / 2 centres
                // it horizontally.
                it.textAlign = Paint.Align.CENTER
                val text = text.toString()
                it.getTextBounds(
                    text, 0, text.length, mTextBound
                )
                mLinearGradient = LinearGradient(
                    0f, 0f, mViewWidth.toFloat(), 0f,
                    resources.getColor(R.color.color_AD11D5), resources.getColor(R.color.color_FF8613),
                    Shader.TileMode.REPEAT
                )
                it.shader = mLinearGradient
                // Vertical centre offset taken from the measured text bounds
                val v = (mTextBound.top + mTextBound.bottom) / 2f
                // Bounds top -30 and bottom 6 give v = -12, so the baseline sits at height/2 + 12
                // and the middle of the glyph box lands on the view centre.
                canvas?.drawText(
                    text, width / 2f, height / 2f - v, it
                )
            }
        } else {
            super.onDraw(canvas)
        }
    }
}
