package com.talsaro.fitness.aicoach.view

import android.opengl.GLSurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bolts.Task
import com.talsaro.effectsdk.video.OnRendererListener
import com.talsaro.effectsdk.video.VideoGLSurfaceView2
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.customtrain.Box
import com.talsaro.fitness.aicoach.customtrain.CustomDetectView
import com.talsaro.fitness.aicoach.effect.EffectManager
import com.talsaro.fitness.aicoach.effect.LottiesEffectManager
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.report.AiModelReplaceReport
import com.talsaro.fitness.aicoach.widget.LeaveReasonDialog
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.Configs
import com.talsaro.sport.common.YDLog
import com.talsaro.sport.controller.account.AppInstance
import com.talsaro.sport.ui.dialog.YoDoCommonDialog
import com.talsaro.yuebase.ui.widget.ToastUtil
import java.util.ArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView

class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View, CountDownView.CountDownListener {

    companion object {
        private val CONTENT_ENVIRONMENT = "AICoachSingleTrainActivity"
    }

    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    private var mNetErrorDialog: YoDoCommonDialog? = null
    private var mAssetErrorDialog: YoDoCommonDialog? = null
    private var mDeviceLowDialog: YoDoCommonDialog? = null

    override fun checkPermissionComplete() {
        YDLog.logError(CONTENT_ENVIRONMENT, "checkPermissionComplete()")
        // The resource check starts only once permissions are done.
        checkResource()
    }

    override fun deviceFucLow(frameRate: Int) {
        // Throws if mSingleTrainBean has not been set before this callback.
        AiModelReplaceReport.eventDeviceFuctionLow(AppInstance.uid(), mSingleTrainBean!!.videoId, frameRate)
        var content = resources.getString(R.string.ai_clean_device_retry)
        // A non-empty config value is parsed as JSON and its hint_text replaces the default hint;
        // a parse failure keeps the default.
        if (!Configs.getInstance().aiDeviceJudgeParams.equals("")) {
            try {
                content = JSONObject(Configs.getInstance().aiDeviceJudgeParams).optString("hint_text")
            } catch (e: Throwable) {
            }
        }

        showDeviceLowDlg(resources.getString(R.string.ai_device_fuc_low), content, resources.getString(R.string.ai_confirm))
    }

    fun isFromQrEnter(): Boolean {
        return mSingleTrainBean!!.fromSource == 306
    }

    var mSingleTrainBean: SingleTrainBean? = null

    fun initVideoView() {
        findViewById<VideoGLSurfaceView2>(R.id.video_view).setRestSizeEnable(false);
        // The renderer listener is installed only for the normal presenter; with any other
        // presenter the video view gets no frame or surface callbacks here.
        if (mPresenter is AICoachSingleNormalTrainPresenter) {
            findViewById<VideoGLSurfaceView2>(R.id.video_view).init(object : OnRendererListener {
                override fun onDrawFrame(gl: GL10?, oesTextureId: Int) {
                    (mPresenter as AICoachSingleNormalTrainPresenter).onDrawFrameVideo(oesTextureId)
                }

                override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                    YDLog.logError(CONTENT_ENVIRONMENT, " video onSurfaceChanged width ", width, " height ", height, " isRestSized ", findViewById<VideoGLSurfaceView2>(R.id.video_view).isRestSized())
                    // The size is passed to the presenter and detect helper only while the view
                    // reports isRestSized.
                    if (findViewById<VideoGLSurfaceView2>(R.id.video_view).isRestSized()) {
                        YDLog.logError(CONTENT_ENVIRONMENT, "onSurfaceChanged  ===   presenter ")
                        (mPresenter as AICoachSingleNormalTrainPresenter).onVideoSurfaceChanged(width, height)
                        (mPresenter as AICoachSingleNormalTrainPresenter).initVideoBaseDetectHelper(width, height)
                    }
                }

                override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                    if (mPresenter is AICoachSingleNormalTrainPresenter) {
                        (mPresenter as AICoachSingleNormalTrainPresenter).onVideoSurfaceCreated()
                    }
                }
            })
        }
    }

    override fun hideShakeTip() {
        findViewById<TextView>(R.id.tv_envirnoment_tip)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
    }

    override fun getCoachVideoPlayTime(): Float {
        val currentVideoInfo = mPresenter.currentVideoInfo ?: return 0f
        // Match rules 4 and 5 read the position from the GL video view; every other rule reads it
        // from the svv_coach player.
        val currentVideoLength = when (currentVideoInfo.matchRules) {
            4, 5 -> findViewById<VideoGLSurfaceView2>(R.id.video_view).getmCurrentPosition().toFloat()
            else -> findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).currentPosition.toFloat()
        }
        // Turns the position into seconds by dividing by 1000, so 2500 becomes 2.5f; returns 0f
        // when there is no current video info.
        return currentVideoLength / 1000.0f
    }

    override fun errorView() {
        ToastUtil.showShort("数据异常")
        YDLog.debegE(CONTENT_ENVIRONMENT, "errorView()")
        // A completion message with 0 is sent before the screen closes.
        sendSportCompleteMsg(0)
        finish()
    }

    override fun getGlSurfaceView(): GLSurfaceView? {
        return findViewById(R.id.gl_surface_view)
    }

    private var mEffectManager: EffectManager? = null
    private var mlottiesEffectManager: LottiesEffectManager? = null
    private var useLottiesAnimation = 0
    private fun showEffect(mScore: String) {
        // Grades are pushed only when useLottiesAnimation is exactly 1, or when it is at least 1
        // and the account has an out-school login; at 0 nothing is updated.
        if ((AppInstance.account().hasOutSchoolLogin() && useLottiesAnimation >= 1) || useLottiesAnimation == 1) {
            mSingleTrainBean?.apply {
                // For videoId 29 the presenter's own grade replaces the score passed in.
                if (29 == videoId) {
                    val tmpScore = mPresenter.grade.toString()
                    mEffectManager?.updateGrade(tmpScore)
                    mlottiesEffectManager?.updateGrade(tmpScore)
                } else {
                    mEffectManager?.updateGrade(mScore)
                    mlottiesEffectManager?.updateGrade(mScore)
                }
            } ?: apply {
                mEffectManager?.updateGrade(mScore)
                mlottiesEffectManager?.updateGrade(mScore)
            }
        }
    }


    override fun isScreenVertical(): Boolean {
        return mSingleTrainBean!!.moveType == 1
    }

    override fun onBackPressed() {
        YDLog.logError(CONTENT_ENVIRONMENT, "onBackPressed()")
        abNormalFinishTrain()
    }

    override fun onCountDownCnt(cnt: Int) {
        mPresenter.speakNumber(cnt)
    }

    override fun finish() {
        YDLog.logError(CONTENT_ENVIRONMENT, "finish()")
        dismissProgress()
        // The coach player is released before super.finish; the lookup may return null, hence the
        // safe call.
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach)?.release()
        super.finish()
    }

    // Shows the network error dialog on the UI thread
    private fun showNetErrorDLgOnShow(activity: AICoachSingleTrainActivity) {
        activity.dismissProgress()
        activity.mNetErrorDialog?.show()
        YDLog.logError(CONTENT_ENVIRONMENT, "展示网络错误弹窗")
    }

    // Confirm button of the network error dialog
    private fun showNetErrorDLgOnConfirm(activity: AICoachSingleTrainActivity, view: View) {
        YDLog.logError(CONTENT_ENVIRONMENT, "网络错误弹窗点击确认")
        activity.mNetErrorDialog?.dismiss()
        // The asset error dialog is closed too, so no error dialog stays over the finishing
        // screen.
        activity.mAssetErrorDialog?.dismiss()
        activity.abNormalFinishTrain()
    }

    // Confirm button of the low device performance dialog
    private fun showDeviceLowDlgOnConfirm(activity: AICoachSingleTrainActivity, view: View) {
        YDLog.logError(CONTENT_ENVIRONMENT, "设备性能太低点击确认按钮")
        // This path sends the completion message and finishes directly, not through
        // abNormalFinishTrain, after closing all three dialogs.
        activity.sendSportCompleteMsg(0)
        activity.mDeviceLowDialog?.dismiss()
        activity.mNetErrorDialog?.dismiss()
        activity.mAssetErrorDialog?.dismiss()
        activity.finish()
    }

    // Pauses the training and shows the low device performance dialog
    private fun showDeviceLowDlgOnShow(activity: AICoachSingleTrainActivity) {
        // Training is paused before the dialog appears so it does not go on behind it.
        activity.mPresenter.onDialogPause()
        activity.dismissProgress()
        activity.mDeviceLowDialog?.show()
        YDLog.logError(CONTENT_ENVIRONMENT, "展示设备性能太低错误弹窗")
    }

    private var mLeaveReasonDialog: LeaveReasonDialog? = null
    private fun showLeaveReasonDialog() {
        YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog()")
        // The dialog is built once and reused; every later call only shows it again.
        if (null == mLeaveReasonDialog) {
            mLeaveReasonDialog = LeaveReasonDialog(this, object : LeaveReasonDialog.OnLeave {
                override fun onSumbitClicked(message: String?) {
                    YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog() onSumbitClicked")
                    mLeaveReasonDialog!!.dismiss()
                    // Submit also stores the leave message, with a null message stored as an empty
                    // string.
                    mPresenter.setCourseResultParams(0, message ?: "", 1)
                    mPresenter.finishSport()
                    reportFinishBiz()
                }

                override fun onClose() {
                    YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog() onClose")
                    mLeaveReasonDialog!!.dismiss()
                    mPresenter.finishSport()
                    reportFinishBiz()
                }

                override fun onExit() {
                    YDLog.logError(CONTENT_ENVIRONMENT, "showLeaveReasonDialog() onExit")
                    mLeaveReasonDialog!!.dismiss()
                    mPresenter.finishSport()
                    reportFinishBiz()
                }

            })
        }
        // Set on every show so that back or an outside touch cannot close the dialog without one
        // of its three actions.
        mLeaveReasonDialog!!.setCancelable(false);
        mLeaveReasonDialog!!.setCanceledOnTouchOutside(false);
        mLeaveReasonDialog!!.show()
    }

    override fun onCountDownEnd() {
        val activity = this
        // Runs the end-of-countdown action on the UI thread, whatever thread the countdown ends
        // on.
        Task.call({ onCountDownEndAction(activity) }, Task.UI_THREAD_EXECUTOR)
    }

    fun cancelGestureCountDownStatus() {
        findViewById<GifImageView>(R.id.giv_gesture).setImageResource(R.drawable.bg_ai_coach_gesture_right)
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
    }

    override fun drawCustomModel(result: ArrayList<Box>?) {
        (findViewById<CustomDetectView>(R.id.ping_pong_detect_view)).updateView(result)
    }
}
