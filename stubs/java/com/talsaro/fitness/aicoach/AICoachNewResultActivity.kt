package com.talsaro.fitness.aicoach

import android.content.Context
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail

/** Interim: the result screen's class with only its open(), until the real one (002_com) comes in. */
object AICoachNewResultActivity {
    @JvmStatic
    fun open(context: Context, detail: AICoachRecordDetail) {
    }
}
