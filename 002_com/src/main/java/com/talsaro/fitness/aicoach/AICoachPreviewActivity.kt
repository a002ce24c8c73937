/*
 * Shows a preview page for one of four kinds of content (a video, a course, a plain video or a
 * dance course), chosen by the "type" and "id" intent extras. onCreate reads the extras, then init
 * sets visibility per type, and starts a type-specific network load that always ends in
 * handleReminderView, which fills the labels, builds the intro text and starts the looping preview
 * video plus an optional separate voice track. The start button either goes straight to jump for a
 * single video, or re-fetches the course or dance info, downloads every resource URL, checks each
 * file's MD5 in checkFile and only then opens training through goSport. Shared fields route the
 * sound (mNeedVideoVoice, mIsPlayingVoice), gate training behind face verification
 * (mNeedFaceVerify, cleared by a FaceVerifyEvent) and stop the remaining file checks after a
 * mismatch (mTaskCanceled).
 */
package com.talsaro.fitness.aicoach

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource
import com.facebook.drawee.view.SimpleDraweeView
import com.talsaro.common.net.YDNetWorkBase
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo
import com.talsaro.fitness.aicoach.bean.AICoachCourseInfo
import com.talsaro.fitness.aicoach.bean.AICoachDanceInfo
import com.talsaro.fitness.aicoach.bean.CourseTrainBean
import com.talsaro.fitness.aicoach.bean.FileMd5Bean
import com.talsaro.fitness.aicoach.bean.PromptTones
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.course.AiCourseMainAdapter
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.player.CoachVoicePalyer
import com.talsaro.fitness.aicoach.report.CoachReport
import com.talsaro.fitness.aicoach.report.DanceTrainingReport
import com.talsaro.fitness.aicoach.report.ReportManager
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig
import com.talsaro.fitness.aicoach.setting.AICoachSettingActivity
import com.talsaro.fitness.aicoach.share.ShareLinkHelp
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.aicoach.utils.MultiResourcesDownloadHelper
import com.talsaro.fitness.aicoach.utils.OnDownloadProgressListener
import com.talsaro.fitness.aicoach.utils.SchoolConfigUtil
import com.talsaro.fitness.aicoach.utils.VoiceUtil
import com.talsaro.fitness.aicoach.view.AICoachCourseTrainActivity
import com.talsaro.fitness.aicoach.view.AICoachDanceTeachingActivity
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.aicoach.widget.FitHeightVideoView
import com.talsaro.fitness.aicoach.widget.ImageOverlapView
import com.talsaro.fitness.aicoach.widget.UpdateProgressButton
import com.talsaro.fitness.biz.UserPriBiz
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.ui.widget.DialogClickListener
import com.talsaro.fitness.base.ui.widget.SportsDialog
import com.talsaro.fitness.base.controller.config.NetConfig
import com.talsaro.fitness.base.controller.UserInstance
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.fitness.base.controller.net.Report
import com.talsaro.fitness.base.ActivitySharePopupWindow
import com.talsaro.fitness.base.ui.base.ActivitySportBase
import com.talsaro.sport.ui.base.ShareContentImp
import com.talsaro.sport.ui.base.YDShareHelper
import com.talsaro.fitness.base.ui.tools.DensityUtil
import com.talsaro.fitness.base.module.ModuleHub
import com.talsaro.yuebase.ui.widget.ToastUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import kotlin.math.ceil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * AI教练训练预览页面
 */
class AICoachPreviewActivity : ActivitySportBase() {

    /**
     * Set to true once the preview MediaPlayer reports prepared; onPause releases the video view
     * only when this is true and the view is playing.
     */
    private var prepared: Boolean = false

    /**
     * Set to true only after the separate voice player has prepared and started; onResume restarts
     * the voice player only when this is true.
     */
    private var preparedVoice: Boolean = false

    companion object {
        private const val TAG = "AICoachPreviewActivity"
        const val TYPE_VIDEO_ID = 1 //视频的 type
        const val TYPE_COURSE_ID = 2 //课程 type
        const val TYPE_PLAIN_VIDEO_ID = 3
        const val TYPE_DANCE_ID = 4 //跳舞课程type
        /**
         * Starts the page with the extras that onCreate reads back; a missing "type" falls back to
         * TYPE_VIDEO_ID and a missing "id" to 0.
         */
        fun open(context: Context, type: Int, previewId: Int) {
            val starter = Intent(context, AICoachPreviewActivity::class.java)
            starter.putExtra("type", type)
            starter.putExtra("id", previewId)
            context.startActivity(starter)
        }
    }

    /**
     * Holds the tip dialog from showGbtcDialog while it exists. The left button clears it, but the
     * right button leaves it set, so later start clicks skip the dialog and call jump directly.
     */
    var dialog: SportsDialog? = null
    /**
     * True only when the set-goal bubble was shown on this visit, so that onResume hides it after
     * the user returns from another page.
     */
    private var isSetGoalTipsShown: Boolean = false
    private var mAICoachNetWork: AICoachNetWork? = null
    private var mPreviewType: Int = 0
    private var mPreviewId: Int = 0
    private var mCourseInfo: AICoachCourseInfo? = null
    private var mDanceInfo: AICoachDanceInfo? = null // 跳舞课程信息
    /**
     * For the two video types this starts as an object that holds only the ID, and getVideoInfo
     * later replaces it with a fully parsed object.
     */
    private var mVideoInfo: AICoachMainInfo.Infos.VideoInfos? = null // 是视频的话 video_id 只有第一个字段的数据
    /**
     * Filled from the sport-info response; a rank click opens this URL, which is still null until
     * that response arrives.
     */
    private var mRankUrl: String? = null
    /**
     * State of the music toggle. It starts false, and handleReminderView ends with muteVoice, so
     * the page always opens muted.
     */
    private var mIsPlayingVoice: Boolean = false
    /**
     * Set by getCheatDetectInfo when face checking is on but the user has not been verified; jump
     * then opens mAuthPageUrl instead of training.
     */
    private var mNeedFaceVerify: Boolean = false
    /**
     * Preview video address set in handleReminderView. It stays null until that runs, so onResume
     * does not play anything before the data has loaded.
     */
    private var mVideoUrl: String? = null
    private var mVoicePlayer: CoachVoicePalyer? = null
    /**
     * Downloads a set of URLs and reports progress to the listener installed in init; a progress
     * of 100 starts checkFile.
     */
    private var multiResourcesDownloadHelper: MultiResourcesDownloadHelper? = null
    /**
     * Rebuilt by startClick on each course or dance start and read again by checkFileBody, so the
     * files that get checked are exactly the ones that were downloaded.
     */
    private var mUrlList: MutableSet<String> = HashSet() //用Set去重
    /**
     * Set to true by a failed MD5 comparison; comparison tasks that start afterwards cancel their
     * own token source.
     */
    private var mTaskCanceled: Boolean = false //文件下载失败，Task 取消标志
    /**
     * True means the preview video carries the sound. It becomes false when a separate voice URL
     * passes VoiceUtil.checkneedVoice, and then the video plays muted while mVoicePlayer carries
     * the sound.
     */
    private var mNeedVideoVoice: Boolean = true
    /**
     * Authentication page taken from the face-detect entry; jump appends the training parameters
     * to it.
     */
    private var mAuthPageUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_coach_preview)
        // The extras must be read before init, because bindView and the network loads both branch
        // on mPreviewType and mPreviewId.
        mPreviewType = intent.getIntExtra("type", TYPE_VIDEO_ID)
        mPreviewId = intent.getIntExtra("id", 0)
        init()
        // Registration lets onEvent receive FaceVerifyEvent on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // The literal 4 equals TYPE_DANCE_ID.
        if (mPreviewType == 4) {
            // 发送服务端上报
            DanceTrainingReport.previewPageShow(mPreviewId)
        }
        // 课程上报课程 id
        if (mPreviewType == TYPE_COURSE_ID) {
            CoachReport.reportCourseId(38, mPreviewId)
        }
    }

    private fun init() {
        UserPriBiz.getInstance(AppInstance.uid())
        // Sets the visibility and button text for each type first; handleReminderView later fills
        // in content once the data arrives.
        bindView()
        mAICoachNetWork = AICoachNetWork(this)
        // The video type first loads the cheat-detect settings, and that callback then loads the
        // video and rank info. The plain video type loads the video info directly, and courses and
        // dances load their own info.
        if (mPreviewType == TYPE_VIDEO_ID) {
            mVideoInfo = AICoachMainInfo.Infos.VideoInfos()
            mVideoInfo?.setVideoId(mPreviewId) // 视频id赋值
            getCheatDetectInfo(mPreviewId)
        } else if (mPreviewType == TYPE_COURSE_ID) {
            getCourseInfo(mPreviewId)
        } else if (mPreviewType == TYPE_PLAIN_VIDEO_ID) {
            mVideoInfo = AICoachMainInfo.Infos.VideoInfos()
            mVideoInfo?.setVideoId(mPreviewId) // 视频id赋值
            getVideoInfo(mPreviewId)
        } else if (mPreviewType == TYPE_DANCE_ID) {
            getDanceInfo(mPreviewId)
        }

        multiResourcesDownloadHelper = MultiResourcesDownloadHelper(this)
        // As a lifecycle observer, the download helper receives this activity's lifecycle events.
        lifecycle.addObserver(multiResourcesDownloadHelper!!)
        multiResourcesDownloadHelper?.setOnDownloadProgressListener(object :
            OnDownloadProgressListener {
            // A failed download cancels the rest and restores the button, so it can be tapped
            // again, with its normal label and a full bar.
            override fun onDownloadFailed() {
                multiResourcesDownloadHelper?.cancel()
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.start_training))
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setProgress(100)
            }

            override fun onProgressUpdate(progress: Int) {
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setProgress(progress)
                // A full bar means every file has arrived, so the files are checked against their
                // server MD5 before training can open.
                if (progress == 100) {
                    findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.start_training))
                    checkFile()
                }
            }
        })

        // Runs for every preview type, with the same ID that was used for the content.
        downloadAiModel(mPreviewId)
    }

    private fun downloadAiModel(previewId: Int) {
        AiCoachModelConfig.getInstance().downLoadModelByVideoId(previewId)
    }

    /**
     * An out-of-school login always hides the invite button, whatever value is passed in.
     */
    private fun setInviteFriendBtnVisible(visible: Int) {
        findViewById<TextView>(R.id.btn_invite_friend).visibility = visible
        if (AppInstance.account().hasOutSchoolLogin()) {
            findViewById<TextView>(R.id.btn_invite_friend).visibility = View.GONE // 邀请好友UI
        }
    }

    /**
     * Only an entry named "face" with status 1 and hasAuth 0 sets the face-verify flag. An entry
     * whose status or hasAuth is null is skipped, and the loop carries on with the next entry. On
     * failure the page shows the message and closes.
     */
    private fun getCheatDetectInfo(videoId: Int) {
        mAICoachNetWork?.getCheatDetectInfo(videoId, object : TrainingModel.OnNetListener<AICoachCheatDetectInfo?> {
            override fun onSuccess(data: AICoachCheatDetectInfo?) {
                data?.apply {
                    (switchDetect ?: return@apply).forEach { item ->
                        item?.run {
                            if ("face" == detectName) {
                                if (status == null) {
                                    return@run
                                }
                                if (status == 1) {
                                    if (hasAuth == null) {
                                        return@run
                                    }
                                    if (hasAuth == 0) {
                                        // 用户没有人脸校验
                                        mNeedFaceVerify = true
                                        mAuthPageUrl = item.authPageUrl
                                    }
                                }
                            }
                        }
                    }
                }
                // init calls this method only for the video type, so the video info and the rank
                // info are loaded only after the face-detect settings have been applied.
                if (mPreviewType == TYPE_VIDEO_ID) {
                    getVideoInfo(videoId) // 视频
                    getSportInfo()  // 排名信息
                }
            }

            override fun onFail(errMsg: String) {
                showToast(errMsg)
                finish()
            }
        })
    }

    /**
     * The rank block is filled only if the page is still open. On a failed request the block is
     * hidden instead.
     */
    private fun getSportInfo() {
        mAICoachNetWork?.getSportInfo(mPreviewId, 0) { netResult ->
            if (isFinishing) {
                return@getSportInfo
            }
            if (netResult.ok()) {
                val info = netResult.data().optJSONObject("info")
                info?.run {
                    val sport_cnt = optInt("sport_cnt")
                    val like_num = optInt("like_num")
                    val my_week_rank = optInt("my_week_rank")
                    mRankUrl = optString("rank_url")
                    mVideoInfo?.setHighRecord(optInt("high_record"))
                    // Training reports measure from this moment, which is when the sport info
                    // arrives.
                    ReportManager.getsInstance().setStartTime(System.currentTimeMillis())

                    // 创建一个临时的可修改的ID列表
                    val ids_list: MutableList<String> = mutableListOf()
                    val top_user_ids = optJSONArray("top_user_ids")
                    var id: String
                    // Each ID in top_user_ids arrives as a JSON string. It is turned into a Long
                    // to build an avatar URL, and an entry that raises JSONException is skipped.
                    if (top_user_ids != null && top_user_ids.length() > 0) {
                        val pileLen = top_user_ids.length()
                        for (i in 0 until pileLen) {
                            try {
                                // 下面这个拿到的是 id string 类型  需要注意一下
                                id = top_user_ids.get(i) as String
                                val idUrl = NetConfig.getUserAvatar160Url(id.toLong())
                                ids_list.add(idUrl)
                                YDLog.logDebeg(TAG, "ids:$id")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // For example, sport_cnt 5, like_num 12 and my_week_rank 3 display as "打卡5次",
                    // "收到12赞" and "本周3名".
                    findViewById<TextView>(R.id.tv_daka_time).text = "打卡${sport_cnt}次"
                    findViewById<TextView>(R.id.tv_praise).text = "收到${like_num}赞"
                    findViewById<TextView>(R.id.tv_rank).text = "本周${my_week_rank}名"
                    // The overlapping avatars are set only when at least one ID was read;
                    // otherwise the view keeps its layout default.
                    if (ids_list.size > 0) {
                        findViewById<ImageOverlapView>(R.id.pile_layout).setData(ids_list) // 重叠头像
                    }
                }
            } else {
                setRlRankVisible(View.GONE)
            }
        }
    }

    /**
     * Only the first element of "infos" is used. A missing or empty array, or a null first
     * element, leaves mVideoInfo unchanged and skips rendering. A failed request shows the message
     * and closes the page.
     */
    private fun getVideoInfo(videoId: Int) {
        mAICoachNetWork?.getInfoById(videoId) { netResult ->
            if (netResult.ok()) {
                val jsonArray = netResult.data().optJSONArray("infos")
                if (jsonArray == null || jsonArray.length() == 0) {
                    return@getInfoById
                }
                val data = jsonArray.optJSONObject(0) ?: return@getInfoById
                mVideoInfo = AICoachMainInfo.Infos.VideoInfos()
                mVideoInfo?.parseJson(data)
                if (!isFinishing) {
                    handleReminderView()
                }
            } else {
                showToast(netResult.msg())
                finish()
            }
        }
    }

    /**
     * Stores the course and renders it; on error the page shows the message and closes, because it
     * has nothing to show.
     */
    private fun getCourseInfo(courseId: Int) {
        mAICoachNetWork?.getAICoachCourseInfo({ info ->
            mCourseInfo = info
            handleReminderView()
        }, { errMsg ->
            showToast(errMsg)
            finish()
        }, courseId)
    }

    /**
     * Same flow as getCourseInfo, but the dance ID comes first and is followed by the two
     * callbacks.
     */
    private fun getDanceInfo(danceId: Int) {
        mAICoachNetWork?.getAICoachDanceInfo(danceId, { info ->
            mDanceInfo = info
            handleReminderView()
        }, { errMsg ->
            showToast(errMsg)
            finish()
        })
    }

    private fun setRlRankVisible(visible: Int) {
        findViewById<RelativeLayout>(R.id.rl_rank).visibility = visible
        if (AppInstance.account().hasOutSchoolLogin()) {
            findViewById<RelativeLayout>(R.id.rl_rank).visibility = View.GONE // 排名UI
        }
    }

    /**
     * Called once for each successful info load. Each branch sets videoIntro, voiceUrl and
     * mVideoUrl, and chooses what the start button does. The shared tail then builds the intro
     * views and starts playback.
     */
    private fun handleReminderView() {
        if (isFinishing) { // 若页面已经结束  不用再做任何处理
            return
        }
        // 重新设置排名点击事件
        findViewById<RelativeLayout>(R.id.rl_rank).setOnClickListener {
            ModuleHub.moduleMain().toActivityWebDetail(this@AICoachPreviewActivity, mRankUrl)
        }
        var videoIntro: String? = ""
        var voiceUrl: String? = ""
        when (mPreviewType) {
            TYPE_COURSE_ID -> {
                //课程
                if (mCourseInfo != null) {
                    videoIntro = mCourseInfo?.courseIntro
                    mVideoUrl = mCourseInfo?.videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = mCourseInfo?.courseName
                    if (mCourseInfo?.courseDuration != null) {
                        // Converts seconds to whole minutes, rounding up: 125 s gives ceil(2.08) =
                        // 3.
                        findViewById<TextView>(R.id.course_total_time)
                            .text = "${ceil(mCourseInfo?.courseDuration!! / 60.0).toInt()}"
                    }
                    var sum = 0 // 课程大卡
                    mCourseInfo?.run {
                        videoInfoList?.forEach {
                            // Integer division is applied to each video before summing, so
                            // calories of 1500 and 2500 give 1 + 2 = 3, not 4.
                            sum += it.calories / 1000
                        }
                    }
                    findViewById<TextView>(R.id.course_total_cal).text = "$sum"
                    findViewById<TextView>(R.id.course_action_num)
                        .text = mCourseInfo?.courseActionCnt.toString()
                    findViewById<TextView>(R.id.course_member_num).text =
                        String.format(getString(R.string.format_some_people_train), mCourseInfo?.joinCnt)
                    // 创建适配器
                    val mAdapter = AiCourseMainAdapter(mCourseInfo?.courseId ?: 0)
                    // 设置数据
                    mAdapter.setNewData(mCourseInfo?.videoInfoList)

                    findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this@AICoachPreviewActivity, RecyclerView.HORIZONTAL, false)
                    findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    startClick()
                }
            }
            TYPE_VIDEO_ID -> {
                //视频
                if (mVideoInfo != null) {
                    videoIntro = mVideoInfo?.videoIntro
                    voiceUrl = mVideoInfo?.audio_url
                    mVideoUrl = mVideoInfo?.videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = mVideoInfo?.videoName
                    // The set-goal button appears only when difficulty or duration can be
                    // switched; if both switches are 0 it stays hidden.
                    if (mVideoInfo?.switchDifficulty == 0 && mVideoInfo?.switchDuration == 0) {
                        // 设置不可见
                        findViewById<TextView>(R.id.btn_set_goal).visibility = View.GONE
                    } else {
                        // 设置可见
                        findViewById<TextView>(R.id.btn_set_goal).visibility = View.VISIBLE
                        // The preference is written as soon as the bubble is shown, so the bubble
                        // appears on at most one visit.
                        if (UserInstance.userPreferences().getBoolean("has_shown_set_goal_tips", false)) {
                            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
                        } else {
                            //点设置按钮那个气泡，首次点击的时候显示，点击后消失，以后就不再显示
                            isSetGoalTipsShown = true
                            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.VISIBLE
                            UserInstance.userPreferences().edit().putBoolean("has_shown_set_goal_tips", true).apply()
                        }
                        findViewById<RelativeLayout>(R.id.set_goal_tips).setOnClickListener {
                            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
                        }
                    }
                    findViewById<TextView>(R.id.btn_set_goal).setOnClickListener { // 设置按钮点击事件
                        // The two switch flags are passed as booleans (value 1 means true),
                        // together with the face-verify state, so that the settings page can apply
                        // the same gate.
                        AICoachSettingActivity.startActivity(
                            this,
                            mVideoInfo,
                            mVideoInfo?.switchDifficulty == 1,
                            mVideoInfo?.switchDuration == 1,
                            mNeedFaceVerify,
                            mAuthPageUrl ?: ""
                        )
                    }
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    startClick()
                }
            }
            // A plain video has no training, so its button, which bindView labels as return, just
            // closes the page.
            TYPE_PLAIN_VIDEO_ID -> {
                if (mVideoInfo != null) {
                    videoIntro = mVideoInfo?.videoIntro
                    voiceUrl = mVideoInfo?.audio_url
                    mVideoUrl = mVideoInfo?.videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = mVideoInfo?.videoName
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    finish()
                }
            }
            TYPE_DANCE_ID -> {
                //跳舞课程
                if (mDanceInfo != null) {
                    videoIntro = mDanceInfo?.courseIntro ?: ""
                    mVideoUrl = mDanceInfo?.videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = mDanceInfo?.courseName
                    if (mDanceInfo?.courseDuration != null) {
                        findViewById<TextView>(R.id.course_total_time).text = String.format(getString(R.string.format_some_minute), ceil(mDanceInfo?.courseDuration!! / 60.0).toInt())
                    }
                    mDanceInfo?.beatCnt?.let { cnt ->
                        val num = cnt
                        val ge: String
                        val ban: String
                        // The beat count is shown in eights. 16 gives "2个". Any count below 8 that
                        // is not a multiple of 8, such as 4, gives "半个". Any other remainder
                        // rounds to a half, so 20 and 17 both give "2个半". A count of 0 gives "0个".
                        if (num % 8 == 0) {
                            ge = "${num / 8}个"
                            findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_eight_beat), ge)
                        } else {
                            if (num / 8 == 0) {
                                findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_eight_beat), "半个")
                            } else {
                                ban = "个半"
                                ge = "${num / 8}$ban"
                                findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_eight_beat), ge)
                            }
                        }
                    }
                    findViewById<TextView>(R.id.course_member_num).text = String.format(getString(R.string.format_some_people_join), mDanceInfo?.joinCnt)
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    startClick()
                }
            }
        }

        // Any upper-case H in the intro, even inside a word, switches to sectioned mode. The text
        // is split on H, ss[0] is ignored, and odd indexes are titles followed by their content at
        // the next index. For example, "introHStepsH\r\nA\r\nB" shows the title "Steps" and then
        // the lines "A" and "B".
        if (!videoIntro.isNullOrEmpty()) {
            if (videoIntro!!.contains("H")) {
                val ss = videoIntro!!.split("H".toRegex()).toTypedArray()
                var i = 1
                // The loop stops before the last index, so a title with no content after it is not
                // shown.
                while (i < ss.size - 1) {
                    val itemView1 = TextView(this)
                    itemView1.setTextSize(14f)
                    //字体颜色
                    itemView1.setTextColor(Color.parseColor("#333333"))
                    itemView1.text = ss[i]
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.setMargins(0, DensityUtil.dip2px(this, 20f), 0, 0)
                    itemView1.layoutParams = layoutParams
                    findViewById<LinearLayout>(R.id.ll_video_intro).addView(itemView1)
                    val content = ss[i + 1]
                    val substrings = content.split("\r\n".toRegex()).toTypedArray()
                    // Index 0 is skipped, because it holds the text between the H and the first
                    // CRLF. Empty lines from doubled CRLFs are skipped as well.
                    for (j in 1 until substrings.size) {
                        if (substrings[j] == "") {
                            continue
                        }
                        val itemView = layoutInflater.inflate(
                            R.layout.item_ai_coach_preview_video_intro,
                            findViewById<LinearLayout>(R.id.ll_video_intro), false
                        ) as LinearLayout
                        val textView = itemView.findViewById<TextView>(R.id.tv_video_intro)
                        textView.setTextColor(Color.parseColor("#666666"))
                        textView.setTextSize(14f)
                        textView.text = substrings[j]
                        findViewById<LinearLayout>(R.id.ll_video_intro).addView(itemView)
                    }
                    i += 2
                }
            } else {
                // Without H markers, each non-empty CRLF-separated line becomes one intro row.
                val subStrings = videoIntro!!.split("\r\n".toRegex()).toTypedArray()
                for (subString in subStrings) {
                    if (subString == "") {
                        continue
                    }
                    val itemView = layoutInflater.inflate(
                        R.layout.item_ai_coach_preview_video_intro,
                        findViewById<LinearLayout>(R.id.ll_video_intro), false
                    ) as LinearLayout
                    val textView = itemView.findViewById<TextView>(R.id.tv_video_intro)
                    textView.setTextColor(Color.parseColor("#FF666666"))
                    textView.setTextSize(14f)
                    textView.text = subString
                    findViewById<LinearLayout>(R.id.ll_video_intro).addView(itemView)
                }
            }
        }
        // With a separate voice track, the video is played muted and the voice loops at volume 0
        // until playVoice raises it. mNeedVideoVoice is cleared before setDataSource, so it stays
        // false even if that call throws.
        if (VoiceUtil.checkneedVoice(voiceUrl)) {
            try {
                mNeedVideoVoice = false
                mVoicePlayer = CoachVoicePalyer()
                mVoicePlayer?.setDataSource(
                    ShadowApp.context(),
                    Uri.parse(voiceUrl)
                )
                mVoicePlayer?.setVolume(0f, 0f)
                mVoicePlayer?.prepare {
                    mVoicePlayer?.isLooping = true
                    mVoicePlayer?.start()
                    preparedVoice = true
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            // The mute argument is true when the voice player owns the sound. Loop is on, and up
            // to 5 attempts are allowed through playVideo's error retry.
            playVideo(mVideoUrl, !mNeedVideoVoice, true, 5)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Ends every render muted, so the music toggle always starts in its off state.
        muteVoice()
    }

    private fun bindView() {
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                //视频
                setRlRankVisible(View.VISIBLE)
                findViewById<LinearLayout>(R.id.course_information).visibility = View.GONE
                setInviteFriendBtnVisible(View.VISIBLE)
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(resources.getString(R.string.start_training))
            }
            TYPE_COURSE_ID, TYPE_DANCE_ID -> {
                //课程
                setRlRankVisible(View.GONE)
                findViewById<LinearLayout>(R.id.course_information).visibility = View.VISIBLE
                setInviteFriendBtnVisible(View.GONE)
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(resources.getString(R.string.start_training))

            }
            TYPE_PLAIN_VIDEO_ID -> {
                setRlRankVisible(View.GONE)
                findViewById<LinearLayout>(R.id.course_information).visibility = View.GONE
                setInviteFriendBtnVisible(View.GONE)
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(resources.getString(R.string.return_training))
            }
        }
        // Hidden for every type here; handleReminderView shows it again for the video type when a
        // goal can be set.
        findViewById<TextView>(R.id.btn_set_goal).visibility = View.GONE
        // The listener is set on the video view before handleReminderView calls play on it.
        findViewById<FitHeightVideoView>(R.id.svv_preview).setSurfaceTextureListener()

        findViewById<TextView>(R.id.btn_invite_friend).setOnClickListener {
            showSharePopup()
        }
        findViewById<RelativeLayout>(R.id.rl_rank).setOnClickListener {
            ModuleHub.moduleMain().toActivityWebDetail(this, mRankUrl)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Toggles the sound; the last argument of the report is 0 when muting and 1 when unmuting.
        findViewById<SimpleDraweeView>(R.id.iv_music).setOnClickListener {
            if (mIsPlayingVoice) { // 如果在播放语音  点击按钮不播放语音
                muteVoice()
                Report.reportEventPriority(237, 19, 1, mPreviewId, 0)
            } else { // 否则播放语音
                playVoice()
                Report.reportEventPriority(237, 19, 1, mPreviewId, 1)
            }
        }

    }

    /**
     * Raises the volume only on whichever player carries the sound, as chosen by mNeedVideoVoice,
     * so the muted one stays silent.
     */
    private fun playVoice() {
        mIsPlayingVoice = true
        findViewById<SimpleDraweeView>(R.id.iv_music).setImageResource(R.mipmap.ic_ai_coach_volume_full)
        if (mNeedVideoVoice) {
            findViewById<FitHeightVideoView>(R.id.svv_preview).setVolume(1f, 1f)
        } else {
            mVoicePlayer?.setVolume(1f, 1f)
        }
    }

    private fun muteVoice() {
        mIsPlayingVoice = false
        findViewById<SimpleDraweeView>(R.id.iv_music).setImageResource(R.mipmap.ic_ai_coach_volume_mute)
        if (mNeedVideoVoice) {
            findViewById<FitHeightVideoView>(R.id.svv_preview).setVolume(0f, 0f)
        } else {
            mVoicePlayer?.setVolume(0f, 0f)
        }
    }

    private fun startClick() {
        // A video starts training directly. Dance and course starts fetch fresh info, collect
        // every http(s) resource URL into mUrlList and download them. The download listener then
        // leads to checkFile and goSport. No branch handles TYPE_PLAIN_VIDEO_ID.
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                Report.reportEventPriority(256, 3, 1, mPreviewId)
                CoachReport.reportVideoId(2, mPreviewId)
                gotoIntent()
            }
            TYPE_DANCE_ID -> {
                // 开始训练点击上报
                DanceTrainingReport.startTraining(mPreviewId)
                // Disabled so that repeated taps cannot start a second fetch and download; the
                // failure paths, goSport and onResume enable it again.
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = false

                TrainingModel.getInstance()
                    .getDanceInfo(mPreviewId, object : TrainingModel.OnNetListener<AICoachDanceInfo?> {
                        override fun onSuccess(data: AICoachDanceInfo?) {
                            mUrlList.clear()
                            // The set removes duplicates, so a prompt-tone file shared by several
                            // beats is downloaded only once.
                            addUrl(mUrlList, data?.videoUrl?:"")
                            data?.beatInfoList?.let {
                                it.forEach { beat ->
                                    // A beat without prompt tones parses to null and adds no file.
                                    val promptTones =
                                        GsonUtils.getGson().fromJson<PromptTones>(beat?.component1()?:"", PromptTones::class.java) ?: return@forEach
                                    // The first two PromptTones components are URL lists and the
                                    // next four are single URLs; each one passes through the
                                    // http(s) filter in addUrl.
                                    addUrlList(mUrlList, promptTones.component1())
                                    addUrlList(mUrlList, promptTones.component2())
                                    addUrl(mUrlList, promptTones.component3())
                                    addUrl(mUrlList, promptTones.component4())
                                    addUrl(mUrlList, promptTones.component5())
                                    addUrl(mUrlList, promptTones.component6())
                                }
                            }
                            multiResourcesDownloadHelper?.downloadResources(mUrlList)
                            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.download_training_resource))
                        }

                        override fun onFail(errMsg: String) {
                            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                            showToast(getString(R.string.network_error))
                        }
                    })

            }
            TYPE_COURSE_ID -> {
                TrainingModel.getInstance()
                    .getCourseInfo(mCourseInfo?.courseId ?: 0, object : TrainingModel.OnNetListener<AICoachCourseInfo?> {
                        override fun onSuccess(data: AICoachCourseInfo?) {
                            mUrlList.clear()
                            addUrl(mUrlList, data?.videoUrl ?: "")
                            data?.videoInfoList?.let {
                                it.forEach { videos ->
                                    addUrl(mUrlList, videos.videoUrl)
                                    addUrl(mUrlList, videos.promptTone)
                                    addUrl(mUrlList, videos.audio_url)
                                }
                            }
                            multiResourcesDownloadHelper?.downloadResources(mUrlList)
                            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.download_training_resource))
                        }

                        override fun onFail(errMsg: String) {
                            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                            showToast(getString(R.string.network_error))
                        }
                    })
            }
        }
    }

    /**
     * 如果符合 url 验证
     */
    private fun addUrl(set: MutableSet<String>, url: String?) {
        if (isUrlIllegal(url)) {
            set.add(url!!)
        }
    }

    /**
     * A null or empty list adds nothing.
     */
    private fun addUrlList(set: MutableSet<String>, urlList: List<String>?) {
        urlList?.let {
            if (it.isNotEmpty()) {
                it.forEach {url ->
                    addUrl(set, url)
                }
            }
        }
    }
    private fun isUrlIllegal(url: String?): Boolean {
        return  (url != null
                && !TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://")))
    }

    /**
     * Runs the MD5 comparisons off the main thread, then continues on the UI thread. A fault from
     * any comparison calls startClick again, which re-fetches and downloads again; success opens
     * training through goSport.
     */
    fun checkFile() {
        Task.call(Callable<ArrayList<Task<Void>>> {
            checkFileBody()
        }, Task.BACKGROUND_EXECUTOR)
            .continueWith({ task ->
                if (task.isFaulted) {
                    YDLog.logInfo(TAG, "Exception : startClick（）重新下载")
                    startClick()
                } else if (task.isCompleted) {
                    goSport()
                    YDLog.logInfo(TAG, "isCompleted : goSport（）")
                } else {
                    YDLog.logInfo(TAG, "isCompleted : else  ==============）")
                }
            }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Creates one comparison task for each downloaded URL and blocks this background thread until
     * all of them finish. A failure is rethrown, so the outer Task in checkFile ends faulted.
     */
    private fun checkFileBody(): ArrayList<Task<Void>> {
        val list = ArrayList<Task<Void>>()
        for (url in mUrlList) {
            list.add(getCompareTask(url))
        }
        //checkall
        val all = Task.whenAll(list)
        all.waitForCompletion()
        if (all.isFaulted) {
            throw all.error
        }
        return list
    }

    /**
     * Asks the server for the file's MD5 and compares it with the local copy. A missing file, or a
     * local MD5 that is not null and differs, counts as a mismatch: the file is deleted and the
     * task fails. A failed MD5 request, or a null local MD5 for an existing file, counts as a
     * pass.
     */
    private fun getCompareTask(url: String): Task<Void> {
        val ts = CancellationTokenSource()
        return Task.callInBackground<Void>({
            if (mTaskCanceled) {
                ts.cancel()
            }
            if (mAICoachNetWork == null) {
                return@callInBackground null
            }
            val tcs = TaskCompletionSource<Void>()
            mAICoachNetWork?.getFileMD5(url) { netResult ->
                if (netResult.ok()) {
                    val fileBean = GsonUtils.getGson().fromJson(netResult.data().toString(), FileMd5Bean::class.java)
                    val fileMd5 = fileBean.component2()
                    val filePath = AICoachUtils.getExternalVideoDir(this@AICoachPreviewActivity, url)
                    val file = File(filePath)
                    val localFileMd5 = AICoachUtils.getFileMD5(file)

                    YDLog.logInfo(TAG, "filePath : $filePath" + "   / fileMd5 : $fileMd5" + "    / localFileMd5 : $localFileMd5")
                    if (!file.exists()
                        || ((localFileMd5 != null) && fileMd5 != localFileMd5)) {
                        if (file.exists()) {
                            file.delete()
                        }
                        ToastUtil.showShort("资源下载不完整，重新下载")
                        // Set before the error so the remaining comparisons see the failure.
                        mTaskCanceled = true
                        tcs.trySetError(Exception())
                        return@getFileMD5
                    }
                }
                tcs.trySetResult(null)
            }
            // Blocks the background thread until the network callback has set either a result or
            // an error.
            tcs.task.waitForCompletion()
            if (tcs.task.isFaulted) {
                throw tcs.task.error
            }
            null
        }, ts.token)
    }


    private fun jump() {
        // The training parameters are built as JSON and then parsed into SingleTrainBean. The same
        // JSON text is passed to the auth page when verification is still pending.
        val json = JSONObject()
        try {
            json.put("video_id", mVideoInfo?.videoId)
            json.put("match_id", 0)
            json.put("page_type", 0)
            json.put("limit_time", 0)
            json.put("move_type", mVideoInfo?.moveType)
            json.put("difficulty", mVideoInfo?.pattern)
            json.put("mode", mVideoInfo?.mode)
            json.put("group_run_id", mVideoInfo?.getGroupRunId())
            json.put("from_source", 0)
            if (AppInstance.account().hasOutSchoolLogin()) {
                // 当前是外校登录的时候  需要添加groupID
                if ((mVideoInfo?.videoId ?: 0) > 0) {
                    val groupId = SchoolConfigUtil.getGroupId(mVideoInfo?.videoId.toString())
                    if (groupId > 0) {
                        json.put("group_id", groupId)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // While verification is pending, the page opens the auth page instead of training. The
        // JSON text is appended unencoded after "&param=". A FaceVerifyEvent clears this flag.
        if (mNeedFaceVerify) {
            showToast(getString(R.string.please_face_verify_first))
            ModuleHub.moduleMain().toActivityWebDetail(this, mAuthPageUrl + "&param=" + json)
            return
        }
        // 跳转到跟练页面
        AICoachSingleTrainActivity.startActivity(this, GsonUtils.getGson().fromJson(json.toString(), SingleTrainBean::class.java))
        // Reported only when training actually opens, not when the auth page opens instead.
        Report.reportEventPriority(256, 9, 1, mPreviewId) //开始运动
    }

    /**
     * The button is enabled again first, so if the data below is incomplete the user stays on the
     * page and can tap again.
     */
    private fun goSport() {
        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
        // 跳舞直接进入对应训练页面
        if (mPreviewType == TYPE_DANCE_ID) {
            // A dance opens only when its first beat has a non-empty video list; the first video's
            // moveType is passed with the course ID.
            if (mDanceInfo?.beatInfoList != null
                && !mDanceInfo!!.beatInfoList!!.isEmpty()
                && mDanceInfo!!.beatInfoList!![0]?.videoInfoList != null
            ) {
                mDanceInfo?.beatInfoList?.get(0)?.videoInfoList?.let { infoList ->
                    if (infoList.isNotEmpty()) {
                        AICoachDanceTeachingActivity.startActivity(
                            this, CourseTrainBean(
                                mDanceInfo!!.courseId!!,
                                infoList[0].moveType
                            )
                        )
                    }
                }
            }
        } else if (mPreviewType == TYPE_COURSE_ID) {
            // A course opens only when it has an ID and a non-empty video list; its first video's
            // moveType is passed along.
            mCourseInfo?.run {
                if (courseId != null
                    && videoInfoList != null
                    && !videoInfoList!!.isEmpty()
                ) {
                    AICoachCourseTrainActivity.startActivity(
                        this@AICoachPreviewActivity, CourseTrainBean(
                            mCourseInfo!!.courseId!!,
                            videoInfoList!![0].moveType
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns true when the caller should go ahead to jump right away. It returns false only when
     * a new tip dialog was shown for video 17 and aiCoachTip is not yet set; jump then runs from
     * the right button instead.
     */
    private fun showGbtcDialog(): Boolean {
        if (mVideoInfo == null
            || mVideoInfo?.videoId == null
            || mVideoInfo?.videoId != 17
            || Configs.getInstance().aiCoachTip
        ) {
            return true
        }
        if (dialog != null) {
            return true
        }
        dialog = SportsDialog(this)
        dialog?.show()
        dialog!!.show()
        dialog!!.setTitle(getString(com.talsaro.yuebase.R.string.warm_prompt))
        dialog!!.setMessage(getString(R.string.string_gbtc_tip1))
        dialog!!.setLeftButText(getString(R.string.string_gbtc_no_tip))
        dialog!!.setRightButText(getString(com.talsaro.yuebase.R.string.sure))
        dialog!!.setOnDialogClick(object : DialogClickListener {
            // Stores aiCoachTip as true, so the tip never appears again. It does not start
            // training, so the user has to tap start again.
            override fun onLeftClick() {  // 左边按钮
                Configs.getInstance().aiCoachTip = true
                dialog!!.dismiss()
                dialog = null
            }

            override fun onRightClick() { // 右边按钮
                dialog!!.dismiss()
                jump()
            }
        })
        return false
    }

    private fun gotoIntent() {
        if (!showGbtcDialog()) {
            return
        }
        jump()
    }

    /**
     * An empty or null URL gives "". Otherwise the proxy's URL is used when both the proxy and its
     * result are non-null, and the original URL when either is null.
     */
    private fun getProxyUrl(url: String?): String {
        if (url == null || url.isEmpty()) {
            return ""
        }
        val proxy = ShadowApp.getProxy()
        return proxy?.getProxyUrl(url) ?: url
    }

    /**
     * Each error deletes the local copy cached for this URL and plays again with one fewer
     * attempt. Starting from 5, at most five attempts are made, and an empty URL is not retried.
     */
    private fun playVideo(url: String?, mute: Boolean, loop: Boolean, retryCount: Int) {
        if (retryCount <= 0) {
            return
        }
        findViewById<FitHeightVideoView>(R.id.svv_preview).play(
            getProxyUrl(url),
            mute,
            loop,
            object : OnVideoPlayerListener {
                // prepared is set only here, which allows onPause to release the view.
                override fun onPrepared(mp: MediaPlayer?) {
                    mp?.start()
                    prepared = true
                }

                override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                    if (url == null || url.isEmpty()) {
                        return
                    }
                    //删除本地文件，然后重新播放。
                    val filePath = AICoachUtils.getExternalVideoDir(this@AICoachPreviewActivity, url)
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                    }
                    playVideo(url, mute, loop, retryCount - 1)
                }

                override fun onCompletion(mp: MediaPlayer?) {

                }

                override fun onSurfaceTextureAvailable(mp: MediaPlayer?) {

                }
            }
        )
    }

    /**
     * The progress indicator stays up until ydNetCallBack dismisses it, whichever way the
     * share-info request ends.
     */
    private fun showSharePopup() {
        showProgress()
        ShareLinkHelp.getShareInfo(ydNetCallBack, mVideoInfo?.videoId.toString())
    }

    private val ydNetCallBack =
        YDNetWorkBase.YDNetCallBack { netResult ->
            dismissProgress()
            if (netResult.ok()) {
                val jsTmp = netResult.data().optJSONObject("info")
                val iconUrl = jsTmp.optString("icon_url")
                val linkUrl = jsTmp.optString("link_url")
                val subTitle = jsTmp.optString("sub_title")
                val title = jsTmp.optString("title")
                // The title is passed as the content argument, so every share channel uses the
                // title for both its title and its text.
                gotoSharePopwindow(iconUrl, linkUrl, subTitle, title, this)
            } else {
                showToast("net error ")
            }
        }

    private fun gotoSharePopwindow(iconUrl: String, linkUrl: String, subTitle: String, content: String, context: Context) {
        val shareContentImp = ShareContentImp()
        //微信好友
        shareContentImp.weChatShareTitle = content
        shareContentImp.weChatShareContent = content
        //微信朋友圈
        shareContentImp.timeLineShareTitle = content
        shareContentImp.timeLineShareContent = content
        //qq
        shareContentImp.qqShareTitle = content
        shareContentImp.qqShareContent = content

        //qzone
        shareContentImp.qZoneShareTitle = content
        shareContentImp.qZoneShareContent = content
        //weibo
        shareContentImp.weiboShareContent = content

        // A bundled share logo is used as the share image; the link URL comes from the server.
        val bitmap =
            BitmapFactory.decodeResource(context.resources, com.talsaro.yuebase.R.drawable.share_logo)

        ActivitySharePopupWindow.share(
            this, YDShareHelper(shareContentImp, linkUrl, "", bitmap, false), true, "ai_coach_invite",
            mPreviewId
        )
    }

    override fun onDestroy() {
        // Both players are released before super.onDestroy, and the EventBus registration from
        // onCreate is then removed.
        findViewById<FitHeightVideoView>(R.id.svv_preview).release()
        mVoicePlayer?.release()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceVerifyEvent?) {
        mNeedFaceVerify = false
    }

    override fun adaptImmersion(rootView: View, forceAdapt: Boolean) {
        // Always passes true for forceAdapt, whatever the caller asked for.
        super.adaptImmersion(rootView, true)
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // The video view is released only when it was prepared and is playing; onResume then
        // starts playback again from mVideoUrl.
        if (prepared && findViewById<FitHeightVideoView>(R.id.svv_preview).isPlaying) {
            findViewById<FitHeightVideoView>(R.id.svv_preview).release()
        }
        if (mVoicePlayer?.isPlaying == true) {
            mVoicePlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!mVideoUrl.isNullOrEmpty()) {
            //onResume不一定调用到Mediaplayer的start（）
            playVideo(mVideoUrl, !mNeedVideoVoice || !mIsPlayingVoice, true, 5)
        }
        // 恢复在 onPause 中暂停的语音
        if (mVoicePlayer != null && preparedVoice && mVoicePlayer?.isPlaying == false) {
            mVoicePlayer?.start()
        }
        if (isSetGoalTipsShown) {
            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
        }
        // Returning from training or from a download makes the button usable again, with its
        // normal label and a full bar, for every type except the plain video.
        if (mPreviewType == TYPE_VIDEO_ID
            || mPreviewType == TYPE_COURSE_ID
            || mPreviewType == TYPE_DANCE_ID
        ) {
            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.start_training))
            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setProgress(100)
        }

        ModuleHub.moduleCoach().retryUploadRecord()
    }
}
