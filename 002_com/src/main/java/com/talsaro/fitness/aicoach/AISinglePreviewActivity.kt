/*
 * Shows a preview page for one AI coach item of four kinds (action video, plain video, course or
 * dance) and starts the matching training from it. onCreate picks the kind and id from router
 * fields or Intent extras, and init then starts kind-specific network loads whose callbacks fill
 * the name, tags, goal labels, intro text and a horizontal guide-video carousel. For videos, the
 * face-verify flags, the goal limits and pattern, and the video info all feed jump, which opens
 * single training or the face auth page. For courses and dances, startClick collects resource URLs
 * into mUrlList and downloads them. When progress reaches 100, checkFile compares each file's MD5
 * with the server's value, then either downloads again or goSport opens course or dance training.
 * The fields are shared state written by network callbacks on this activity, so each callback
 * checks isFinishing or finishes the page on failure.
 */
package com.talsaro.fitness.aicoach

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talsaro.common.net.YDNetWorkBase
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.fitness.aicoach.bean.AICoachCheatDetectInfo
import com.talsaro.fitness.aicoach.bean.AICoachCourseInfo
import com.talsaro.fitness.aicoach.bean.AICoachDanceInfo
import com.talsaro.fitness.aicoach.bean.AiPreviewVideoGuide
import com.talsaro.fitness.aicoach.bean.CourseTrainBean
import com.talsaro.fitness.aicoach.bean.FileMd5Bean
import com.talsaro.fitness.aicoach.bean.PromptTones
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.course.AiPreviewGuideAdapter
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.report.CoachReport
import com.talsaro.fitness.aicoach.report.DanceTrainingReport
import com.talsaro.fitness.aicoach.report.ReportManager
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig
import com.talsaro.fitness.aicoach.share.ShareLinkHelp
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.aicoach.utils.CoachTimeUtil
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.aicoach.utils.MultiResourcesDownloadHelper
import com.talsaro.fitness.aicoach.utils.OnDownloadProgressListener
import com.talsaro.fitness.aicoach.utils.SchoolConfigUtil
import com.talsaro.fitness.aicoach.view.AICoachCourseTrainActivity
import com.talsaro.fitness.aicoach.view.AICoachDanceTeachingActivity
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.aicoach.view.AIGoalSettingDialog
import com.talsaro.fitness.aicoach.widget.UpdateProgressButton
import com.talsaro.fitness.biz.UserPriBiz
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.tools.YDLog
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

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 动作预览页
 */
@Route(path = "/aiCoach/activity/ai_preview")
class AISinglePreviewActivity : ActivitySportBase() {
    /**
     * One of the TYPE_* constants; onCreate sets it once and every later branch (bindView, init,
     * startClick, goSport, onResume) switches on it. Any other value matches no branch, so the
     * page loads nothing.
     */
    var mPreviewType: Int = 0
    /**
     * Id of the previewed item. Depending on mPreviewType it is a video id, course id or dance id,
     * and downloadAiModel receives it for every type.
     */
    var mPreviewId: Int = 0

    /**
     * For video and plain types, init first sets this to an object holding only videoId, and
     * getVideoInfo replaces it with the parsed server record. It stays null for course and dance,
     * which turns off all goal logic for those types.
     */
    private var mVideoInfo: AICoachMainInfo.Infos.VideoInfos? = null
    /**
     * Set by the getCourseInfo success callback; startClick uses its course id and goSport needs
     * its non-empty video list.
     */
    private var mCourseInfo: AICoachCourseInfo? = null
    /**
     * Set by the getDanceInfo success callback; goSport needs its first beat to hold a non-empty
     * video list before it opens dance training.
     */
    private var mDanceInfo: AICoachDanceInfo? = null
    private var mVideoUrl: String? = null
    /**
     * Created at most once, in showGbtcDialog. Once non-null, showGbtcDialog returns true and no
     * second tip dialog is built for this activity instance.
     */
    private var dialog: SportsDialog? = null
    private var mAICoachNetWork: AICoachNetWork? = null
    /**
     * Seconds, from getGoalTimeSec. setSportGoal resets it and jump reads it, where a value above
     * 0 selects time-limit mode ahead of limitNum.
     */
    private var limitTime = 0//时长限制
    /**
     * Target count parsed from the ai_goal_sum entry chosen by the stored goal; 0 means no count
     * limit.
     */
    private var limitNum = 0//数量限制
    /**
     * Sent to training as "difficulty". setSportGoal sets it to 1 only when the stored goal's
     * third field is 1, and to 0 otherwise.
     */
    private var pattern = 0//难度，0为标准，1为宽松
    /**
     * Filled from getSportInfo's "rank_url"; it stays null until that response arrives, and both
     * rank click listeners read it at click time.
     */
    private var mRankUrl: String? = null//排行榜的Url
    /**
     * Set only when handleReminderView shows the tip bubble for the first time, so that onResume
     * hides the bubble when the user comes back to the page.
     */
    private var isSetGoalTipsShown = false//'设置运动目标'气泡是否已显示
    /**
     * Becomes true when the cheat-detect response has an enabled "face" entry with hasAuth 0, and
     * false again on FaceVerifyEvent. While it is true, jump opens mAuthPageUrl and does not start
     * training.
     */
    private var mNeedFaceVerify: Boolean = false
    private var mAuthPageUrl:String? = ""
    /**
     * True once getVideoInfo has received a non-empty "tag_info" array. setGuideTabStyle then
     * takes intro text from the guide list instead of from mVideoInfo.
     */
    private var mIsExistTagInfo:Boolean = false
    /**
     * The same list instance is handed to the adapter in bindView. getVideoInfo clears and refills
     * it in place, so handleGuideVideo only needs notifyDataSetChanged.
     */
    private var mAiPreviewVideoGuideList:ArrayList<AiPreviewVideoGuide> = ArrayList()
    /**
     * Registered as a lifecycle observer in init; its progress listener drives the start button
     * and triggers checkFile.
     */
    private var multiResourcesDownloadHelper: MultiResourcesDownloadHelper? = null
    /**
     * A set, so a URL that appears in several places is downloaded and MD5-checked only once.
     * startClick clears and refills it before each download, and checkFileCallable reads it
     * afterwards.
     */
    private var mUrlList:MutableSet<String> = mutableSetOf()
    /**
     * Set to true by a failed MD5 comparison and never reset in this class; getCompareTask reads
     * it when a compare task starts.
     */
    private var mTaskCanceled:Boolean = false

    companion object {
        /**
         * Values of mPreviewType; the routes, init, bindView and goSport switch on these four
         * ints.
         */
        const val TYPE_VIDEO_ID = 1//AICoachMainInfo
        const val TYPE_COURSE_ID = 2//AICoachCourseInfo
        const val TYPE_PLAIN_VIDEO_ID = 3
        const val TYPE_DANCE_ID = 4//跳操 AICoachDanceInfo
        private const val TAG = "AISinglePreviewActivity"

        /**
         * Starts the page through a plain Intent. The "type" and "id" extras are read in onCreate
         * only when the router field aRPreviewType is not positive.
         */
        fun open(context: Context, type: Int, id: Int) {
            val intent = Intent(context, AISinglePreviewActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by ARouter.inject in onCreate. A value of 0 means the router did not supply it, and
     * onCreate then falls back to the Intent extras.
     */
    @JvmField
    @Autowired(name = "Key_AICoachPreviewId", required = true)
    var aRPreviewId = 0
    @JvmField
    @Autowired(name = "Key_AICoachPreviewType", required = true)
    var aRPreviewType = 0


    /**
     * Resolves type and id, loads everything through init, registers for FaceVerifyEvent and sends
     * the page-show reports for dance and course types.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_single_preview)
        // Must run before the aRPreview fields are read below; without it they would still be 0
        // and a routed launch would take the Intent path.
        ARouter.getInstance().inject(this)
        if (aRPreviewType > 0){
            mPreviewType = aRPreviewType
            mPreviewId = aRPreviewId
        }else{
            //获取数据用于初始化页面
            mPreviewType = intent.getIntExtra("type", TYPE_VIDEO_ID)
            // A missing "type" extra defaults to TYPE_VIDEO_ID and a missing "id" to 0, so an
            // extra-less launch requests video 0.
            mPreviewId = intent.getIntExtra("id", 0)
        }

        // init binds views and sets listeners before any network callback can touch them.
        init()
        // Registration lets onEvent receive FaceVerifyEvent on the main thread; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
        if (mPreviewType == TYPE_DANCE_ID){
            DanceTrainingReport.previewPageShow(mPreviewId)
        }
        if (mPreviewType == TYPE_COURSE_ID) {
            CoachReport.reportCourseId(38, mPreviewId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered guard makes unregister run only for a subscriber that was actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Order matters: bindView sets labels and listeners first, then the per-type requests start,
     * and their callbacks later overwrite the views. The download helper and its listener are set
     * up before any download can begin.
     */
    private fun init() {
        bindView()
        //刷新记录数据
        UserPriBiz.getInstance(AppInstance.uid()).refreshRecordBiz()
        mAICoachNetWork = AICoachNetWork(this)
        when (mPreviewType) {
            // The video path is chained: the cheat-detect callback fetches the video info and rank
            // data, so mNeedFaceVerify is known before the details render. The placeholder object
            // gives jump and share a video id in the meantime.
            TYPE_VIDEO_ID -> {
                mVideoInfo =  AICoachMainInfo.Infos.VideoInfos()
                mVideoInfo?.videoId = mPreviewId
                getCheatDetectInfo(mPreviewId)//获取防作弊检测信息
            }
            TYPE_COURSE_ID -> {
                getCourseInfo(mPreviewId)
            }
            // The plain video type skips cheat detection and rank data and asks only for the video
            // info.
            TYPE_PLAIN_VIDEO_ID -> {
                mVideoInfo =  AICoachMainInfo.Infos.VideoInfos()
                mVideoInfo?.videoId = mPreviewId
                getVideoInfo(mPreviewId)
            }
            TYPE_DANCE_ID -> {
                getDanceInfo(mPreviewId)
            }
        }
        multiResourcesDownloadHelper = MultiResourcesDownloadHelper(this)
        // As a lifecycle observer the helper follows this activity's lifecycle; the !! is safe
        // because the helper was assigned on the line above.
        lifecycle.addObserver(multiResourcesDownloadHelper!!)
        multiResourcesDownloadHelper?.setOnDownloadProgressListener(object : OnDownloadProgressListener {
            override fun onProgressUpdate(progress: Int) {
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setProgress(progress)
                // Only exactly 100 triggers the MD5 check. Intermediate values only move the
                // button's progress bar.
                if (progress == 100) {
                    findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                            getString(
                                    R.string.start_training
                            )
                    )
                    checkFile()
                }
            }

            // On failure the helper is cancelled and the button gets back its start text, full
            // progress and clickability, the same state onResume sets.
            override fun onDownloadFailed() {
                //下载失败，取消下载
                multiResourcesDownloadHelper?.cancel()
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                        getString(
                                R.string.start_training
                        )
                )
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setProgress(100)
            }
        })

        //提前下载AI模型
        downloadAiModel(mPreviewId)
    }

    private fun downloadAiModel(previewId: Int) {
        AiCoachModelConfig.getInstance().downLoadModelByVideoId(previewId)
    }

    /**
     * Sets the per-type button text and the visibility of the rank and invite controls. It also
     * wires the guide carousel and its three tabs, and hides the goal button until
     * handleReminderView decides.
     */
    private fun bindView() {
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                setRlRankVisible(View.VISIBLE)
                setInviteFriendBtnVisible(View.VISIBLE)
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                        resources.getString(R.string.start_training))
            }
            TYPE_DANCE_ID,
            TYPE_COURSE_ID -> {
                setRlRankVisible(View.GONE)
                setInviteFriendBtnVisible(View.GONE)
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                    resources.getString(R.string.start_training))
            }
            TYPE_PLAIN_VIDEO_ID -> {
                setRlRankVisible(View.GONE)
                setInviteFriendBtnVisible(View.GONE)
                // For the plain video type the button reads as a return action, and
                // handleReminderView later makes it finish the page.
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                        resources.getString(R.string.return_training))
            }
        }
        findViewById<TextView>(R.id.btn_set_goal).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_invite_friend).setOnClickListener(View.OnClickListener {
            showSharePopup()
        })
        // handleReminderView sets this same rank listener again after data loads; mRankUrl is read
        // when the click happens, not when the listener is set.
        findViewById<ConstraintLayout>(R.id.cl_rank).setOnClickListener {
            if (ModuleHub.moduleMain() != null) {
                ModuleHub.moduleMain().toActivityWebDetail(this, mRankUrl)
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        //演示视频适配器
        mGuideAapter = AiPreviewGuideAdapter(R.layout.adapter_preview_video_guide, mAiPreviewVideoGuideList)
        // The adapter shares mAiPreviewVideoGuideList, so later list edits show up after
        // notifyDataSetChanged.
        findViewById<RecyclerView>(R.id.rv_guide_video)?.adapter = mGuideAapter
        findViewById<RecyclerView>(R.id.rv_guide_video)?.apply {
            layoutManager = LinearLayoutManager(this@AISinglePreviewActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        //滑动吸附
        val linearSnapHelper = LinearSnapHelper()
        // LinearSnapHelper settles the horizontal list on one item, and the scroll listener below
        // reads that item to sync the tabs.
        linearSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_guide_video))

        // Keeps the tab highlight and the adapter's selection in step with the item the user
        // swiped to.
        findViewById<RecyclerView>(R.id.rv_guide_video).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //滑动停止后同步选中的标签
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is handled, so the tabs change once the fling has settled,
                // not during the drag.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                val manager = recyclerView.layoutManager ?: return
                val snapView = linearSnapHelper.findSnapView(manager) ?: return
                val position = manager.getPosition(snapView)
                // lastSnapViewPosition starts at -1, so the first settle always restyles. For
                // example, a swipe from item 0 to item 1 gives position 1, which differs from 0,
                // so tab 2 is highlighted and the adapter is told about position 1.
                if (position != lastSnapViewPosition) {
                    lastSnapViewPosition = position
                    setGuideTabStyle(position)
                    mGuideAapter?.updateSelectPostion(position)
                }
            }
        })
        mGuideAapter?.let {
            it.setOnItemClickListener{ _, _, position ->
                //播放视频
                val videoUrl = mAiPreviewVideoGuideList[position].getVideoUrl()
                // The MIME type comes from the URL's extension through MimeTypeMap, for example
                // "mp4" gives "video/mp4". A URL without a known extension leaves the type null.
                val extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl)
                val intentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                val oIntent = Intent(Intent.ACTION_VIEW)
                val contentUrl = Uri.parse(mAiPreviewVideoGuideList[position].getVideoUrl())
                oIntent.setDataAndType(contentUrl, intentType)
                startActivity(oIntent)
            }
        }
        // Tab indices 0 to 2 map straight onto guide list positions; each tab restyles, jumps the
        // list and updates the adapter's selection.
        findViewById<ConstraintLayout>(R.id.cl_tab1).setOnClickListener{
            setGuideTabStyle(0)
            findViewById<RecyclerView>(R.id.rv_guide_video).scrollToPosition(0)
            mGuideAapter?.updateSelectPostion(0)
        }
        findViewById<ConstraintLayout>(R.id.cl_tab2).setOnClickListener{
            setGuideTabStyle(1)
            findViewById<RecyclerView>(R.id.rv_guide_video).scrollToPosition(1)
            mGuideAapter?.updateSelectPostion(1)
        }
        findViewById<ConstraintLayout>(R.id.cl_tab3).setOnClickListener{
            setGuideTabStyle(2)
            findViewById<RecyclerView>(R.id.rv_guide_video).scrollToPosition(2)
            mGuideAapter?.updateSelectPostion(2)
        }
    }

    //post请求获取防作弊检测信息
    private fun getCheatDetectInfo(videoId:Int) {
        // Walks the switch-detect list for an entry named "face". Only status 1 together with
        // hasAuth 0 sets mNeedFaceVerify and stores that entry's auth page URL. Nothing here sets
        // the flag back to false, so if several entries match, the last one's URL is kept.
        mAICoachNetWork?.getCheatDetectInfo(videoId, object : TrainingModel.OnNetListener<AICoachCheatDetectInfo> {
            override fun onSuccess(bean: AICoachCheatDetectInfo?) {
                if (bean != null) {
                    val switchDetectBeanList = bean.getSwitchDetect().orEmpty()
                    for(switchDetect in switchDetectBeanList) {
                        if (switchDetect != null && "face" == switchDetect.getDetectName()) {
                            if (switchDetect.getStatus() != null) {
                                val status = switchDetect.getStatus()
                                if (status != null && status == 1) {    //status 为1表示开启了这一人脸检测
                                    if (switchDetect.getHasAuth() != null) {
                                        val hasAuth = switchDetect.getHasAuth()
                                        if (hasAuth != null && hasAuth == 0) {
                                            mNeedFaceVerify = true
                                            mAuthPageUrl = switchDetect.getAuthPageUrl()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //防作弊检测信息返回后再请求视频和排行榜信息
                if (mPreviewType == TYPE_VIDEO_ID) {
                    // Only the video type reaches this callback, so the check ties the chained
                    // requests to that type. The video and rank requests wait until the
                    // face-verify state is known.
                    getVideoInfo(videoId)
                    getSportInfo()
                }
            }

            // A failed cheat-detect request shows the message and closes the page, because the
            // video path cannot continue without it.
            override fun onFail(errMsg: String) {
                showToast(errMsg)
                finish()
            }
        })
    }

    //获取预览页视频信息（VIDEO）
    private fun getVideoInfo(videoId: Int) {
        // Reads two arrays from one response. The first object of "infos" replaces mVideoInfo and
        // renders the page. "tag_info" fills the guide list, or, when it is missing or empty, a
        // single guide built from the main video URL is used.
        mAICoachNetWork?.getInfoById(videoId) { result ->
            if (result.ok()) {
                //渲染动作api
                var dataArr = result.data().optJSONArray("infos")
                // An empty or missing "infos" array keeps the placeholder mVideoInfo that holds
                // only the id, and skips handleReminderView.
                if (dataArr == null || dataArr.length() == 0) {
                } else {
                    dataArr.optJSONObject(0)?.let {
                        mVideoInfo = AICoachMainInfo.Infos.VideoInfos()
                        mVideoInfo?.parseJson(it)
                        // The response may arrive after the user has left, so view updates are
                        // skipped when the activity is finishing.
                        if (!isFinishing) {
                            handleReminderView()
                        }
                    }
                }
                //处理动作演示视频api
                dataArr = result.data().optJSONArray("tag_info")
                if (dataArr == null || dataArr.length() == 0) {
                    // Fallback: one guide entry with the main video URL and the video's own intro
                    // text. handleGuideVideo then hides the tab bar because the list size is 1.
                    mVideoInfo?.let{
                        setVideoIntroInfo(it.getVideoIntro())
                        mAiPreviewVideoGuideList.clear()
                        val singleGuide = AiPreviewVideoGuide()
                        singleGuide.setVideoUrl(it.getVideoUrl())
                        mAiPreviewVideoGuideList.add(singleGuide)
                        if (!isFinishing) {
                            handleGuideVideo()
                        }
                    }
                } else {
                    // Setting this before setGuideTabStyle makes the intro come from the guide
                    // entry of the selected tab.
                    mIsExistTagInfo = true
                    mAiPreviewVideoGuideList.clear()
                    for (i in 0 until dataArr.length()) {
                        val temp = dataArr.get(i)
                        // Entries that are not JSON objects are skipped, so the guide list can be
                        // shorter than the array.
                        if (temp is JSONObject) {
                            val item = dataArr.get(i) as JSONObject
                            val oneGuide = AiPreviewVideoGuide(item)
                            mAiPreviewVideoGuideList.add(oneGuide)
                        }
                    }
                    if (!isFinishing) {
                        if (mAiPreviewVideoGuideList.size > 0) {
                            setVideoIntroInfo(mAiPreviewVideoGuideList[0].getIntro())
                        }
                        // Highlights tab 1 and shows the intro of guide entry 0 before
                        // handleGuideVideo sets the tab titles.
                        setGuideTabStyle(0)
                        handleGuideVideo()
                    }
                }
            } else {
                // A failed video info request shows the server message and closes the page.
                showToast(result.msg())
                finish()
            }
        }
    }

    //请求公共排行榜信息(VIDEO)
    private fun getSportInfo() {
        // Requests rank data for mPreviewId with a second argument of 0. On success it stores the
        // rank URL and high record and stamps ReportManager's start time; on failure it hides the
        // rank area.
        mAICoachNetWork?.getSportInfo(
            mPreviewId,
            0
        ) { result ->
            if (!isFinishing) {
                if (result.ok()) {
                    val data = result.data()
                    val obj = data.optJSONObject("info")
                    if (obj != null) {
                        mRankUrl = obj.optString("rank_url")
                        mVideoInfo?.highRecord = obj.optInt("high_record")
                        ReportManager.getsInstance().startTime = System.currentTimeMillis()

                        // Converts each "top_user_ids" string into an avatar URL built from the id
                        // as a Long.
                        var ids: MutableList<String> = ArrayList()
                        val array = obj.optJSONArray("top_user_ids")
                        if (array != null && array.length() > 0) {
                            val len = array.length()
                            for (i in 0 until len) {
                                try {
                                    val id = array[i] as String
                                    val icon = NetConfig.getUserAvatar160Url(id.toLong())
                                    ids.add(icon)
                                    YDLog.logDebeg(TAG, "ids:$id")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } else {
                    // Runs only when the activity is not finishing, because the whole callback
                    // body sits inside that check.
                    setRlRankVisible(View.GONE)
                }
            }
        }
    }

    //请求训练课数据(COURSE)
    private fun getCourseInfo(id: Int) {
        // The success lambda stores the course info and renders the page; the failure lambda shows
        // the message and closes the page. The id is the last argument.
        mAICoachNetWork?.getAICoachCourseInfo(
            { aiCoachCourseInfo ->
                mCourseInfo = aiCoachCourseInfo
                handleReminderView()
            },
            { msg ->
                showToast(msg)
                finish()
            },
            id
        )
    }

    //请求跳操数据(DANCE)
    private fun getDanceInfo(id:Int){
        // Same pattern as getCourseInfo: the success lambda stores the dance info and refreshes
        // the views, and the failure lambda shows the message and closes the page.
        mAICoachNetWork?.getAICoachDanceInfo(id,
            { aicoachDanceInfo ->
                mDanceInfo = aicoachDanceInfo
                handleReminderView()
            },
            { msg ->
                showToast(msg)
                finish()
            })
    }

    /**
     * Answers the share-info request from showSharePopup. It always dismisses the progress shown
     * there, then opens the share popup with the server's "info" fields or shows a network error
     * toast.
     */
    private val ydNetCallBack: YDNetWorkBase.YDNetCallBack =
            YDNetWorkBase.YDNetCallBack { response ->
                dismissProgress()
                if (response.ok()) {
                    val info = response.data().optJSONObject("info")
                    val icon_url = info.optString("icon_url")
                    val link_url = info.optString("link_url")
                    val sub_title = info.optString("sub_title")
                    val title = info.optString("title")
                    gotoSharePopwindow(icon_url, link_url, sub_title, title, this@AISinglePreviewActivity)
                } else {
                    showToast("net error ")
                }
            }

    /**
     * Puts the same title into every channel's title and content field, uses the bundled share
     * logo bitmap as the image and link_url as the link, and opens the popup tagged with
     * mPreviewId.
     */
    private fun gotoSharePopwindow(icon_url: String?, link_url: String?, sub_title: String?, title: String?, context: Context) {
        val shareContentImp = ShareContentImp()
        shareContentImp.weChatShareTitle = title
        shareContentImp.weChatShareContent = title
        shareContentImp.timeLineShareTitle = title
        shareContentImp.timeLineShareContent = title
        shareContentImp.qqShareTitle = title
        shareContentImp.qqShareContent = title
        shareContentImp.qZoneShareTitle = title
        shareContentImp.qZoneShareContent = title
        shareContentImp.weiboShareContent = title
        val bmp = BitmapFactory.decodeResource(
                context.resources,
                com.talsaro.yuebase.R.drawable.share_logo
        )
        val shareHelper = YDShareHelper(shareContentImp, link_url, "", bmp, false)
        ActivitySharePopupWindow.share(this@AISinglePreviewActivity, shareHelper, true, "ai_coach_invite", mPreviewId)
    }

    //视频缓存代理地址
    private fun getProxyUrl(url: String?): String {
        // Null or empty input returns "". Otherwise the URL goes through ShadowApp's proxy, or
        // comes back unchanged when no proxy is present.
        if (url.isNullOrEmpty()) {
            return ""
        }
        return ShadowApp.getProxy()?.getProxyUrl(url) ?: url
    }


    //根据预览类型设置页面内容和点击事件
    private fun handleReminderView() {
        // Called from async callbacks, so it does nothing once the activity is finishing.
        if (isFinishing) {
            return
        }

        findViewById<ConstraintLayout>(R.id.cl_rank).setOnClickListener {
            if (ModuleHub.moduleMain() != null) {
                ModuleHub.moduleMain().toActivityWebDetail(this, mRankUrl)
            }
        }
        // Only the two video types render details and set the start listener here. Course and
        // dance calls reach only the rank listener above; their mVideoInfo is null, so they skip
        // the goal code below.
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                mVideoInfo?.let {
                    val introduce = it.getVideoIntro()
                    val introVideo = it.getAudio_url()
                    mVideoUrl = it.getVideoUrl()
                    findViewById<TextView>(R.id.tv_video_name).text = it.getVideoName()
                    try {
                        // Empty label info hides the tag view; otherwise the view shows the label
                        // text.
                        if (TextUtils.isEmpty(it.getLabelInfo())) {
                            findViewById<TextView>(R.id.tv_sport_tag).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_sport_tag).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_sport_tag).text = it.getLabelInfo()
                        }
                    } catch (e: Throwable) {
                    }
                    // Both switches at 0 means no goal can be set, so the goal button stays
                    // hidden. Otherwise the button shows, and the tip bubble appears only the
                    // first time, tracked by the "has_shown_set_goal_tips" preference.
                    if (it.getSwitchDifficulty() == 0 && it.getSwitchDuration() == 0) {
                        findViewById<TextView>(R.id.btn_set_goal).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.btn_set_goal).visibility = View.VISIBLE
                        if (UserInstance.userPreferences()
                                        .getBoolean("has_shown_set_goal_tips", false)
                        ) {
                            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
                        } else {
                            // The preference is written as the bubble is shown, so later pages
                            // skip it; isSetGoalTipsShown lets onResume hide it in this instance.
                            isSetGoalTipsShown = true
                            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.VISIBLE
                            UserInstance.userPreferences().edit()
                                    .putBoolean("has_shown_set_goal_tips", true).apply()
                        }
                        findViewById<RelativeLayout>(R.id.set_goal_tips).setOnClickListener {
                            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
                        }
                    }
                    findViewById<TextView>(R.id.btn_set_goal).setOnClickListener {
                        showGoalDialog()
                    }
                }
                // Only the video type starts training from this button; the plain video type below
                // turns it into a close button.
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    startClick()
                }
            }
            TYPE_PLAIN_VIDEO_ID -> {
                mVideoInfo?.let {
                    val introduce = it.getVideoIntro()
                    val introVideo = it.getAudio_url()
                    mVideoUrl = it.getVideoUrl()
                    findViewById<TextView>(R.id.tv_video_name).text = it.getVideoName()
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    finish()
                }
            }
        }

        // With a non-null mVideoInfo whose switches are both 0, the goal labels are hidden; any
        // switch on makes setSportGoal fill labels and limits from the stored goal.
        when (mVideoInfo) {
            null -> {
            }
            else -> {
                when {
                    mVideoInfo!!.getSwitchDifficulty() == 0 && mVideoInfo!!.getSwitchDuration() == 0 -> {
                        findViewById<TextView>(R.id.tv_goal_time_or_num).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_goal_diffculty).visibility = View.GONE
                    }
                    else -> {
                        setSportGoal()
                    }
                }
            }
        }
        // Opens the goal dialog automatically on the first visit for each user and video, under
        // the key "show_goal_<uid>_<videoId>", for example "show_goal_5_12". The key is written
        // before the dialog, and also for the plain type, where showGoalDialog returns at once.
        if (mVideoInfo != null && !UserInstance.userPreferences()
                        .getBoolean("show_goal_" + AppInstance.uid() + "_" + mVideoInfo!!.getVideoId(), false)
        ) {
            UserInstance.userPreferences().edit()
                    .putBoolean("show_goal_" + AppInstance.uid() + "_" + mVideoInfo!!.getVideoId(), true).apply()
            showGoalDialog()
        }
    }

    /**
     * The video type reports and goes on to jump. The course and dance types fetch full data and
     * start downloading every resource URL. The dance branch can run again from checkFile when an
     * MD5 check fails.
     */
    private fun startClick() {
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                Report.reportEventPriority(256, 3, 1, mPreviewId)
                CoachReport.reportVideoId(2, mPreviewId)
                gotoIntent()
            }
            TYPE_COURSE_ID -> {
                // A null mCourseInfo or course id falls back to id 0.
                TrainingModel.getInstance().getCourseInfo(mCourseInfo?.getCourseId()?:0, object :
                        TrainingModel.OnNetListener<AICoachCourseInfo> {
                    override fun onSuccess(infos: AICoachCourseInfo?) {
                        // Clearing first means a repeat call, such as a re-download after an MD5
                        // failure, checks only the URLs of this fetch.
                        mUrlList.clear()
                        // The course's own video plus each video's video, prompt tone and audio
                        // URL are added; addUrl keeps only http and https URLs.
                        addUrl(mUrlList, infos?.getVideoUrl()?: "")

                        if (infos!= null && null != infos.getVideoInfoList() && !infos.getVideoInfoList().isNullOrEmpty()) {

                            if (null != infos) {
                                for (videoInfo in infos.getVideoInfoList()) {
                                    addUrl(mUrlList, videoInfo?.getVideoUrl())
                                    addUrl(mUrlList, videoInfo?.getPromptTone())
                                    addUrl(mUrlList, videoInfo?.getAudio_url())
                                }
                            }
                        }
                        // Download progress now drives the button through the listener set in
                        // init; reaching 100 triggers checkFile.
                        multiResourcesDownloadHelper?.downloadResources(mUrlList)
                        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                                getString(
                                        R.string.download_training_resource
                                )
                        )
                    }

                    override fun onFail(errMsg: String) {
                        // A failed fetch makes the button clickable again so the user can retry.
                        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                        showToast(getString(R.string.network_error))
                    }

                })
            }
            TYPE_DANCE_ID -> {
                DanceTrainingReport.startTraining(mPreviewId)
                // Blocks repeat taps during fetch and download. goSport, onDownloadFailed, onFail
                // and onResume make the button clickable again.
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = false
                TrainingModel.getInstance().getDanceInfo(mPreviewId, object :
                        TrainingModel.OnNetListener<AICoachDanceInfo> {
                    override fun onSuccess(infos: AICoachDanceInfo?) {
                        mUrlList.clear()
                        addUrl(mUrlList, infos?.getVideoUrl()?: "")
                        // Without a non-empty beat list only the dance's main video URL is
                        // downloaded.
                        if (infos!= null && infos!!.getBeatInfoList() != null && !infos!!.getBeatInfoList().isNullOrEmpty()) {
                            for (aiCoachDanceBeatInfo in infos!!.getBeatInfoList()) {
                                //解析aicoach_prompt_tones字段
                                var str = aiCoachDanceBeatInfo.component1()
                                // component1 of each beat is a JSON string parsed by Gson into
                                // PromptTones. A null string gives a null result, which the safe
                                // calls below turn into no URLs.
                                var promptTones = GsonUtils.getGson().fromJson(str, PromptTones::class.java)
                                // components 1 and 2 are URL lists; components 3 to 6 are single
                                // paths, defaulted to "" so addUrl drops them.
                                var voiceUrlList = promptTones?.component1()
                                var dancePlaceVoiceList = promptTones?.component2()
                                var updateVoiceFilePath = promptTones?.component3() ?: ""
                                var upSyncCompletedFilePath = promptTones?.component4() ?: ""
                                var upSyncFailFilePath = promptTones?.component5() ?: ""
                                var upSyncNetworkIssuesFilePath = promptTones?.component6() ?: ""

                                addUrlList(mUrlList, voiceUrlList)
                                addUrlList(mUrlList, dancePlaceVoiceList)
                                addUrl(mUrlList, updateVoiceFilePath)
                                addUrl(mUrlList, upSyncCompletedFilePath)
                                addUrl(mUrlList, upSyncFailFilePath)
                                addUrl(mUrlList, upSyncNetworkIssuesFilePath)
                            }
                        }

                        // Downloads the deduplicated URL set; the progress listener then takes
                        // over the button text and the MD5 check.
                        multiResourcesDownloadHelper?.downloadResources(mUrlList)
                        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(
                                getString(
                                        R.string.download_training_resource
                                )
                        )
                    }

                    override fun onFail(errMsg: String) {
                        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                        showToast(getString(R.string.network_error))
                    }


                })
            }
            else -> {
            }
        }
    }

    //检测文件MD5
    fun checkFile() {
        // Compares MD5 values on Bolts' background executor and handles the result on the UI
        // thread. Any mismatch fails the task and leads to startClick downloading again; otherwise
        // goSport opens training.
        Task.call({
            return@call checkFileCallable()
        }, Task.BACKGROUND_EXECUTOR).continueWith({ task->
            when {
                // Faulted is tested first because a Bolts task that faulted also reports
                // isCompleted as true.
                task.isFaulted -> {
                    YDLog.logInfo(TAG, "Exception : startClick（）重新下载")
                    startClick()
                }

                task.isCompleted -> {
                    goSport()
                    YDLog.logInfo(TAG, "isCompleted : goSport（）")
                }

                else -> {
                    YDLog.logInfo(TAG, "isCompleted : else  ==============）")
                }
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    /**
     * Makes one compare task per URL and blocks this background thread until all of them finish.
     * Any failure is rethrown so the outer task in checkFile faults. An empty mUrlList gives an
     * empty whenAll that completes at once, which leads straight to goSport.
     */
    private fun checkFileCallable(): ArrayList<Task<Void>> {
        val taskList:java.util.ArrayList<Task<Void>> = ArrayList()
        mUrlList?.let {
            for (item in it) {
                taskList.add(getCompareTask(item))
            }
        }
        // whenAll fails if any child fails; with several failures Bolts reports them together in
        // one aggregate error.
        val allTasks = Task.whenAll(taskList)
        allTasks.waitForCompletion()
        if (allTasks.isFaulted) {
            throw allTasks.error
        }
        return taskList
    }

    /**
     * Asks the server for a URL's MD5 and compares it with the local file that getExternalVideoDir
     * gives for that URL. The task fails only when the file is missing or when both values exist
     * and differ.
     */
    private fun getCompareTask(item: String): Task<Void> {
        val tokenSource = CancellationTokenSource()
        return Task.callInBackground({
            // Once an earlier comparison has failed, later tasks cancel their token source when
            // they start.
            if (mTaskCanceled) {
                tokenSource.cancel()
            }
            // The completion source turns the callback-based getFileMD5 into something this
            // background task can wait on.
            val tcs = TaskCompletionSource<Void>()
            mAICoachNetWork?.getFileMD5(item) { result ->
                if (result.ok()) {
                    // The server MD5 is component2 of FileMd5Bean, parsed from the response data.
                    val md5 = GsonUtils.getGson()
                        .fromJson(result.data().toString(), FileMd5Bean::class.java)
                    val filePath = AICoachUtils.getExternalVideoDir(this@AISinglePreviewActivity, item)
                    val videoFile = File(filePath)
                    val localfileMD5 = AICoachUtils.getFileMD5(videoFile)
                    YDLog.logInfo(TAG, "filePath : $filePath   / fileMd5 : ${md5.component2()}    " +
						"/ localFileMd5 : $localfileMD5")
                    // A null local MD5 for an existing file passes. For example, server "abc" and
                    // local "abd" mismatch, so the file is deleted and the task fails, which
                    // triggers a re-download.
                    if (!videoFile.exists() || (null != localfileMD5 && md5.component2() != localfileMD5)) {
                        if (videoFile.exists()) {
                            videoFile.delete()
                        }
                        ToastUtil.showShort("资源下载不完整，重新下载")
                        // Marks the batch as failed so that compare tasks starting later cancel
                        // their tokens.
                        mTaskCanceled = true
                        tcs.trySetError(Exception())
                    }
                }
                // After trySetError this call does nothing, because the source has already
                // completed. A response that is not ok also ends here, so a failed MD5 request
                // counts as a pass.
                tcs.trySetResult(null)
            }
            // Blocks the worker thread until the network callback has completed tcs.
            tcs.task.waitForCompletion()
            if (tcs.task.isFaulted) {
                throw tcs.task.error
            }
            null
        }, tokenSource.token)
    }

    /**
     * Adds every usable URL from a possibly null or empty list; null and empty lists add nothing.
     */
    private fun addUrlList(mUrlList: MutableSet<String>, voiceUrlList: List<String>?) {
        if (voiceUrlList.isNullOrEmpty()) {
            return
        }
        for (item in voiceUrlList) {
            addUrl(mUrlList, item)
        }
    }

    /**
     * Adds the URL only when isUrlIllegal returns true; the !! cannot fail because that check
     * rejects null.
     */
    private fun addUrl(mUrlList: MutableSet<String>, url: String?) {
        if (isUrlIllegal(url)) {
            mUrlList.add(url!!)
        }
    }

    private fun isUrlIllegal(url: String?) : Boolean {
        return !(url.isNullOrEmpty() || !(url.startsWith("http://") || url.startsWith("https://")))
    }

    /**
     * Runs after all MD5 checks pass. It makes the button clickable again, then opens course or
     * dance training; video and plain types do nothing here.
     */
    private fun goSport() {
        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {

            }
            TYPE_COURSE_ID -> {
                // Needs course info with a non-empty video list. Training opens with the course id
                // (0 if null) and the first video's move type.
                if (null != mCourseInfo && null != mCourseInfo?.getCourseId() && mCourseInfo?.getVideoInfoList() != null &&
                        !mCourseInfo?.getVideoInfoList().isNullOrEmpty()) {
					AICoachCourseTrainActivity.startActivity(this, CourseTrainBean
                            (mCourseInfo!!.getCourseId()?: 0,
                    mCourseInfo?.getVideoInfoList()?.get(0)!!.getMoveType())
                    )
                }
            }
            TYPE_PLAIN_VIDEO_ID ->{

            }
            TYPE_DANCE_ID -> {
                // Returns without opening training when the dance info or its beat list is missing
                // or empty; the button stays clickable.
                if (null == mDanceInfo
                        || mDanceInfo?.getBeatInfoList() == null
                        || mDanceInfo?.getBeatInfoList().isNullOrEmpty()) {
					return
                }
                // The first beat must also hold a non-empty video list, whose first entry supplies
                // the move type.
                val beatVideoInfoList = mDanceInfo?.getBeatInfoList()?.get(0)?.getVideoInfoList()
                if (beatVideoInfoList.isNullOrEmpty()) {
                    return
                }
                AICoachDanceTeachingActivity.startActivity(
				        this,
                        CourseTrainBean(mDanceInfo!!.getCourseId()!!,
                        mDanceInfo!!.getBeatInfoList()!![0]!!.getVideoInfoList()!![0]!!.getMoveType()))
            }
        }
    }

    private fun gotoIntent() {

        // showGbtcDialog returns false when it has just shown the tip dialog, whose buttons call
        // jump themselves.
        if (!showGbtcDialog()) return
        jump()
    }

    /**
     * The stored goal sits under "<uid>_<videoId>" as "<kind>_<index>_<difficulty>", and each
     * field must parse as an Int. Kind 0 means a time goal indexed into ai_goal_time; any other
     * kind means a count goal indexed into ai_goal_sum.
     */
    private fun setSportGoal() {
        // Limits start from zero, so a stored goal of another kind or a malformed one cannot leave
        // an old limit behind.
        limitTime = 0
        limitNum = 0
        pattern = 0
        val goalString = UserInstance.userPreferences().getString(
                AppInstance.uidStr() + "_" + mVideoInfo!!.videoId,
                ""
        )
        if (!TextUtils.isEmpty(goalString)) {
            val goalArray = goalString!!.split('_')
            // A string that does not have exactly three parts changes no label and leaves all
            // limits at 0.
            if (goalArray.size == 3) {
                // Difficulty 1 shows "宽松" and sets pattern 1. Difficulty -1 hides the label. Any
                // other value shows "标准" with pattern 0.
                if (goalArray[2].toInt() == 1) {
                    pattern = 1
                    findViewById<TextView>(R.id.tv_goal_diffculty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_goal_diffculty).text = "宽松"
                } else if ( goalArray[2].toInt() == -1) {
                    findViewById<TextView>(R.id.tv_goal_diffculty).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_goal_diffculty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_goal_diffculty).text = "标准"
                }

                // For example "0_2_1" gives limitTime getGoalTimeSec(2), the time label and
                // pattern 1. "1_3_0" gives the count label, limitNum from ai_goal_sum[3], and
                // "标准".
                if (goalArray[0].toInt() == 0) {
                    limitTime = getGoalTimeSec(goalArray[1].toInt())
                    setSportGoalByTime(goalArray[1].toInt())
                } else  {
                    setSportGoalByCount(goalArray[1].toInt())
                }
            }
        } else {
            // With no stored goal the page is in infinite mode: no limits, and the difficulty
            // label shows only when switching difficulty is enabled.
            pattern = 0
            limitTime = 0
            if (mVideoInfo!!.getSwitchDifficulty() == 1) {
                findViewById<TextView>(R.id.tv_goal_diffculty).text = "标准"
            } else {
                findViewById<TextView>(R.id.tv_goal_diffculty).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_goal_time_or_num).text = "无限模式"
        }
    }

    //目标时长对应的秒数
    private fun getGoalTimeSec(timeMin: Int): Int {
        // Converts an index into ai_goal_time into seconds. Out-of-range indices and the last
        // entry (infinite mode) give 0.
        var value = 0
        val str_sport_time = resources.getStringArray(R.array.ai_goal_time)
        if (timeMin < str_sport_time.size) {
            // 去除点击"无限模式"的情况
            if (timeMin == str_sport_time.size - 1) {
                value = 0
            } else {
                val temp = str_sport_time[timeMin]
                // The first two characters select the format. Entries starting with "00" hold
                // seconds after the third character, so an entry like "00:30" gives 30; any other
                // prefix goes through CoachTimeUtil.parseTime, and the result is multiplied by 60.
                val temp_type = temp.substring(0, 2)
                if (temp_type == "00") {
                    value = str_sport_time[timeMin].substring(3, str_sport_time[timeMin].length).toInt()
                } else {
                    value = CoachTimeUtil.parseTime(temp_type, true) * 60
                }
            }
        }
        return value
    }

    /**
     * Builds the label with the same rules as getGoalTimeSec: the last entry is shown as it is,
     * "00"-prefixed entries get the "秒" suffix, and the rest show parseTime minutes with "分钟".
     * Out-of-range indices leave the label unchanged.
     */
    private fun setSportGoalByTime(timeMin: Int) {
        val str_sport_time = resources.getStringArray(R.array.ai_goal_time)
        if (timeMin < str_sport_time.size) {
            if (timeMin == str_sport_time.size - 1) {
                findViewById<TextView>(R.id.tv_goal_time_or_num).text = str_sport_time[timeMin]
            } else {
                val temp = str_sport_time[timeMin]
                val temp_type = temp.substring(0, 2)

                if (temp_type == "00") {
                    findViewById<TextView>(R.id.tv_goal_time_or_num).text =
                            str_sport_time[timeMin].substring(3, str_sport_time[timeMin].length) + "秒"
                } else {
                    findViewById<TextView>(R.id.tv_goal_time_or_num).text = CoachTimeUtil.parseTime(temp_type, true).toString() + "分钟"
                }
            }
        }
    }

    /**
     * The chosen ai_goal_sum entry is shown with "个" and parsed as limitNum; an out-of-range index
     * leaves both unchanged.
     */
    private fun setSportGoalByCount(countGoalIndex: Int) {
        val str_sport_count = resources.getStringArray(R.array.ai_goal_sum)
        if (countGoalIndex < str_sport_count.size) {
            findViewById<TextView>(R.id.tv_goal_time_or_num).text = str_sport_count[countGoalIndex] + "个"
            limitNum = str_sport_count[countGoalIndex].toInt()
        }
    }

    /**
     * The visibility asked for is applied first; an out-school login then always hides the invite
     * button.
     */
    private fun setInviteFriendBtnVisible(visibility: Int) {
        findViewById<ImageView>(R.id.iv_invite_friend).visibility = visibility
        if (AppInstance.account().hasOutSchoolLogin() == true){
            findViewById<ImageView>(R.id.iv_invite_friend).visibility = View.GONE
        }
    }

    /**
     * Same rule as the invite button: an out-school login always hides the rank area, whatever
     * visibility was asked for.
     */
    private fun setRlRankVisible(visibility: Int) {
        findViewById<ConstraintLayout>(R.id.cl_rank).visibility = visibility
        if (AppInstance.account().hasOutSchoolLogin() == true){
            findViewById<ConstraintLayout>(R.id.cl_rank).visibility = View.GONE
        }
    }

    /**
     * Fits the tab bar to the guide count. A count of 0 or 1 hides it, while 2 or 3 show that many
     * tabs titled from the guide entries. Larger counts match no branch and keep the current tab
     * views.
     */
    private fun handleGuideVideo() {
        if (mAiPreviewVideoGuideList.size == 0) {
            findViewById<LinearLayout>(R.id.ll_tab).visibility = View.GONE
            return
        } else {
            when (mAiPreviewVideoGuideList.size) {
                1 -> findViewById<LinearLayout>(R.id.ll_tab).visibility = View.GONE
                2 -> {
                    findViewById<LinearLayout>(R.id.ll_tab).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_tab1).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_tab2).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_tab3).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tab1).text = mAiPreviewVideoGuideList[0].getTitle()
                    findViewById<TextView>(R.id.tv_tab2).text = mAiPreviewVideoGuideList[1].getTitle()
                }
                3 -> {
                    findViewById<LinearLayout>(R.id.ll_tab).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_tab1).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_tab2).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.cl_tab3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tab1).text = mAiPreviewVideoGuideList[0].getTitle()
                    findViewById<TextView>(R.id.tv_tab2).text = mAiPreviewVideoGuideList[1].getTitle()
                    findViewById<TextView>(R.id.tv_tab3).text = mAiPreviewVideoGuideList[2].getTitle()
                }
            }
        }
        //只有一个视频Tab栏不显示
        if (mAiPreviewVideoGuideList.size == 1) {
            // With a single guide the divider line is hidden too, and the adapter is asked to
            // switch to its single-item sizing.
            findViewById<View>(R.id.v_line_one).visibility = View.GONE
            mGuideAapter?.needRestSize(true)
        }
        mGuideAapter?.notifyDataSetChanged()
    }

    /**
     * Created in bindView and used by the snap listener, the tab clicks and the lifecycle
     * callbacks.
     */
    internal var mGuideAapter: AiPreviewGuideAdapter? = null
    /**
     * -1 matches no real position, so the first settled scroll always restyles the tabs.
     */
    internal var lastSnapViewPosition = -1

    /**
     * Sets all three tabs to the normal style and hides their underlines, so exactly one can then
     * be selected.
     */
    private fun resetGuideTabStyle() {
        findViewById<TextView>(R.id.tv_tab1).isNormal()
        findViewById<TextView>(R.id.tv_tab2).isNormal()
        findViewById<TextView>(R.id.tv_tab3).isNormal()
        findViewById<TextView>(R.id.tv_tab_line1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab_line2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tab_line3).visibility = View.GONE
    }

    /**
     * Refreshes the intro text and highlights one tab. A type outside 0 to 2 leaves every tab
     * normal; with tag info present, type must be a valid index into the guide list.
     */
    internal fun setGuideTabStyle(type: Int) {
        resetGuideTabStyle()
        //设置视频介绍
        if (!mIsExistTagInfo) {
            mVideoInfo?.let {
                setVideoIntroInfo(it.getVideoIntro())
            }
        } else {
            setVideoIntroInfo(mAiPreviewVideoGuideList[type].getIntro())
        }
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_tab1).isSelect()
                findViewById<TextView>(R.id.tv_tab_line1).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.tv_tab2).isSelect()
                findViewById<TextView>(R.id.tv_tab_line2).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tab3).isSelect()
                findViewById<TextView>(R.id.tv_tab_line3).visibility = View.VISIBLE
            }
        }
    }

    private fun setVideoIntroInfo(introduce: String?) {
        // Returns quietly when the layout has no intro container.
        if (findViewById<LinearLayout>(R.id.ll_video_intro) == null) {
            return
        }
        // Clearing first lets repeated calls, such as tab switches, replace the old intro instead
        // of adding to it.
        findViewById<LinearLayout>(R.id.ll_video_intro).removeAllViews()
        if (introduce == null || introduce.length == 0) {
            return
        }
        var print_table_layout_view: View? = null
        var ll: LinearLayout? = null
        // Any "H" in the text switches to title-and-content format: after splitting on "H", odd
        // indices are titles and the following element holds that title's content lines.
        if (introduce.contains("H")) {
            val trainingGuide = introduce.split("H")
            var i = 1
            // For example "xHStepsH\r\nline1\r\nline2H" splits into
            // ["x","Steps","\r\nline1\r\nline2",""]; "Steps" becomes the title with rows "line1"
            // and "line2". Text before the first "H" is never shown.
            while (i < trainingGuide.size - 1) { //标题与内容交替出现
                //添加标题
                val titTextview = TextView(this)
                titTextview.textSize = 14F
                titTextview.setTextColor(Color.parseColor("#333333"))
                titTextview.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titTextview.text = trainingGuide[i]
                val plp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                plp.setMargins(0, DensityUtil.dip2px(this, 20F), 0, 0)
                titTextview.layoutParams = plp
                findViewById<LinearLayout>(R.id.ll_video_intro).addView(titTextview)
                //添加标题内容
                val titlecontent = trainingGuide[i + 1].split("\r\n")
                // Starts at index 1 because the content part begins right after the "H", so
                // splitting on "\r\n" leaves an empty or leading piece at index 0. Blank lines are
                // skipped.
                for (j in 1 until titlecontent.size) {
                    if (titlecontent[j] == "") {
                        continue
                    }
                    // Inflating with the container as parent but without attaching gives the row
                    // correct layout params; it is added explicitly below.
                    print_table_layout_view = layoutInflater.inflate(
                            R.layout.item_ai_coach_preview_video_intro,
                            findViewById<LinearLayout>(R.id.ll_video_intro),
                            false
                    )
                    ll = print_table_layout_view as LinearLayout
                    val my_introductionText = ll.findViewById<TextView>(R.id.tv_video_intro)
                    my_introductionText.setTextColor(Color.parseColor("#666666"))
                    my_introductionText.textSize = 14F
                    my_introductionText.text = titlecontent[j]
                    findViewById<LinearLayout>(R.id.ll_video_intro).addView(print_table_layout_view)
                }
                i += 2
            }
        } else {
            // Without "H" each non-empty "\r\n" line becomes one plain intro row.
            val introductionTexts = introduce.split("\r\n")
            for (introductionText in introductionTexts) {
                if (introductionText == "") {
                    continue
                }
                print_table_layout_view = layoutInflater.inflate(
                        R.layout.item_ai_coach_preview_video_intro,
                        findViewById<LinearLayout>(R.id.ll_video_intro),
                        false
                )
                ll = print_table_layout_view as LinearLayout
                val my_introductionText = ll.findViewById<TextView>(R.id.tv_video_intro)
                my_introductionText.setTextColor(Color.parseColor("#666666"))
                my_introductionText.textSize = 14F
                my_introductionText.text = introductionText
                findViewById<LinearLayout>(R.id.ll_video_intro).addView(print_table_layout_view)
            }
        }

    }

    private fun jump() {

        // A time limit wins over a count limit; with both at 0 training runs without limits. The
        // enum ordinal is what gets sent.
        val mode = when{
            limitTime > 0 -> TrainMode.MODEL_TIME_LIMIT.ordinal//时间限制模式
            limitNum > 0 -> TrainMode.MODEL_NUM_LIMIT.ordinal//数量限制模式
            else -> TrainMode.MODEL_NONE_LIMIT.ordinal//无限制模式
        }
        // The JSON keys must match SingleTrainBean's serialized field names, because the bean is
        // built by a Gson round trip below.
        val param = JSONObject()
        try {
            param.put("video_id", mVideoInfo?.getVideoId())
            param.put("match_id", 0)
            param.put("page_type",0)
            param.put("limit_time", limitTime)
            param.put("limit_num", limitNum)
            param.put("move_type", mVideoInfo?.getMoveType())
            param.put("difficulty", pattern)
            param.put("mode", mode)
            param.put("group_run_id", mVideoInfo?.getGroupRunId())
            param.put("from_source",0)
            // group_id is added only for an out-school login with a positive video id and a
            // positive group id from SchoolConfigUtil.
            if (AppInstance.account().hasOutSchoolLogin()) {
                val videoId = mVideoInfo?.getVideoId()?: 0
                if (videoId > 0) {
                    val groudId = SchoolConfigUtil.getGroupId(mVideoInfo?.getVideoId()?.toString())
                    if (groudId > 0) {
                        param.put("group_id", groudId)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // While face verification is pending, training is not started. The JSON parameters are
        // appended as "&param=" to the auth page URL, which is opened instead.
        if (mNeedFaceVerify) {
            showToast(getString(R.string.please_face_verify_first))
            if (ModuleHub.moduleMain() != null) {
                ModuleHub.moduleMain().toActivityWebDetail(this, mAuthPageUrl + "&param=" + param)
            }
            return
        }
        AICoachSingleTrainActivity.startActivity(
                this,
                GsonUtils.getGson().fromJson(param.toString(), SingleTrainBean::class.java)
        )
        // Sent only after training has been started; the face-verify branch above returns before
        // reaching it.
        Report.reportEventPriority(256, 9, 1, mPreviewId)
    }

    /**
     * 指定视频首次训练前弹出提示框
     *
     * @return true 可直接进入训练
     */
    private fun showGbtcDialog(): Boolean {

        // Only video id 17 can show this tip, and only while Configs.aiCoachTip is false. The
        // first call shows the dialog and returns false, so the dialog's buttons call jump; the
        // left button also sets aiCoachTip so the tip is skipped afterwards.
        if (mVideoInfo != null && mVideoInfo!!.getVideoId() == 17) {
            if (!Configs.getInstance().aiCoachTip) {
                // If a dialog was already created in this instance, the tip is not shown again and
                // training may start directly.
                if (dialog != null) {
                    return true
                }
                dialog = SportsDialog(this)
                if (dialog != null) {
                    dialog!!.show()
                    dialog!!.show()
                    dialog!!.setTitle(getString(com.talsaro.yuebase.R.string.warm_prompt))
                    dialog!!.setMessage(getString(R.string.string_gbtc_tip1))
                    dialog!!.setLeftButText(getString(R.string.string_gbtc_no_tip))
                    dialog!!.setRightButText(getString(com.talsaro.yuebase.R.string.sure))
                    dialog!!.setOnDialogClick(object : SportsDialog.OnDialogClick {
                        override fun onLeft() {
                            Configs.getInstance().aiCoachTip = true
                            jump()
                        }

                        override fun onRight() {
                            jump()
                        }
                    })
                }
            } else {
                return true
            }
            return false
        }
        return true
    }

    /**
     * 弹出运动目标设置框
     */

    private fun showGoalDialog() {
        // Goals exist only for the video type with loaded info, and only when at least one of
        // difficulty and duration can be switched.
        if (mPreviewType != TYPE_VIDEO_ID ||
            mVideoInfo == null
        ) {
            return
        }
        // For example, difficulty switch 0 with duration switch 1 still opens the dialog with only
        // the duration choice enabled.
        when (mVideoInfo?.getSwitchDifficulty()) {
            0 -> if (mVideoInfo?.getSwitchDuration() == 0) {
                return
            }
        }
        // The dialog also gets the face-verify state and auth URL, with "" in place of a null URL.
        val goalDialog: Dialog = AIGoalSettingDialog(
            this,
            mVideoInfo,
            mVideoInfo!!.getSwitchDifficulty() == 1,
            mVideoInfo!!.getSwitchDuration() == 1,
            mNeedFaceVerify,
            mAuthPageUrl ?: "",
            true
        )
        goalDialog.show()
    }

    /**
     * Always passes true, so immersion is adapted whatever the caller asked for.
     */
    override fun adaptImmersion(rootView: View, forceAdapt: Boolean) {
        super.adaptImmersion(rootView, true)
    }


    //设置页面是否显示底部黑条
    override fun hasNavigationBar(): Boolean {
        // false tells the base activity that this page has no bottom navigation bar.
        return false
    }

    private fun showSharePopup() {
        showProgress()
        // The progress shown here is dismissed in ydNetCallBack. With a null mVideoInfo the id
        // string would be "null", but bindView hides the invite button for course and dance.
        ShareLinkHelp.getShareInfo(ydNetCallBack, mVideoInfo?.getVideoId().toString())
    }

    /**
     * Extension used for unselected tabs: normal weight, 12sp, grey; it returns the receiver so
     * calls can be chained.
     */
    fun TextView.isNormal(): TextView {
        this.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        this.textSize = 12f
        this.setTextColor(this.resources.getColor(com.talsaro.yuebase.R.color.color_666666))
        return this
    }

    /**
     * Selected-tab style: bold, 14sp, darker color; paired with isNormal through
     * resetGuideTabStyle.
     */
    fun TextView.isSelect(): TextView {
        this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        this.textSize = 14f
        this.setTextColor(this.resources.getColor(R.color.color_333333))
        return this
    }

    /**
     * 监听人脸检测
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceVerifyEvent?) {
        // Delivered on the main thread because of the subscription registered in onCreate; the
        // next jump will then open training instead of the auth page.
        mNeedFaceVerify = false//人脸验证完成，不再需要验脸
    }

    override fun onResume() {
        super.onResume()
        // The tip bubble shows only once; after the user has been away it is hidden.
        if (isSetGoalTipsShown) {
            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
        }

        // Returning to the page resets the start button to its clickable, full, start-text state
        // for the three trainable types, which also clears a button disabled by the dance branch.
        when (mPreviewType) {
            TYPE_VIDEO_ID,
            TYPE_COURSE_ID,
            TYPE_DANCE_ID -> {
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise)
                        .setText(getString(R.string.start_training))
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setProgress(100)
            }
            else -> {
            }
        }
        if (ModuleHub.moduleCoach() != null) {
            ModuleHub.moduleCoach().retryUploadRecord()
        }
        // Re-reads the stored goal on every resume, so the labels and the limits passed to jump
        // follow whatever value is stored now.
        if (mVideoInfo != null && (mVideoInfo!!.getSwitchDifficulty() != 0 || mVideoInfo!!.getSwitchDuration() != 0)) {
            setSportGoal()
        }
        // Rebinding the guide items on resume goes with the adapter's onPause call in onPause.
        mGuideAapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Lets the guide adapter react to the page going to the background.
        mGuideAapter?.onPause()
    }

}
