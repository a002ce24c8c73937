package com.talsaro.fitness.aicoach.contract

import android.opengl.GLSurfaceView
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.customtrain.Box
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.fitness.aicoach.presenter.LightStatus
import com.talsaro.fitness.aicoach.voice.VoiceData

interface AICoachCourseTrainContract {

    /**
     * Lifecycle callbacks below fire only after this observer is added to a Lifecycle. The
     * lifecycle library reads the annotations to invoke them.
     */
    interface Presenter: LifecycleObserver {
        fun normalOver()
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onActivityStop()
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onActivityDestroy()
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onActivityResume()

        fun onDialogPause()
        fun onDialogResume()
        fun playVoiceData(voiceData: VoiceData): Boolean
        fun reRecognize()
        fun needReStartCheckAngle(): Boolean
        fun checkAngleSuccessed(): Boolean
        fun peopleNotInScreen()
        fun updateFailLineId(failLineId: List<Pose.LineId>?)
        fun updateVideoFailLineId(failLineId: List<Pose.LineId>?) {}
        fun updateGrade(grade: Float)
        fun getCoachVideoPlayTime(): Float
        fun reStartCheckAngle()
        fun recognizeSuc(reRecognize: Int)
        fun onMatchPoseSucc(index: Float)

        fun checkNeedSwitchScreen(): Boolean
        fun getSwitchScreenVoicePath(): String

        fun updateCostTime(costTime: Long)

        /**
         * These defaults let a presenter skip overriding them: limitNum is 0 and useKnnSum is
         * true. isCountPreAction returns false unless overridden.
         */
        val limitNum:Int
                get() = 0
        fun useKnnSum(): Boolean = true
        fun getStatus(): Int
        fun setStatus(status: Int)
        fun timeOver()

        fun isCountPreAction(): Boolean {
            return false
        }
    }

    /**
     * Members with empty bodies are optional hooks, so a view that shows no fps, tips, light
     * status or sport time can leave them out.
     */
    interface View {
        val coachVideoPlayTime: Float

        fun showChallageFail(surplusTime: String) {}
        fun setTrainingStatus(trainingStatus: Int)
        fun deviceFucLow(sportFrameRate: Int)
        fun onDialogResume()
        fun onDialogPause()
        fun resetDialog()
        fun showShakeTip() {}
        fun hideShakeTip() {}
        fun drawCustomModel(result: ArrayList<Box>?)
        @UiThread
        fun updateHighestRecord(record: String, unit: String)
        @UiThread
        fun updateProgress(progress: Int)
        @UiThread
        fun updateGrade(value: String, unit: String)
        fun reportResult(reportCourseResult: AICoachRecordDetail?, progress100: Boolean)
        fun showInterceptDialog(interceptType: Int)
        fun errorView()
        fun showWarnTip(tip: String) {

        }

        fun showFps(fps: Int) {
        }

        fun updateSportTime(costTime: Long) {
        }

        fun showLightTip(status: LightStatus) {
        }

        fun onKNNCountUpdate(knnCount: Int, lastConfidence: Float) {

        }

        val isScreenVertical: Boolean
        @UiThread
        fun updateFailLineId(failLineId: List<Pose.LineId>?)

        fun showCountDownView(type: Int) {}

        fun updateCountDownView(countDownSeconds: Int)

        fun updateProgressTime(second: Int) {}

        /**
         * May return null, so callers must check before rendering into it.
         */
        fun getGlSurfaceView(): GLSurfaceView?
    }
}
