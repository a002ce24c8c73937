package com.talsaro.fitness.aicoach.setting

/** A training pattern (difficulty mode and its name) was picked. */
interface OnPatternClickListener {
    fun onClick(pattern: Int, name: String)
}
