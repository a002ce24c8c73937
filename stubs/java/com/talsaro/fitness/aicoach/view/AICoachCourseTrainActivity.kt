/*
 * Interim stand-in for the course training screen, which the first commit names (the preview's course start
 * opens it) but does not hold, and no issue brings yet. It holds only the companion's startActivity that the
 * preview calls, so that the preview compiles and opens the screen by its class; the screen itself shows nothing.
 */
package com.talsaro.fitness.aicoach.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talsaro.fitness.aicoach.bean.CourseTrainBean

class AICoachCourseTrainActivity : Activity() {
    companion object {
        const val COURSE_TRAIN_BEAN = "course_train_bean"

        @JvmStatic
        fun startActivity(context: Context, bean: CourseTrainBean) {
            context.startActivity(Intent(context, AICoachCourseTrainActivity::class.java).putExtra(COURSE_TRAIN_BEAN, bean))
        }
    }
}
