/*
 * Turns an x-axis value into a label by truncating it to an array index; indexes past the end give
 * empty text.
 */
package com.dravitro.module.teacher.ui.barchart

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 横向value格式化显示
 */
class DayAxisValueFormatter(xStr: Array<out String>) : ValueFormatter() {

    val xString by lazy { xStr }

    override fun getFormattedValue(value: Float): String {
        val index = value.toInt()
        return if (index >= xString.size) "" else xString[index]
    }
}
