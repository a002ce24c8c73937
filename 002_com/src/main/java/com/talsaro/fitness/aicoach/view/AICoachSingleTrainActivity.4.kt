package com.talsaro.fitness.aicoach.view

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.contract.AICoachCourseTrainContract
import com.talsaro.fitness.aicoach.effect.EffectManager
import com.talsaro.fitness.aicoach.effect.LottiesEffectManager
import com.talsaro.fitness.aicoach.presenter.AICoachSingleBaseTrainPresenter
import com.talsaro.fitness.aicoach.presenter.AICoachSingleNormalTrainPresenter
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.utils.ActionTypeUtil
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.fitness.aicoach.widget.BDResultUpdateEvent
import com.talsaro.fitness.aicoach.widget.CourseGravityConfirmView
import com.talsaro.fitness.aicoach.widget.SkeletonPointView
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.controller.account.AppInstance
import com.talsaro.sport.controller.net.Report
import com.talsaro.sport.widget.tab.YDMsgView
import pl.droidsonroids.gif.GifImageView
import java.io.File

// This excerpt is one part of a larger activity class. It covers the pose and gesture
// handling and the status screens that show or hide views for each training state.
// Members used here but declared in other parts of the class:
//   private fun isCustomTrain(): Boolean
//   fun isScreenVertical(): Boolean
//   fun showAssetErrorDLg()
class AICoachSingleTrainActivity : AICoachTrainBaseActivity(), AICoachCourseTrainContract.View, CountDownView.CountDownListener {
    private lateinit var mPresenter: AICoachSingleBaseTrainPresenter
    private var mEffectManager: EffectManager? = null
    private var mlottiesEffectManager: LottiesEffectManager? = null
    private var useLottiesAnimation: Int = 0
    private var mFromNative: Int = 0
    private var mEnterAcTs: Long = 0
    internal var mSingleTrainBean: SingleTrainBean? = null

    /**
     * Volatile, so a frame array written on one thread is seen by the thread handling pose events.
     * It is read once per event and may still be null.
     */
    @Volatile
    private var mVideoResult: Array<FloatArray>? = null;

    private fun handlePoseEvent(event: BDResultUpdateEvent, activity: AICoachSingleTrainActivity) {
        var poseResult = event.poseResult;
        if (poseResult != null) {
            var videoInfo = activity.mPresenter.getCurrentVideoInfo()
            // Without current video info the pose is not checked, but gesture checking below still
            // runs.
            videoInfo?.run {
                matchRules.let {
                    // Match rules 4 and 5 compare against the stored video result. They require
                    // the presenter to be an AICoachSingleNormalTrainPresenter, because the cast
                    // throws for any other presenter type.
                    if (it == 4 || it == 5) {
                        (activity.mPresenter as AICoachSingleNormalTrainPresenter)
                            .checkPose(activity.mVideoResult, poseResult)
                    } else {
                        activity.mPresenter.checkPose(poseResult)
                    }
                }
            }
            // Gesture checking runs for every non-null pose result, whatever the match rule.
            activity.mPresenter.checkGesture(poseResult)
        }

        // && binds tighter than ||, so this reads (outSchoolLogin && useLottiesAnimation >= 1) ||
        // useLottiesAnimation == 1. A value of 1 always draws, 2 or more draws only with an
        // out-school login, and 0 never draws.
        if (AppInstance.account().hasOutSchoolLogin() && activity.useLottiesAnimation >= 1 || activity.useLottiesAnimation == 1) {
            // The skeleton overlay is fed only while the presenter status is 20. If both effect
            // managers are set, both get the same frame.
            if (activity.mPresenter.getStatus() == 20) {
                activity.mlottiesEffectManager?.let {
                    val poseDrawResult = event.getPoseDrawResult()
                    it.updateSkeletonPoint(poseDrawResult)
                }
                activity.mEffectManager?.let {
                    val poseDrawResult = event.getPoseDrawResult()
                    it.updateSkeletonPoint(poseDrawResult)
                }
            }
        }
    }

    // Deletes the cached video of the current item and shows the asset error dialog
    private fun playError() {
        // The cached file for the current video URL is removed if present. The delete result is
        // ignored, and the dialog is shown either way.
        var f =
            File(AICoachUtils.getExternalVideoDir(
                this@AICoachSingleTrainActivity,
                mPresenter.getCurrentVideoInfo()?.getVideoUrl()
            ))
        if (f.exists()) f.delete()
        showAssetErrorDLg()
    }

    /**
     * mSingleTrainBean must be set before this runs, or the !! throws. The duration is
     * milliseconds since mEnterAcTs. For example, entering at 1000 and finishing at 61000 reports
     * 60000.
     */
    private fun reportFinishBiz() {
        Report.reportEventPriority(
            256,
            28,
            1,
            mSingleTrainBean!!.getVideoId(),
            System.currentTimeMillis() - mEnterAcTs,
            mFromNative,
            mPresenter.getCurrentVideoInfo()?.matchRules,
            mPresenter.getCostTime(), mPresenter.getGrade()
        )
    }

    /**
     * Mode 0 shows only the user, so the coach video is hidden. Modes 1 and 2 show it. Mode -1
     * hides the video and leaves the tab selection as it was. Any other value changes nothing.
     */
    private fun selectCoachMode(mode: Int) {
        when (mode) {
            0 -> {
                findViewById<TextView>(R.id.tv_see_myself).isSelected = true
                findViewById<TextView>(R.id.tv_see_coach).isSelected = false
                findViewById<TextView>(R.id.tv_follow_coach).isSelected = false
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.tv_see_myself).isSelected = false
                findViewById<TextView>(R.id.tv_see_coach).isSelected = true
                findViewById<TextView>(R.id.tv_follow_coach).isSelected = false
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_see_myself).isSelected = false
                findViewById<TextView>(R.id.tv_see_coach).isSelected = false
                findViewById<TextView>(R.id.tv_follow_coach).isSelected = true
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.VISIBLE
            }

            -1 -> {
                findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
            }
        }
    }

    /**
     * Only the normal presenter publishes the completion event (4 with the calories). For other
     * presenters this does nothing.
     */
    private fun sendSportCompleteMsg(calories: Int) {
        if(mPresenter is AICoachSingleNormalTrainPresenter) {
            (mPresenter as AICoachSingleNormalTrainPresenter).publishMsgByEvent(4, calories)
        }
    }

    private fun setStatusCheckGravity() {
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_exit).visibility = View.VISIBLE
        findViewById<YDMsgView>(R.id.tv_action_guide).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        // This requires a current video. The !! throws otherwise.
        var videoInfo = mPresenter.getCurrentVideoInfo()!!
        // Video 44 uses the pull-up bar prompt instead of the gravity confirm view. It has no
        // listener, so nothing here moves it to status 15.
        if (videoInfo.getVideoId() == 44) {
            (findViewById<TextView>(R.id.tv_tips)).text =
                getString(R.string.ai_coach_adjust_pull_up)
            findViewById<View>(R.id.pull_up_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pull_up_next).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tv_tips))
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        } else {
            findViewById<ImageView>(R.id.gravity_background).visibility = View.VISIBLE
            findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).visibility =
                View.VISIBLE
            // Each call replaces the previous listener, so only the latest one reacts.
            findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).setListener(object :
                CourseGravityConfirmView.OnConfirmListener {
                override fun onConfirmed() {
                    findViewById<ImageView>(R.id.gravity_background).visibility = View.GONE
                    findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).visibility =
                        View.GONE
                    // Confirming hides the gravity views and hands over to status 15.
                    mPresenter.setStatus(15)
                }

                // Position changes are not acted on here. Only confirmation and text switching
                // are.
                override fun onInPosition(isInPosition: Boolean) {

                }

                // isTime picks the "stay for a while" prompt. Otherwise a guide is shown that
                // depends on orientation. Both use 24 sp in portrait and 36 sp in landscape.
                override fun swithchText(isTime: Boolean) {
                    if (isTime) {
                        (findViewById<TextView>(R.id.tv_tips)).text =
                            getString(R.string.please_stay_for_a_while)
                        findViewById<TextView>(R.id.tv_tips)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                if (isScreenVertical()) {
                                    24f
                                } else {
                                    36f
                                }
                            )
                    } else {
                        (findViewById<TextView>(R.id.tv_tips)).text =
                            if (isScreenVertical()) getString(R.string.ai_coach_adjust_guide_por) else getString(
                                R.string.ai_coach_adjust_guide_new
                            )
                        findViewById<TextView>(R.id.tv_tips)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                if (isScreenVertical()) {
                                    24f
                                } else {
                                    36f
                                }
                            )
                    }
                }
            })
        }
    }

    /**
     * Every training view is hidden here, so no overlay shows while the permission check is
     * pending.
     */
    private fun setStatusCheckPermission() {
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_top_progress_bar).visibility = View.GONE
        findViewById<ImageView>(R.id.gravity_background).visibility = View.GONE
        findViewById<CourseGravityConfirmView>(R.id.gravity_confirm_view).visibility =
            View.GONE
        findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_exit).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_action_guide).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_switch_angle).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_clothes_rec).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.GONE
        findViewById<GoalShowTextView>(R.id.tv_count_goal).visibility = View.GONE
        findViewById<CountDownView>(R.id.count_down_view).visibility = View.GONE
        findViewById<TextView>(R.id.tv_lala_name).visibility = View.GONE
        findViewById<CardView>(R.id.cv_video).visibility = View.GONE
    }

    /**
     * The user starts by raising the right hand. The matching gesture animation and the begin icon
     * are shown, and camera switching is hidden.
     */
    private fun setStatusRecognizeGesture() {
        findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isScreenVertical()) 24f else 36f)
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.pull_up_next).visibility = View.GONE

        findViewById<TextView>(R.id.tv_tips).text =
            getText(R.string.raise_right_hand_to_begain)
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.VISIBLE
        findViewById<GifImageView>(R.id.giv_gesture)
            .setImageResource(R.drawable.bg_ai_coach_gesture_right)
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.VISIBLE

    }

    private fun setStatusRecognizePose() {
        findViewById<ImageView>(R.id.iv_warn_tip).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_switch_camera).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_begain).visibility = View.GONE
        findViewById<GifImageView>(R.id.giv_gesture).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_highest_record).visibility = View.GONE
        // Tips use 24 sp in portrait and 36 sp in landscape, the same as the other states.
        findViewById<TextView>(R.id.tv_tips)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isScreenVertical()) 24f else 36f)
        findViewById<ScalableVideoViewAsyn>(R.id.svv_coach).visibility = View.GONE
        findViewById<GradientTextView>(R.id.tv_left_grade_value).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_right_grade_value).visibility = View.GONE
        findViewById<GoalShowTextView>(R.id.tv_count_goal).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_top_progress_bar).visibility = View.GONE
        // The example pose image is set before the custom-train check, so it is loaded even when
        // it stays hidden.
        ActionTypeUtil.setPoseImage(
            mPresenter.getCurrentVideoInfo()!!.initActionType,
            findViewById<ImageView>(R.id.iv_example_pose)
        )
        // Custom training shows neither the example pose nor the skeleton.
        if (isCustomTrain()) {
            findViewById<ImageView>(R.id.iv_example_pose).visibility = View.GONE
            findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility =
                View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_example_pose).visibility = View.VISIBLE
            findViewById<SkeletonPointView>(R.id.skeleton_point_view).visibility =
                View.VISIBLE
        }
        findViewById<TextView>(R.id.pull_up_next).visibility = View.GONE
        // The colour is reset to white on every entry.
        findViewById<TextView>(R.id.tv_envirnoment_tip)
            .setTextColor(resources.getColor(R.color.white))
        // Video 36 and video 44 get their own placement text. Only 44 shows the pull-up bar. Every
        // other video uses the environment tip.
        when (mPresenter.getCurrentVideoInfo()!!.videoId) {
            36 -> {
                (findViewById<TextView>(R.id.tv_tips)).text =
                    getString(R.string.ping_pong_ball_and_bat_square)
            }
            44 -> {
                (findViewById<TextView>(R.id.tv_tips)).text =
                    getString(R.string.ai_coach_pull_up_square)
                findViewById<View>(R.id.pull_up_bar).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.tv_envirnoment_tip).visibility = View.VISIBLE
                // In landscape the tip is fixed at 80 dp, converted to pixels for the screen
                // density.
                if (!isScreenVertical()) {
                    findViewById<TextView>(R.id.tv_envirnoment_tip).layoutParams.height =
                        ScreenUtils.dip2px(this, 80f)
                }
                findViewById<TextView>(R.id.tv_envirnoment_tip)
                    .setBackgroundResource(R.color.color_333744)
                findViewById<TextView>(R.id.tv_envirnoment_tip).text =
                    getText(R.string.adjust_body_in_screen)
            }
        }
    }
}
