/*
 * Both conversions go through TypedValue.applyDimension with the context's display metrics and
 * keep fractions.
 */
package com.talsaro.fitness.aicoach.utilsBD

import android.content.Context
import android.util.TypedValue

/** dp and sp to pixels, as floats for drawing. */
object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Unlike dp, sp also follows the user's font scale.
     */
    @JvmStatic
    fun sp2px(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
}
