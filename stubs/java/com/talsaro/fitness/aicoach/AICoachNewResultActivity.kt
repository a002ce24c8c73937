/*
 * Interim stand-in for the result screen, until the training-screen issue brings
 * 002_com/.../aicoach/AICoachNewResultActivity.java into the build: then this file is deleted. It holds only what
 * the history's rows call (open with a record's detail), so that they compile and open the screen by its class;
 * the screen itself shows nothing.
 */
package com.talsaro.fitness.aicoach

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail

class AICoachNewResultActivity : Activity() {
    companion object {
        private const val KEY_AI_HISTORY = "history_detail"

        @JvmStatic
        fun open(context: Context, detail: AICoachRecordDetail) {
            context.startActivity(Intent(context, AICoachNewResultActivity::class.java).putExtra(KEY_AI_HISTORY, detail))
        }
    }
}
