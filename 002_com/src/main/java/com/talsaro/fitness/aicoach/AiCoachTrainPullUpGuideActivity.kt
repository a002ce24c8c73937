/*
 * Shows a volume guide before a pull-up training session and moves on to the training screen once
 * the media volume is high enough. The startActivity helper packs the video info, config info and
 * high record into the intent; onCreate reads them back and then calls init. init links a volume
 * progress view to a VolumeChangeObserver and plays a voice prompt while the observer's
 * currentVolumeByCentigrade is below 30. When the volume reaches 30 or the user taps start,
 * gotoJump reports an event, opens the training activity through AICoachTrainActivityFactory and
 * finishes this screen. onDestroy unregisters the receiver and releases the voice player.
 */
package com.talsaro.fitness.aicoach

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talsaro.fitness.aicoach.bean.AICoachConfig
import com.talsaro.fitness.aicoach.media.AICoachTrainVoice
import com.talsaro.fitness.aicoach.view.AICoachTrainActivityFactory
import com.talsaro.fitness.aicoach.widget.VolumeChangeObserver
import com.talsaro.fitness.aicoach.widget.VolumeGuideProgressView
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.net.Report
import com.talsaro.fitness.base.ui.base.ActivitySportBase

class AiCoachTrainPullUpGuideActivity : ActivitySportBase() {
    private var mVideoInfo: AICoachMainInfo.Infos.VideoInfos? = null
    private var mHighRecord: Int = 0
    private var mConfigInfo: AICoachConfig.Infos? = null

    // 音量增大箭头
    private lateinit var mVolume: VolumeGuideProgressView
    private lateinit var mClose: View

    // 开始锻炼
    private lateinit var mStartExercise: View

    private lateinit var mVolumeChangeObserver: VolumeChangeObserver
    /**
     * Guards gotoJump so that the report and the launch happen once, even if a volume change and a
     * button tap both arrive.
     */
    private var isJump = false

    /**
     * Must run after setContentView, since it looks up the views from the inflated layout.
     */
    private fun init() {
        mClose = findViewById(R.id.close)
        mVolume = findViewById(R.id.guide_volume)
        mStartExercise = findViewById(R.id.start_exercise)

        mVolumeChangeObserver = VolumeChangeObserver(this)
        // The progress view is scaled to the observer's maximum music volume, so its steps match
        // the volume levels it sets.
        mVolume.setMaxProgress(mVolumeChangeObserver.maxMusicVolume)
        mVolume.setProgress(mVolumeChangeObserver.currentMusicVolume)
        // Every volume change moves the progress view; a change that brings the volume to 30 or
        // more leaves the screen at once.
        mVolumeChangeObserver.setVolumeChangeListener { progress->
            mVolume.setProgress(progress)
            if (mVolumeChangeObserver.currentVolumeByCentigrade >= 30) {
                gotoJump()
            }
        }
        // Paired with unregisterReceiver in onDestroy.
        mVolumeChangeObserver.registerReceiver()

        mClose.setOnClickListener { finish() }
        // Dragging the progress view writes the chosen level back through the observer.
        mVolume.setProgressListener {
            mVolumeChangeObserver.setVolume(it)
        }
        mStartExercise.setOnClickListener {
            gotoJump()
        }

        // Both lateinit fields are assigned before the threshold check, because onDestroy uses
        // them even when gotoJump finishes the activity straight away.
        mTrainVoice = AICoachTrainVoice()
        // For example, at 20 the prompt plays and the screen waits; at 30 or more it moves on to
        // training without showing the prompt.
        if (mVolumeChangeObserver.currentVolumeByCentigrade < 30) {
            mTrainVoice.play("ai_coach/voice/adjust_voice_level.mp3")
        } else {
            gotoJump()
        }
    }

    private lateinit var mTrainVoice: AICoachTrainVoice

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun adaptImmersion(rootView: View?, forceAdapt: Boolean) {
        // The forceAdapt flag from the caller is ignored, and adaptation is always forced.
        super.adaptImmersion(rootView, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_coach_train_pullup_guide)
        // Without an intent there are no extras to read, so the screen closes before init runs.
        if (intent == null) {
            finish()
            return
        }
        // Missing extras leave the info fields null and the high record at 0.
        mVideoInfo = intent.getParcelableExtra(AI_COACH_VIDEO_INFO)
        mConfigInfo = intent.getParcelableExtra(AI_COACH_CONFIG_INFO)
        mHighRecord = intent.getIntExtra(AI_COACH_HIGH_RECORD, 0)

        init()
    }

    fun gotoJump() {
        if (!isJump) {
            // The video id is read with a safe call, so the event is still sent, with a null id,
            // when no video info was passed.
            Report.reportEventPriority(256, 12, arrayOf(1, mVideoInfo?.videoId))
            YDLog.logDebeg("AiCoachTrainPullUpGuideActivity", "it:")
            AICoachTrainActivityFactory.open(this, mVideoInfo, mConfigInfo)
            isJump = true
            // Finishing after the launch keeps this guide out of the back stack, so returning from
            // training skips it.
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mVolumeChangeObserver.unregisterReceiver()
        mTrainVoice.release()
    }

    companion object {
        private const val AI_COACH_VIDEO_INFO = "ai_coach_video_info"
        private const val AI_COACH_HIGH_RECORD = "ai_coach_high_record"
        private const val AI_COACH_CONFIG_INFO = "ai_coach_config_info"
        /**
         * Writes the extras under the same keys that onCreate reads.
         */
        @JvmStatic fun startActivity(context: Context, videoInfo: AICoachMainInfo.Infos.VideoInfos,
                                     configInfo: AICoachConfig.Infos,
                                     highRecord: Int) {
            val intent = Intent(context, AiCoachTrainPullUpGuideActivity::class.java)
            intent.putExtra(AI_COACH_VIDEO_INFO, videoInfo)
            intent.putExtra(AI_COACH_CONFIG_INFO, configInfo)
            intent.putExtra(AI_COACH_HIGH_RECORD, highRecord)
            context.startActivity(intent)
        }
    }
}
