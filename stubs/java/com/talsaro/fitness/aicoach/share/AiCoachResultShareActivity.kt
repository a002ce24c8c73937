/*
 * Interim stand-in for the result's share screen, until the coach-screens issue (h15) brings the real
 * 002_com/.../aicoach/share/AiCoachResultShareActivity.kt into the build: then this file is deleted. It holds only
 * what the result screen calls (open with a record's detail), so that its share button opens the screen by its
 * class; the screen itself shows nothing.
 */
package com.talsaro.fitness.aicoach.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail

class AiCoachResultShareActivity : Activity() {
    companion object {
        private const val KEY_DETAIL = "ai_coach_detail"

        @JvmStatic
        fun open(context: Context, detail: AICoachRecordDetail) {
            context.startActivity(Intent(context, AiCoachResultShareActivity::class.java).putExtra(KEY_DETAIL, detail))
        }
    }
}
