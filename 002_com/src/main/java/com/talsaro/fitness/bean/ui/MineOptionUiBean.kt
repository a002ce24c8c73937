/*
 * Pairs a nullable option-type callback with a name string resource and an icon string.
 */
package com.talsaro.fitness.bean.ui

import androidx.annotation.StringRes

import java.io.Serializable

class MineOptionUiBean(val func: ((optionType:Byte)->Unit)?):Serializable {
    @StringRes
    var nameRes=0
    var iconRes=""
}
