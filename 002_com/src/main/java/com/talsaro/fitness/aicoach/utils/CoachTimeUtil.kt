package com.talsaro.fitness.aicoach.utils

/** Reads the numbers of the goal wheels' texts ("05" of "05:00"). */
object CoachTimeUtil {
    /** The number a time text holds; with zeroPadded its leading zeros are padding ("05" gives 5, "00" 0). */
    @JvmStatic
    fun parseTime(text: String, zeroPadded: Boolean): Int {
        val digits = if (zeroPadded) text.trimStart('0') else text
        return if (digits.isEmpty()) 0 else digits.toInt()
    }
}
