/*
 * Builds a share card for one AI coach workout record and can show either a still frame or the
 * record's video. The record comes from the fragment arguments and fills the avatar, nickname,
 * date, count, calories and a third metric chosen by the record's kind. Tapping play swaps the
 * still for a VideoView that uses the same source priority as the thumbnail. setImageView and
 * setVideoView toggle between the two states and delay part of the swap by 500 ms. The presenter
 * drives screen recording, and videoRecordFinish passes the file path to the ShareViewListener,
 * which must be set before use because it is lateinit.
 */
package com.talsaro.fitness.aicoach.share

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import bolts.Task
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.fitness.aicoach.base.BaseFragment
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.bean.SportRecognizeCheckType
import com.talsaro.fitness.aicoach.history.AIHistoryConfig
import com.talsaro.fitness.aicoach.share.constract.AiCoachVideoShareContract
import com.talsaro.fitness.aicoach.share.presenter.AiCoachVideoSharePresenter
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.base.ui.common.TypeManage
import com.talsaro.fitness.base.controller.config.NetConfig
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.controller.net.Report
import com.talsaro.yuebase.ui.widget.ToastUtil
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.HashMap

class AiCoachVideoShareFragment : BaseFragment<AiCoachVideoShareContract.IAiCoachVideoShareView, AiCoachVideoSharePresenter>(), AiCoachVideoShareContract.IAiCoachVideoShareView {
    /**
     * Read from arguments in initViews. If the argument is missing it stays null, no record views
     * are filled, and playVideo returns at once.
     */
    private var detail: AICoachRecordDetail? = null
    /**
     * Written on the background executor in setImageView and never cleared, so a later call with
     * no usable source returns the frame from the previous call.
     */
    private var urlImage: Bitmap? = null
    /**
     * Set to true once the VideoView is prepared and has started playing.
     */
    private var isPlayed: Boolean = false
    /**
     * Reading this before setShareViewListener is called throws
     * UninitializedPropertyAccessException. That affects setDataViewVisible and videoRecordFinish.
     */
    private lateinit var shareViewListener: ShareViewListener
    /**
     * Derived in initViews from the record's videoId and matchRule.
     */
    private var curType: Int = 0
    /**
     * Online sources are parsed as a Uri and resolved through the fragment context. Local paths
     * are passed as a plain string with an empty header map. The retriever is released in every
     * case, and null is returned when the source is rejected with IllegalArgumentException.
     */
    private fun getBitmap(url: String?, online: Boolean): Bitmap? {
        val mmr = MediaMetadataRetriever()
        try {
            if(online)
            // The non-null assertion throws if the fragment is no longer attached to a context.
            mmr.setDataSource(this@AiCoachVideoShareFragment.context!!, Uri.parse(url))
            else
                mmr.setDataSource(url, HashMap<String, String>())
            return mmr.frameAtTime
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } finally {
            mmr.release()
        }
        // Reached only after an IllegalArgumentException.
        return null
    }

    /**
     * Each tap on the play button starts playback and reports an event.
     */
    private fun initEvents(detail: AICoachRecordDetail) {
        view!!.findViewById<ImageView>(R.id.iv_video_play).setOnClickListener {
            playVideo()
            Report.reportEventPriority(237, 0x1a)
        }
    }

    /**
     * Source priority is fullVideoUrl as an online Uri, then origin_video_url as a local path,
     * then videoUrl resolved inside the external video directory. The frame is extracted on the
     * background executor and applied on the UI thread.
     */
    private fun setImageView(detail: AICoachRecordDetail) {
        Task.call<Bitmap?>({
            if (!TextUtils.isEmpty(detail.fullVideoUrl)) {
                urlImage = getBitmap(detail.fullVideoUrl,true)
            } else if(!TextUtils.isEmpty(detail.origin_video_url)){
                urlImage = getBitmap(detail.origin_video_url,false)
            }else if(!TextUtils.isEmpty(detail.videoUrl)){
                urlImage = getBitmap(AICoachUtils.getExternalVideoDir(ShadowApp.context(), detail.videoUrl),false)
            }
            urlImage
        }, Task.BACKGROUND_EXECUTOR).continueWith({task ->
            if (task.result != null) {
            // A null result leaves the current image untouched. The fragment's view must still
            // exist when this continuation runs.
            view!!.findViewById<SimpleDraweeView>(R.id.iv_content).setImageBitmap(task.result)
            }
            null
        },Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Both lookups load into the same ImageView. When both return a URL, the second request
     * replaces the course icon with the generic icon.
     */
    private fun setSportTypeImg(detail: AICoachRecordDetail, iv_sport_type_v: ImageView) {
        var url = AIHistoryConfig.getsInstance().getCourseIconById(detail.videoId.toString())
        if (!TextUtils.isEmpty(url)) {
            context?.let {
                Glide.with(it).load(url).into(iv_sport_type_v)
            }
        }
        url = AIHistoryConfig.getsInstance().getIconById(detail.videoId.toString())
        if (!TextUtils.isEmpty(url)) {
            context?.let {
                Glide.with(it).load(url).into(iv_sport_type_v)
            }
        }
    }
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun setView(detail: AICoachRecordDetail) {
        // A moveType of 2 selects the horizontal layout.
        setViewParams(detail.moveType == 2)
        setImageView(detail)
        var iv_sport_type_v = requireView().findViewById<ImageView>(R.id.iv_sport_type_v)
        setSportTypeImg(detail, iv_sport_type_v)
        val iconUr = NetConfig.getUserAvatar160Url(AppInstance.uid().toLong())
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_avatar_v).setImageURI(iconUr)
        requireView().findViewById<TextView>(R.id.tv_v_share_username).setText(AppInstance.account().userObject.nick)
        // startTs is in seconds and is multiplied by 1000 to get the milliseconds that
        // SimpleDateFormat expects. The date is formatted in the device time zone.
        var s = SimpleDateFormat("yyyy-MM-dd").format(detail.startTs * 1000L)
        requireView().findViewById<TextView>(R.id.tv_v_share_time).setText(s)
        requireView().findViewById<TextView>(R.id.tv_v_tip1).setText(context?.getString(R.string.string_sport_score_cnt_title))
        requireView().findViewById<TextView>(R.id.tv_v_tip2).setText(context?.getString(R.string.string_sport_res_cal_unit))
        requireView().findViewById<TextView>(R.id.tv_v_tip3).setText(detail.videoName)
        requireView().findViewById<TextView>(R.id.tv_v_info1).setTypeface(TypeManage.getInstance(context).dinCondensedBold)
        requireView().findViewById<TextView>(R.id.tv_v_info2).setTypeface(TypeManage.getInstance(context).dinCondensedBold)
        requireView().findViewById<TextView>(R.id.tv_v_info3).setTypeface(TypeManage.getInstance(context).dinCondensedBold)
        requireView().findViewById<TextView>(R.id.tv_v_info1).setText(detail.sportCnt.toString())
        // Calories are stored in thousandths. For example, 2500 displays as "2.50".
        requireView().findViewById<TextView>(R.id.tv_v_info2).setText(String.format("%.2f", 1.0f * detail.calories / 1000))
        // s is reused for the third metric. It stays empty when no branch below matches, for
        // example matchRule 3.
        s = ""
        // A positive courseActionCnt marks a course record. Kinds 1 and 2 show the score with "分"
        // appended to the text and leave the unit label unchanged. Other kinds show the action
        // count with the unit "个".
        if (detail.courseActionCnt > 0) {
            when (detail.courseKind) {
                1, 2 -> {
                    s = String.format("%.2f", detail.score) + "分"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_v_info3_unit).setText("个")
                    s = detail.courseActionCnt.toString()
                }
            }
        } else {
            // Without course actions, matchRule chooses the metric. Rule 0 shows action times,
            // rules 1 and 4 show the score, and rule 2 shows the formatted costTime when isMatch
            // is true and natureTime otherwise.
            when (detail.matchRule) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.tv_v_info3_unit).setText("个")
                    s = detail.actionTimes.toString()
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_v_info3_unit).setText("分")
                    s = detail.score.toString()
                }
                2 -> {
                    s = if (detail.isMatch)
                        AICoachUtils.formatCostTime(detail.costTime)
                    else
                        AICoachUtils.formatCostTime(detail.natureTime)
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.tv_v_info3_unit).setText("分")
                    s = detail.score.toString()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_v_info3).setText(s)
    }

    /**
     * Horizontal records get a 0.56 ratio on cd_view and a fit-center thumbnail. Vertical records
     * get a center-crop thumbnail and a VideoView sized to the full display in pixels.
     */
    private fun setViewParams(horizontal: Boolean) {
        if (horizontal) {
            val constraint =  view!!.findViewById<ConstraintLayout>(R.id.cl_share_video)
            val set = ConstraintSet()
            // Cloning copies the current constraints, so applying the set changes only the ratio.
            set.clone(constraint)
            set.setDimensionRatio(R.id.cd_view,"0.56")
            set.applyTo(constraint)
            view!!.findViewById<SimpleDraweeView>(R.id.iv_content).scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            val metrics = resources.displayMetrics
            view!!.findViewById<SimpleDraweeView>(R.id.iv_content).scaleType = ImageView.ScaleType.CENTER_CROP
            requireView().findViewById<VideoView>(R.id.video_view).layoutParams.width = metrics.widthPixels
            requireView().findViewById<VideoView>(R.id.video_view).layoutParams.height = metrics.heightPixels
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_coach_share_video
    }

    /**
     * Delegates to the presenter's recordVideoPath.
     */
    fun getRecordVideoPath(): String {
        return mPresenter.recordVideoPath
    }

    /**
     * The presenter receives the record before the views are filled. initScreenRecord runs even
     * when no record was passed.
     */
    override fun initViews(view: View?) {
        detail = arguments?.getParcelable("ai_coach_detail")
        detail?.let {
            curType = SportRecognizeCheckType.videoIdToType(it.videoId, it.matchRule)
            mPresenter.setData(it)
            setView(it)
            initEvents(it)
        }
        mPresenter.initScreenRecord()
    }


    /**
     * Only the screen recording request is handled here, and initScreenRecord is re-run first.
     * Null data means the request failed: recording is completed, a toast is shown, and the still
     * view is restored, which skips super. Otherwise the result goes to startRecordReady.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AiCoachVideoSharePresenter.REQUEST_SCREEN_RECORD) {
            mPresenter.initScreenRecord()
            if (data == null) {
                mPresenter.complete()
                ToastUtil.showToast(ShadowApp.context(), "录屏申请启动失败！")
                setDataViewVisible(View.VISIBLE)
                return
            }
            mPresenter.startRecordReady(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * complete is called both here and in onStop, so it can run more than once per screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.complete()
    }

    override fun onStop() {
        super.onStop()
        mPresenter.complete()
    }

    override fun createPresenter(): AiCoachVideoSharePresenter {
        return AiCoachVideoSharePresenter(context)
    }

    /**
     * Uses the same source priority as setImageView and shows a toast when there is no source.
     * Playback starts only once the player is prepared, and the presenter is completed when the
     * video ends.
     */
    override fun playVideo() {
        try {
            var detail = detail ?: return

            var videoView = requireView().findViewById<VideoView>(R.id.video_view)
            if (!TextUtils.isEmpty(detail.fullVideoUrl)) {
                videoView.setVideoPath(detail.fullVideoUrl)
            }else if(!TextUtils.isEmpty(detail.origin_video_url)){
                videoView.setVideoPath(detail.origin_video_url)
            } else {
                if (TextUtils.isEmpty(detail.videoUrl)){
                    android.widget.Toast.makeText(ShadowApp.context(),"视频无法播放",android.widget.Toast.LENGTH_SHORT).show()
                    return
                }
                videoView.setVideoPath(AICoachUtils.getExternalVideoDir(ShadowApp.context(), detail.videoUrl))
            }
            videoView.setOnPreparedListener { mediaPlayer ->
                videoView.start()
                isPlayed = true

            }
            videoView.setOnCompletionListener { mediaPlayer ->
                mPresenter.complete()
            }
            setVideoView()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses playback rather than stopping it, so the video can resume from the same position.
     */
    private fun stopVideo() {
        try {
            requireView().findViewById<VideoView>(R.id.video_view).pause()

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * VISIBLE restores the still state with the play button and thumbnail. Any other value
     * switches to the video state. The same value is forwarded to the listener's title and bottom
     * bars.
     */
    override fun setDataViewVisible(vis: Int) {
        shareViewListener.setTitleAndBottomVisible(vis)
        if (vis == View.VISIBLE)
            setImageView()
        else
            setVideoView()
    }

    fun setShareViewListener(shareViewListener: ShareViewListener) {
        this.shareViewListener = shareViewListener
    }

    /**
     * The VideoView appears at once, while the play button and thumbnail are hidden 500 ms later.
     * During that window both are visible.
     */
    override fun setVideoView() {
        Task.delay(500L).continueWith({
            requireView().findViewById<ImageView>(R.id.iv_video_play).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.iv_content).visibility = View.GONE
            null
        },Task.UI_THREAD_EXECUTOR)
        requireView().findViewById<VideoView>(R.id.video_view).visibility = View.VISIBLE
    }

    /**
     * Delegates to the presenter, which owns the recording state.
     */
    fun startRecord() {
        mPresenter.startRecord()
    }

    /**
     * Called by the presenter with the finished recording's path.
     */
    override fun videoRecordFinish(path: String) {
        shareViewListener.onShareVideoRecordFinish(path)
    }

    /**
     * This reverses setVideoView: the overlays appear at once, playback pauses immediately, and
     * the VideoView is hidden 500 ms later.
     */
    override fun setImageView() {
        requireView().findViewById<ImageView>(R.id.iv_video_play).visibility = View.VISIBLE
        requireView().findViewById<SimpleDraweeView>(R.id.iv_content).visibility = View.VISIBLE
        Task.delay(500L).continueWith({
            requireView().findViewById<VideoView>(R.id.video_view).visibility = View.GONE
            null
        },Task.UI_THREAD_EXECUTOR)
        stopVideo()
    }

    fun setQrImg(url: String) {
    }
}
