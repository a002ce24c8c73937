package com.talsaro.fitness.aicoach.view

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import bolts.Continuation
import bolts.Task
import com.talsaro.effectsdk.video.OnExoPlayerListener
import com.talsaro.effectsdk.video.VideoGLSurfaceView2
import com.talsaro.fitness.aicoach.OnVideoPlayerListener
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.presenter.OnCompleteListener
import com.talsaro.fitness.aicoach.presenter.TimeRecorder
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.ui.dialog.YoDoCommonDialog
import com.talsaro.sport.widget.tab.YDMsgView
import pl.droidsonroids.gif.GifImageView
import java.util.concurrent.Callable

class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View, CountDownView.CountDownListener {
    private var mSingleTrainBean: SingleTrainBean? = null
    private var maxTime = 0
    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    private var mDeviceLowDialog: YoDoCommonDialog? = null
    private var mComeOnAnimationIsShow = false
    private var lastCompleteTime: Long = 0

    private var mAssetErrorDialog: YoDoCommonDialog? = null
    private var mNetErrorDialog: YoDoCommonDialog? = null
    private val mTimeRecorder: TimeRecorder = TimeRecorder()



    /**
     * Switches the screen from the preparation layout to the training layout and starts the video
     * that the current match rule calls for.
     */
    private fun setStatusTraining() {
        // Views are not touched once the activity is finishing.
        if (isFinishing) {
            return
        }
        findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_top_progress_bar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<View>(R.id.pull_up_bar).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).text = ""
        // Match rules 4 and 5 play the GL video inside this card. Rule 1 plays the coach video in
        // svv_coach instead.
        if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 4 || mPresenter.getCurrentVideoInfo()!!.getMatchRules() ==5) {
            findViewById<CardView>(R.id.cv_video).visibility = View.VISIBLE
        }
        if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 1) {
            findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
            findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.VISIBLE
            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.VISIBLE
        } else {
            findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.VISIBLE
            findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        }
        if (mSingleTrainBean != null) {
            if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 2) {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.GONE
            } else {
                findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.VISIBLE
            }
        }
        // Count-limit mode with rule 0 shows the goal after the count as "/N", for example "/20".
        if (mSingleTrainBean != null && mSingleTrainBean!!.getMode() == TrainMode.MODEL_NUM_LIMIT.ordinal) {
            if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 0) {
                findViewById<GradientTextView>(R.id.tv_left_grade_value).canGraDient(false)
                findViewById<GoalShowTextView>(R.id.tv_count_goal).visibility = View.VISIBLE
                findViewById<GoalShowTextView>(R.id.tv_count_goal).setText("/" + mSingleTrainBean!!.getLimitNum())
                findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.VISIBLE
            }
        }
        if (mSingleTrainBean != null && mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 2) {
            findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.VISIBLE
        }

        showBottomOptView(false)

        // Custom training plays no coach or match video.
        if (!isCustomTrain()) {
            if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 1) {
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).play(mPresenter.getProxyUrl(mPresenter.getCurrentVideoInfo()?.videoUrl), false, false,
                    object : OnVideoPlayerListener {
                        override fun onSurfaceTextureAvailable(mp: MediaPlayer?) {}
                        override fun onCompletion(mp: MediaPlayer?) {
                            YDLog.logError("AICoachSingleTrainActivity", "onCompletion")
                            // Completions reported within two seconds of the previous one are ignored
                            if (System.currentTimeMillis() - lastCompleteTime > 2 * 1000) {
                                mPresenter.stopRecognize()
                            }
                            // The timestamp is refreshed even when a completion is ignored, so
                            // completions that keep arriving less than two seconds apart stay
                            // suppressed.
                            lastCompleteTime = System.currentTimeMillis()
                        }

                        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                            YDLog.logError(
                                "AICoachSingleTrainActivity",
                                "onError: ", "what is ", what, "extra is ", extra
                            )
                            playError()
                        }

                        override fun onPrepared(mp: MediaPlayer?) {
                            // The progress timer is driven by the prepared video's duration before
                            // playback starts.
                            setVideoProgress(findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).duration)
                            mp?.start()
                        }
                    })
            } else if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 4 || mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 5) {
                if (mSingleTrainBean!!.getTicketId() > 0) {
                    // Z order is set first. The view is then hidden and shown again so the surface
                    // is recreated and the new order takes effect.
                    findViewById<GLSurfaceView>(R.id.gl_surface_view).setZOrderMediaOverlay(true)
                    findViewById<GLSurfaceView>(R.id.gl_surface_view).visibility = View.GONE
                    findViewById<GLSurfaceView>(R.id.gl_surface_view).visibility = View.VISIBLE
                } else {
                    findViewById<CardView>(R.id.gl_surface_card_view).cardElevation = -ScreenUtils.dip2px(this, 4.0f).toFloat()
                    findViewById<VideoGLSurfaceView2>(R.id.video_view).setZOrderMediaOverlay(true)
                }

                findViewById<VideoGLSurfaceView2>(R.id.video_view).initPlayer(mPresenter.getProxyUrl(mPresenter.getCurrentVideoInfo()?.videoUrl),false, false, "0.05", object : OnExoPlayerListener {
                    override fun onReady() {
                        YDLog.logError("AICoachSingleTrainActivity", "video play onReady")
                        if (!isFinishing) {
                            // This block is only posted to the UI thread, so start() below runs
                            // before the duration is read here.
                            Task.call(Callable{
                                if (mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 4 || mPresenter.getCurrentVideoInfo()!!.getMatchRules() == 5) {
                                    // Rules 4 and 5 assume the normal presenter. Any other
                                    // presenter type throws ClassCastException.
                                    val presenter = mPresenter as AICoachSingleNormalTrainPresenter
                                    presenter.genarateFreePointData(findViewById<VideoGLSurfaceView2>(R.id.video_view).duration)
                                    setVideoProgress(findViewById<VideoGLSurfaceView2>(R.id.video_view).duration.toInt())
                                }
                            }, Task.UI_THREAD_EXECUTOR)

                            findViewById<VideoGLSurfaceView2>(R.id.video_view).start()
                        }
                    }

                    override fun onPlayStateChanged(isPlaying: Boolean, reason: Int) {
                        YDLog.logError("AICoachSingleTrainActivity", "video play onPlayStateChanged")
                    }

                    override fun onError() {
                        YDLog.logError("AICoachSingleTrainActivity", "video play onError")
                        playError()
                    }

                    override fun onCompletion() {
                        YDLog.logError("AICoachSingleTrainActivity", "video play complete")
                        // Same cast as in onReady. Completion of a match video is handed to the
                        // normal presenter.
                        val presenter = mPresenter as AICoachSingleNormalTrainPresenter
                        presenter.matchVideoPlayComplete()
                    }


                })
            }
        }
    }

    /**
     * Duration is in milliseconds. The recorder ticks once per second and refreshes the top
     * progress bar and the remaining time.
     */
    private fun setVideoProgress(duration: Int) {
        this.maxTime = duration
        mTimeRecorder.setMaxTime(duration)
        mTimeRecorder.setPeriodTime((1000).toLong())
        YDLog.logError("AICoachSingleTrainActivity", "onPrepared:" , "maxTime is ", this.maxTime)
        mTimeRecorder.startTask(object : OnCompleteListener {
            override fun onUpdateTime(leftTime: Long) {
                YDLog.logError("AICoachSingleTrainActivity", "onUpdateTime:" , "leftTime" , leftTime)
                // Views are touched here, so the tick is posted to the UI thread instead of
                // running on the recorder's callback thread.
                Task.call(Callable{
                    // getCoachVideoPlayTime() is in seconds and maxTime in milliseconds, so the
                    // extra factor of 1000 matches the units. For example, 30 s played of a 120000
                    // ms video gives 30*100*1000/120000 = 25 percent.
                    val percent = (getCoachVideoPlayTime() *100  * 1000 / this@AICoachSingleTrainActivity.maxTime).toInt()
                    findViewById<NewProgressbar>(R.id.top_progress_bar).setProgress(percent, 100)
                    // Remaining whole seconds shown to the user. With the same numbers,
                    // 120000/1000 - 30 = 90.
                    updateProgressTime((this@AICoachSingleTrainActivity.maxTime /1000 - this@AICoachSingleTrainActivity.getCoachVideoPlayTime()).toInt())
                }, Task.UI_THREAD_EXECUTOR)
            }

            override fun onComplete() {

            }

        })
    }

    private fun showAssetErrorDLg(content: String) {
        // The dialog is built only on the first call. Later calls keep the first content and only
        // show it again.
        if (mAssetErrorDialog == null) {
            mAssetErrorDialog = YoDoCommonDialog.Builder(this)
                .setContent(content)
                .setOnPositiveClickListener({ view ->
                    YDLog.logError("AICoachSingleTrainActivity", "\u8d44\u6e90\u9519\u8bef\u70b9\u51fb\u786e\u8ba4\u6309\u94ae")
                    mAssetErrorDialog?.dismiss()
                    mNetErrorDialog?.dismiss()
                    // Both error dialogs are closed before the abnormal finish, so neither is left
                    // over the finishing activity.
                    abNormalFinishTrain()
                }).create()
        }
        // The show step is posted to the UI thread, so this method can be called from any thread.
        // The progress indicator is removed first.
        Task.call(Callable{
            dismissProgress()
            mAssetErrorDialog?.show()
            YDLog.logError("AICoachSingleTrainActivity", "\u5c55\u793a\u8d44\u6e90\u9519\u8bef\u5f39\u7a97")
        }, Task.UI_THREAD_EXECUTOR)
    }

    private fun showComeonGif() {
        // Nothing here clears the flag, so the animation and the following countdown run at most
        // once.
        if (!mComeOnAnimationIsShow) {
            mComeOnAnimationIsShow = true
            findViewById<ImageView>(R.id.im_come_on).visibility = View.VISIBLE
            val animationDrawable = findViewById<ImageView>(R.id.im_come_on).background as AnimationDrawable
            animationDrawable.start()
            // After one second the frame animation stops and the countdown starts on the UI
            // thread.
            Task.delay(1000).continueWith(object : Continuation<Void?, Void?> {
                @Throws(Exception::class)
                override fun then(task: Task<Void?>): Void? {
                    animationDrawable.stop()
                    showCountDownView()
                    return null
                }
            }, Task.UI_THREAD_EXECUTOR)
        }
    }

    private fun showDeviceLowDlg(title: String, content: String, btnTitle: String) {
        if (isFinishing) {
            return
        }
        // Built once. The title, content and button text of the first call are kept on later
        // calls.
        if (mDeviceLowDialog == null) {
            mDeviceLowDialog = YoDoCommonDialog.Builder(this)
                .setTitle(title)
                .setContent(content)
                .setContentGravity(Gravity.CENTER)
                .setPositiveText(btnTitle)
                .setOnPositiveClickListener({ view ->
                    mDeviceLowDialog!!.dismiss()
                    finish()
                }).create()
        }
        Task.call(Callable{
            // The isShowing check keeps repeated calls from showing the dialog twice.
            if (mDeviceLowDialog != null && !mDeviceLowDialog!!.isShowing()) {
                mDeviceLowDialog!!.show()
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

}
