/*
 * Interim stand-in for the training screen, until the training-screen issue merges the nine pieces of
 * 002_com/.../aicoach/view/AICoachSingleTrainActivity(.2-.9).kt into the build: then this file is deleted. It holds
 * only what the coach's service calls (its companion's startActivity, as the first commit writes it), so that the
 * service compiles and opens the screen by its class; the screen itself shows nothing.
 */
package com.talsaro.fitness.aicoach.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.base.controller.tools.YDLog

class AICoachSingleTrainActivity : Activity() {
    companion object {
        const val TAG = "AICoachSingleTrainActivity"

        private const val SINGLE_TRAIN_BEAN = "single_train_bean"

        @JvmStatic
        fun startActivity(context: Context, bean: SingleTrainBean) {
            YDLog.logError(TAG, bean.toString())
            val intent = Intent(context, AICoachSingleTrainActivity::class.java)
            intent.putExtra(SINGLE_TRAIN_BEAN, bean)
            context.startActivity(intent)
        }
    }
}
