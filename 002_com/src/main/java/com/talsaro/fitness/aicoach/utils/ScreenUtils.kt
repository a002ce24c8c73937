/*
 * Screen size and dp-to-pixel conversion from the context's display metrics.
 */
package com.talsaro.fitness.aicoach.utils

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Adds 0.5 to round: 10 dp at density 2.75 is 27.5, giving 28.
     */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
