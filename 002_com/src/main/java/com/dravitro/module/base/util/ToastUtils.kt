package com.dravitro.module.base.util

import android.content.Context
import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showShortToast(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
