package com.talsaro.fitness.aicoach.utils

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
