package com.dravitro.module.base.util

import android.content.Context
import android.content.ContentResolver
import android.view.View
import androidx.annotation.StringRes

/**
 * The number with [digits] decimals, e.g. 2.5f.format(2) is "2.50".
 */
fun Float.format(digits: Int): String = String.format("%.${digits}f", this)

@JvmName("formatFloat")
fun format(value: Float, digits: Int): String = value.format(digits)

fun View.getString(@StringRes resId: Int): String = context.getString(resId)

/**
 * The android.resource:// uri of a resource of this app, for image views that load uris.
 */
fun res2Uri(resId: Int, context: Context): String {
    val res = context.resources
    return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId) + "/" +
            res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId)
}
