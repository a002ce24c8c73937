/*
 * Shows a preview page for a CPR training video: it loads the video's details from the network,
 * plays the preview clip with optional coach audio, and opens the recording screen from the start
 * control. onCreate reads the intent extras, then init sets the video preview type, binds the
 * views and calls getCPRVideoInfo, whose callback fills the page through handleReminderView. Sound
 * comes from one of two sources chosen in handleReminderView, and playVoice, muteVoice and
 * onResume all read mNeedVideoVoice and mIsPlayingVoice to decide which one to unmute. The course
 * and dance paths gather resource URLs into mUrlList for the download helper, and checkFile
 * compares each file with a server MD5 before goSport opens the trainer. A face-verification flag
 * from the cheat-detect response makes jump open an auth web page instead of training, until a
 * FaceVerifyEvent clears it.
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
import android.widget.FrameLayout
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
import com.talsaro.fitness.aicoach.bean.BeatInfo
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
import com.talsaro.fitness.aicoach.share.ShareLinkHelp
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.aicoach.utils.MultiResourcesDownloadHelper
import com.talsaro.fitness.aicoach.utils.SchoolConfigUtil
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.fitness.aicoach.utils.VoiceUtil
import com.talsaro.fitness.aicoach.view.AICoachCourseTrainActivity
import com.talsaro.fitness.aicoach.view.AICoachDanceTeachingActivity
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.aicoach.widget.CPRVideoView
import com.talsaro.fitness.aicoach.widget.ImageOverlapView
import com.talsaro.fitness.aicoach.widget.UpdateProgressButton
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.ui.widget.DialogClickListener
import com.talsaro.fitness.base.ui.widget.SportsDialog
import com.talsaro.fitness.base.controller.config.NetConfig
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
import kotlin.math.ceil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CPRPreviewActivity : ActivitySportBase() {

    companion object {
        /**
         * Values carried in the "type" extra; onCreate falls back to TYPE_VIDEO_ID when the extra
         * is missing, and init sets TYPE_VIDEO_ID in any case.
         */
        const val TYPE_VIDEO_ID = 1 //视频id
        const val TYPE_COURSE_ID = 2 //课程id
        const val TYPE_PLAIN_VIDEO_ID = 3  //自由训练id
        const val TYPE_DANCE_ID = 4  // 舞蹈Id

        private const val TAG = "AICoachPreviewActivity"

        /**
         * Passes the type and id under the keys "type" and "id", the same keys onCreate reads
         * back.
         */
        fun open(context: Context, type: Int, id: Int) {
            val intent = Intent(context, CPRPreviewActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

        /**
         * Starts the page with no extras, so onCreate reads type 1 and id 0 from its defaults.
         */
        fun open(context: Context) {
            val intent = Intent(context, CPRPreviewActivity::class.java)
            context.startActivity(intent)

        }
    }

    /**
     * Chooses the branch taken by bindView, handleReminderView, startClick and goSport; compared
     * against the companion constants.
     */
    private var mPreviewType: Int = 0//判断是哪种训练
    /**
     * Id of the previewed item, sent with the report events and used by the sport-info and dance
     * requests.
     */
    private var mPreviewId: Int = 0
    private var mAICoachNetWork: AICoachNetWork? = null
    /**
     * Downloads the URL set that startClick gathers in mUrlList; created at the end of init.
     */
    private var multiResourcesDownloadHelper : MultiResourcesDownloadHelper? = null//资源下载

    /**
     * Rank page URL taken from the sport info response.
     */
    private var mRankUrl: String? = null
    /**
     * Set once the preview MediaPlayer reports prepared; onPause only releases the video view
     * after this.
     */
    private var prepared: Boolean = false
    /**
     * Set when the coach voice player has prepared and started; onResume restarts that player only
     * after this.
     */
    private var preparedVoice: Boolean = false
    /**
     * Filled by getCPRVideoInfo or getVideoInfo and read by handleReminderView, showGbtcDialog,
     * showSharePopup and jump.
     */
    private var mVideoInfo: AICoachMainInfo.Infos.VideoInfos? = null //选中视频的课程信息
    private var mCourseInfo: AICoachCourseInfo? = null //选中课程的课程信息
    private var mDanceInfo: AICoachDanceInfo? = null  // 舞蹈课程信息
    /**
     * True while the user has sound on; the page starts muted because handleReminderView ends with
     * muteVoice.
     */
    private var mIsPlayingVoice: Boolean = false//是否在播放声音
    /**
     * Separate looping player for the coach audio; created only when handleReminderView decides
     * audio_url needs its own player.
     */
    private var mVoicePlayer: CoachVoicePalyer? = null//用于播放教练语音
    private var mVideoUrl: String? = null
    private var isSetGoalTipsShown: Boolean = false

    /* 防作弊 */
    private var mNeedFaceVerify = false
    /**
     * Web page opened by jump while mNeedFaceVerify is true; the training parameters are appended
     * to it.
     */
    private var mAuthPageUrl: String? = ""

    /**
     * Set by a compare task that finds a missing or mismatched file; read at the start of each
     * compare task.
     */
    private var mTaskCanceled = false

    /**
     * The reminder built by showGbtcDialog; while it is non-null, showGbtcDialog returns true
     * without building another.
     */
    var dialog: SportsDialog? = null

    /**
     * De-duplicated http/https resource URLs for the current course or dance; cleared and refilled
     * on each successful info request, then read by both the download helper and checkFile.
     */
    private var mUrlList: MutableSet<String> = HashSet()

    /**
     * True when the video's own sound track is the audio source; false when the coach voice player
     * carries the sound and the video always plays muted.
     */
    private var mNeedVideoVoice:Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cpr_preview)
        mPreviewType = intent.getIntExtra("type", 1)
        mPreviewId = intent.getIntExtra("id", 0)
        init()
        // Registration lets onEvent receive FaceVerifyEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
        if (mPreviewType == TYPE_DANCE_ID) {
            DanceTrainingReport.previewPageShow(mPreviewId)
        }
        //上报courseId
        if (mPreviewType == TYPE_COURSE_ID) {

            CoachReport.reportCourseId(38, mPreviewId)
        }

    }


    private fun init() {
        // Sizes the video frame to 16:9 of the screen width with integer division, e.g. a 1080 px
        // wide screen gives 1080 * 9 / 16 = 607 px.
        findViewById<FrameLayout>(R.id.framelayout_cpr).layoutParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16
        // Replaces the type read from the intent, so bindView and every later branch take the
        // video path whatever was passed to open.
        mPreviewType = TYPE_VIDEO_ID
        bindView()
        mAICoachNetWork = AICoachNetWork(this)
        // The request is asynchronous; its callback calls handleReminderView, which relies on the
        // views bound above.
        getCPRVideoInfo()
        multiResourcesDownloadHelper = MultiResourcesDownloadHelper(this)
    }

    /**
     * Shows or hides the rank row, course details and invite button and sets the start button
     * label per preview type; the set-goal button is hidden for every type.
     */
    private fun bindView() {
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                findViewById<RelativeLayout>(R.id.rl_rank).visibility = View.GONE
                findViewById<LinearLayout>(R.id.course_information).visibility = View.GONE
                findViewById<TextView>(R.id.btn_invite_friend).visibility = View.GONE
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.take_evidence))
            }
            TYPE_COURSE_ID, TYPE_DANCE_ID -> {
                findViewById<RelativeLayout>(R.id.rl_rank).visibility = View.GONE
                findViewById<LinearLayout>(R.id.course_information).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_invite_friend).visibility = View.GONE
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.start_training))
            }
            TYPE_PLAIN_VIDEO_ID -> {
                findViewById<RelativeLayout>(R.id.rl_rank).visibility = View.GONE
                findViewById<LinearLayout>(R.id.course_information).visibility = View.GONE
                findViewById<TextView>(R.id.btn_invite_friend).visibility = View.GONE
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.return_training))
            }
        }

        findViewById<TextView>(R.id.btn_set_goal).visibility = View.GONE
        // The surface listener is set here, before handleReminderView calls playVideo on this
        // view.
        findViewById<CPRVideoView>(R.id.svv_preview).setSurfaceTextureListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Toggles coach sound; the last report argument is 1 when sound is turned on and 0 when it
        // is muted.
        findViewById<SimpleDraweeView>(R.id.iv_music).setOnClickListener {
            if (!mIsPlayingVoice) {
                playVoice()
                Report.reportEventPriority(237, 19, 1, mPreviewId, 1)
            } else {
                muteVoice()
                Report.reportEventPriority(237, 19, 1, mPreviewId, 0)
            }
        }
    }

    /**
     * 获取CPR视频
     */
    private fun getCPRVideoInfo() {
        // On success the "data" object is parsed into a new VideoInfos and shown through
        // handleReminderView; on failure the message is shown and the page closes, since there is
        // nothing to preview.
        mAICoachNetWork?.getCPRInfo({ result ->
            if (result.ok()) {
                val jsonObject = result.data().optJSONObject("data")
                mVideoInfo = AICoachMainInfo.Infos.VideoInfos()
                mVideoInfo!!.parseJson(jsonObject)
                handleReminderView()//显示训练信息
            } else {
                showToast(result.msg())
                finish()
            }
        })
    }

    private fun downloadAiModel(previewId: Int) {
        // Asks the shared model config to fetch the model for this video id; nothing is returned
        // here.
        AiCoachModelConfig.getInstance().downLoadModelByVideoId(previewId)
    }

    /**
     * 获取防作弊检测信息
     */
    private fun getCheatDetectInfo(videoId: Int) {
        mAICoachNetWork?.getCheatDetectInfo(videoId, object : TrainingModel.OnNetListener<AICoachCheatDetectInfo> {
            // A failed request shows the message and closes the page.
            override fun onFail(errMsg: String) {
                showToast(errMsg)
                finish()
            }

            // Only a "face" entry with status 1 and hasAuth 0 turns on mNeedFaceVerify; if several
            // match, the last one's authPageUrl is kept. A null switchDetect list returns before
            // any video or sport info is requested, while a null data object still goes on to
            // request them.
            override fun onSuccess(data: AICoachCheatDetectInfo?) {
                if (data != null) {
                    val switchDetect = data.switchDetect ?: return
                    for (info in switchDetect) {
                        if (info == null || "face" != info.detectName || info.status == null) {
                            continue
                        }
                        if (info.status != 1 || info.hasAuth == null) {
                            continue
                        }
                        if (info.hasAuth != 0) {
                            continue
                        }
                        mNeedFaceVerify = true
                        mAuthPageUrl = info.authPageUrl
                    }
                }
                if (mPreviewType == TYPE_VIDEO_ID) {
                    getVideoInfo(videoId)
                    getSportInfo()
                }
            }
        })
    }

    private fun getDanceInfo(danceId: Int) {
        // Stores the dance info and refreshes the page; an error message closes the page.
        mAICoachNetWork?.getAICoachDanceInfo(danceId, { dance ->
            mDanceInfo = dance
            handleReminderView()
        }, {
            showToast(it)
            finish()
        })
    }

    private fun getCourseInfo(courseId: Int) {
        // Stores the course info and refreshes the page; an error message closes the page.
        mAICoachNetWork?.getAICoachCourseInfo({ courseInfo ->
            mCourseInfo = courseInfo
            handleReminderView()
        }, {
            showToast(it)
            finish()
        }, courseId)
    }

    private fun getVideoInfo(videoId: Int) {
        mAICoachNetWork?.getInfoById(videoId) {
            if (it.ok()) {
                val videoArray = it.data().optJSONArray("infos")
                // Only the first element of "infos" is used; a missing or empty array leaves
                // mVideoInfo and the page unchanged.
                if (videoArray != null && videoArray.length() != 0) {
                    val obj = videoArray.optJSONObject(0)
                    if (obj != null) {
                        mVideoInfo = AICoachMainInfo.Infos.VideoInfos()
                        mVideoInfo!!.parseJson(obj)
                        if (!isFinishing)
                            handleReminderView()
                    }
                }
            } else {
                showToast(it.msg())
                finish()
            }
        }

    }

    private fun getSportInfo() {
        // Fills the rank row from the "info" object; the callback does nothing once the page is
        // finishing or "info" is missing, and a failed response hides the row.
        mAICoachNetWork?.getSportInfo(mPreviewId, 0) {
            if (isFinishing)
                return@getSportInfo
            if (it.ok()) {
                val info = it.data().optJSONObject("info") ?: return@getSportInfo
                //打卡次数
                val sport_cnt = info.optInt("sport_cnt")
                //点赞数
                val like_num = info.optInt("like_num")
                //本周排名
                val my_week_rank = info.optInt("my_week_rank")
                mRankUrl = info.optString("rank_url")
                //最高记录
                mVideoInfo?.apply {
                    // Copies the high record onto the current video info, when one is loaded, so
                    // later screens can read it from there.
                    highRecord = info.optInt("high_record")
                }
                // Records the current time as the report manager's start time each time sport info
                // succeeds.
                ReportManager.getsInstance().startTime = System.currentTimeMillis()
                //用于存放头像url
                val idList = ArrayList<String>()
                // Each element is cast to a String id, converted to a Long and turned into an
                // avatar URL; an element that throws JSONException is logged and skipped.
                val arr = info.optJSONArray("top_user_ids")
                if (arr != null) {
                    if (arr.length() > 0) {
                        for (i in 0 until arr.length()) {
                            var id: String
                            try {
                                id = arr.get(i) as String
                                val avatar_url = NetConfig.getUserAvatar160Url(id.toLong())
                                idList.add(avatar_url)
                                YDLog.logDebeg(TAG, "ids:" + id)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

                // Missing keys read as 0 through optInt, e.g. sport_cnt 12 shows "打卡12次" and an
                // absent count shows "打卡0次".
                findViewById<TextView>(R.id.tv_daka_time).text = "打卡" + sport_cnt + "次"
                findViewById<TextView>(R.id.tv_praise).text = "收到" + like_num + "赞"
                findViewById<TextView>(R.id.tv_rank).text = "本周" + my_week_rank + "名"
                // With no avatar URLs the overlap view keeps its previous content.
                if (idList.size > 0) {
                    findViewById<ImageOverlapView>(R.id.pile_layout).setData(idList)
                }

            } else {
                findViewById<RelativeLayout>(R.id.rl_rank).visibility = View.GONE
            }
        }

    }


    private fun gotoIntent() {

        // showGbtcDialog returns false while its dialog waits for a choice; the dialog's confirm
        // button then calls jump itself, so jump still runs once.
        if (showGbtcDialog()) {
            jump()
        }

    }

    private fun showSharePopup(){
        // The progress indicator stays up until ydNetCallBack runs, which dismisses it whatever
        // the result.
        showProgress()
        ShareLinkHelp.getShareInfo(ydNetCallBack, mVideoInfo?.videoId.toString())

    }

    /**
     * On success the "info" title is passed on as the share text; any other result shows a short
     * network error toast.
     */
    private val ydNetCallBack: YDNetWorkBase.YDNetCallBack = YDNetWorkBase.YDNetCallBack { result ->
        dismissProgress()
        if (result.ok()) {
            val info: JSONObject = result.data().optJSONObject("info")
            val icon_url = info.optString("icon_url")
            val link_url = info.optString("link_url")
            val sub_title = info.optString("sub_title")
            val title = info.optString("title")
            gotoSharePopwindow(icon_url, link_url, sub_title, title, this)
        } else showToast("net error ")
    }

    /**
     * The content argument is copied into every platform's title and content, and the share card
     * uses link_url as its target with the bundled share logo as its image.
     */
    private fun gotoSharePopwindow(icon_url: String, link_url: String, sub_title: String, content: String, context: Context) {


        val shareContentImp = ShareContentImp()
        shareContentImp.weChatShareTitle = content
        shareContentImp.weChatShareContent = content
        shareContentImp.timeLineShareTitle = content
        shareContentImp.timeLineShareContent = content
        shareContentImp.qqShareTitle = content
        shareContentImp.qqShareContent = content
        shareContentImp.qZoneShareTitle = content
        shareContentImp.qZoneShareContent = content
        shareContentImp.weiboShareContent = content
        val bitmap = BitmapFactory.decodeResource(context.resources, com.talsaro.yuebase.R.drawable.share_logo)
        ActivitySharePopupWindow.share(this, YDShareHelper(shareContentImp, link_url, "", bitmap, false), true, "ai_coach_invite", mPreviewId)
    }

    /**
     * Returns true when the caller may jump at once: for any video id other than 17, after the
     * user chose not to be reminded, or when a dialog already exists. Otherwise it shows the
     * reminder and returns false; the left button stores the no-reminder choice without jumping,
     * and the right button dismisses and jumps. The right button leaves dialog set, so later calls
     * on this page skip the reminder.
     */
    private fun showGbtcDialog(): Boolean {
        if (mVideoInfo?.videoId != 17 || Configs.getInstance().aiCoachTip ) {
            return true
        }

        if (dialog != null) {
            return true
        }
        dialog = SportsDialog(this)
        dialog!!.show()
        dialog!!.show()
        dialog!!.setTitle(getString(com.talsaro.yuebase.R.string.warm_prompt))
        dialog!!.setMessage(getString(R.string.string_gbtc_tip1))
        dialog!!.setLeftButText(getString(R.string.string_gbtc_no_tip))
        dialog!!.setRightButText(getString(com.talsaro.yuebase.R.string.sure))
        dialog!!.setOnDialogClick(object : DialogClickListener {
            override fun onLeftClick() {
                Configs.getInstance().aiCoachTip = true
                dialog!!.dismiss()
                dialog = null
            }

            override fun onRightClick() {
                dialog!!.dismiss()
                jump()

            }
        })

        return false
    }

    fun checkFile(){
        // Runs one MD5 comparison per URL in mUrlList on a background thread and waits for all of
        // them. An empty set gives an empty whenAll, which completes at once and leads straight to
        // goSport.
        Task.call({
            var task:MutableList<Task<Void>> = mutableListOf()
            for (url in mUrlList){
                task.add(getCompareTask(url))
            }
            val allTask = Task.whenAll(task)
            allTask.waitForCompletion()
            // Rethrowing marks the outer task faulted, which the continuation treats as a failed
            // check.
            if (allTask.isFaulted) throw allTask.error
            task
        },Task.BACKGROUND_EXECUTOR).continueWith({
            // On the UI thread, any mismatch restarts startClick to fetch and download the
            // resources again; a clean pass opens the trainer through goSport.
            if (it.isFaulted){
                YDLog.logInfo("AICoachPreviewActivity", "Exception : startClick（）重新下载")
                startClick()
            }else if (it.isCompleted){
                goSport()
                YDLog.logInfo("AICoachPreviewActivity", "isCompleted : goSport（）")
            }else{
                YDLog.logInfo("AICoachPreviewActivity", "isCompleted : else  ==============）")
            }


        }, Task.UI_THREAD_EXECUTOR)
    }

    //比对本地文件与服务端的MD5，不一致时删除文件并标记任务取消
    private fun getCompareTask(url: String): Task<Void> {
        val cancelTokenSource = CancellationTokenSource()
        // The callable blocks on tcs until the MD5 callback answers, so each compare holds a
        // background thread while it waits.
        return Task.callInBackground<Void>({
            if (mTaskCanceled) {
                cancelTokenSource.cancel()
            }
            val tcs = TaskCompletionSource<Void>()
            // Without a network object the task completes at once and the file counts as matching.
            if (mAICoachNetWork == null) tcs.setResult(null)
            mAICoachNetWork?.getFileMD5(url) { result ->
                if (result.ok()) {
                    val fileMd5 = GsonUtils.getGson().fromJson(result.data().toString(), FileMd5Bean::class.java).component2()
                    val filePath = AICoachUtils.getExternalVideoDir(this@CPRPreviewActivity, url)
                    val file = File(filePath)
                    val localFileMd5 = AICoachUtils.getFileMD5(file)
                    YDLog.logInfo("AICoachPreviewActivity", "filePath : $filePath   / fileMd5 : $fileMd5    / localFileMd5 : $localFileMd5")
                    // && binds tighter than ||, so the file fails when it is missing, or when its
                    // local MD5 could be read and differs from the server's; an existing file
                    // whose MD5 comes back null passes. Example: server "a1", local "b2" gives a
                    // deleted file and an error.
                    if (!file.exists() || localFileMd5 != null && fileMd5 != localFileMd5) {
                        if (file.exists()) {
                            file.delete()
                        }
                        ToastUtil.showShort("资源下载不完整，重新下载")
                        mTaskCanceled = true
                        tcs.setError(Exception())
                    }
                }
                // Completes the task for a matching file or a failed MD5 request; after setError
                // above this call has no effect, so the error stands.
                tcs.trySetResult(null)
            }
            tcs.task.waitForCompletion()
            // Rethrows so the whenAll in checkFile sees this task as faulted.
            if (tcs.task.isFaulted) throw tcs.task.error
            null
        }, cancelTokenSource.token)
    }

    /**
     * Makes the start button clickable again, then opens the trainer with the course id and the
     * first video's move type. The returns inside run leave goSport itself, so missing data opens
     * nothing while the button stays clickable.
     */
    private fun goSport() {

        //启动训练开启开关按钮
        findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true

        if (mPreviewType == TYPE_DANCE_ID) {
            mDanceInfo?.run {

                val resList = this.beatInfoList ?: return
                if (resList.isEmpty()) return
                // For dances the move type comes from the first video of the first beat.
                val videoInfoList = (resList[0] as BeatInfo).videoInfoList ?: return
                if (videoInfoList.isNullOrEmpty()) return

                val trainBean = CourseTrainBean(this.courseId!!, videoInfoList[0].moveType)

                AICoachDanceTeachingActivity.startActivity(this@CPRPreviewActivity, trainBean)

            }



        } else if (mPreviewType == TYPE_COURSE_ID) {
            mCourseInfo?.run {
                if (courseId == null || videoInfoList.isNullOrEmpty()) return
                // courseId was checked for null just above, so the non-null assertion holds at
                // this point.
                val trainBean = CourseTrainBean(courseId!!, videoInfoList[0].moveType)
                AICoachCourseTrainActivity.startActivity(this@CPRPreviewActivity, trainBean)
            }
        }

    }

    /**
     * 跳转
     */
    fun jump() {
        // Builds the single-training parameters as JSON; org.json drops a key whose value is null,
        // so absent video fields keep their SingleTrainBean defaults after the Gson parse below.
        val jo = JSONObject()
        try {
            jo.put("video_id", mVideoInfo?.videoId)
            jo.put("match_id", 0)
            jo.put("page_type", 0)
            jo.put("limit_time", 0)
            jo.put("move_type", mVideoInfo?.moveType)
            jo.put("difficulty", mVideoInfo?.pattern)
            jo.put("mode", mVideoInfo?.mode)
            jo.put("group_run_id", mVideoInfo?.groupRunId)
            jo.put("from_source", 0)

            // group_id is added only for an out-of-school login with a positive video id and a
            // positive group id from SchoolConfigUtil.
            if (AppInstance.account().hasOutSchoolLogin()) {
                if ((mVideoInfo?.videoId ?: 0) > 0) {
                    val group_id = SchoolConfigUtil.getGroupId(mVideoInfo?.videoId?.toString())
                    if (group_id > 0) {
                        jo.put("group_id", group_id)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        //防作弊
        if (mNeedFaceVerify) {
            // While verification is pending the user goes to the auth page instead of training;
            // onEvent clears the flag so the next jump starts training.
            showToast(getString(R.string.please_face_verify_first))
            // The training parameters are passed to the verification page as the JSON text
            // appended after "&param=". The auth URL is expected to already carry a query string.
            ModuleHub.moduleMain().toActivityWebDetail(this, "$mAuthPageUrl&param=$jo")
        } else {
            // The same JSON keys become the train bean's fields through Gson.
            val singleTrainBean = GsonUtils.getGson().fromJson(jo.toString(), SingleTrainBean::class.java)
            AICoachSingleTrainActivity.startActivity(this, singleTrainBean)
            Report.reportEventPriority(256, 9, 1, mPreviewId)
        }

    }


    /**
     * Releases the video view only if it was prepared and is playing; onResume starts it again
     * from mVideoUrl. The voice player is only paused, so onResume can restart it.
     */
    override fun onPause() {
        super.onPause()
        if (prepared&&findViewById<CPRVideoView>(R.id.svv_preview).isPlaying()) {
            findViewById<CPRVideoView>(R.id.svv_preview).release()
        }
        if (mVoicePlayer != null && mVoicePlayer!!.isPlaying()) {
            mVoicePlayer!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(mVideoUrl)) {
           // Muted unless the video track is the sound source and the user has sound on, e.g.
           // mNeedVideoVoice true and mIsPlayingVoice false gives true || ... = muted.
           playVideo(mVideoUrl,!mNeedVideoVoice || !mIsPlayingVoice, true, 5)
        }
        if (mVoicePlayer != null && preparedVoice && !mVoicePlayer!!.isPlaying()) {
            mVoicePlayer!!.start()
        }
        if (isSetGoalTipsShown) {
            findViewById<RelativeLayout>(R.id.set_goal_tips).visibility = View.GONE
        }
    }

    override fun hasNavigationBar(): Boolean {
        return false
    }

    /**
     * Fills the page from the info object that matches mPreviewType, wires the start controls,
     * builds the tips list, sets up audio and starts the preview. It returns at once when the page
     * is finishing, since network callbacks call it.
     */
    private fun handleReminderView() {
        //页面已结束
        if (isFinishing) return

        var videoIntro: String? = ""
        var audio_url: String? = ""
        when (mPreviewType) {
            TYPE_VIDEO_ID -> {
                mVideoInfo?.run {
                    videoIntro = this.videoIntro
                    audio_url = this.audio_url
                    mVideoUrl = videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = videoName
                }

                // The start control reads mVideoUrl and mVideoInfo when tapped, and an unset URL
                // is passed as an empty string.
                findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
                    val videoUrl = mVideoUrl ?: ""
                    CPRRecordActivity.startActivity(this, videoUrl, mVideoInfo!!.videoName)
                }
            }
            TYPE_COURSE_ID -> {
                mCourseInfo?.run {
                    videoIntro = courseIntro
                    mVideoUrl = videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = courseName
                    courseDuration?.let {
                        // Rounds seconds up to whole minutes, e.g. courseDuration 125 gives 125 /
                        // 60.0 = 2.08, shown as 3.
                        findViewById<TextView>(R.id.course_total_time).text = String.format(getString(R.string.format_some_minute), ceil(it / 60.0).toInt())
                    }
                    findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_group), courseActionCnt)
                    findViewById<TextView>(R.id.course_member_num).text = String.format(getString(R.string.format_some_people_join), joinCnt)
                    // A null courseId reaches the adapter as 0.
                    val adapter = AiCourseMainAdapter(courseId ?: 0)
                    adapter.setNewData(videoInfoList)
                    findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this@CPRPreviewActivity, LinearLayoutManager.HORIZONTAL, false)
                    findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    startClick()
                }
            }
            TYPE_PLAIN_VIDEO_ID -> {
                mVideoInfo?.run {
                    videoIntro = this.videoIntro
                    audio_url = this.audio_url
                    mVideoUrl = videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = videoName
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    finish()
                }
            }
            TYPE_DANCE_ID -> {
                mDanceInfo?.run {
                    videoIntro = courseIntro
                    mVideoUrl = videoUrl
                    findViewById<TextView>(R.id.tv_video_name).text = courseName
                    courseDuration?.let {
                        findViewById<TextView>(R.id.course_total_time).text = String.format(getString(R.string.format_some_minute), ceil(it / 60.0).toInt())
                    }
                    // Counts beats in groups of eight: 16 shows "2个", 5 shows "半个", 20 shows
                    // "2个半"; 0 takes the first branch and shows "0个".
                    beatCnt?.let { beat ->
                        if (beat % 8 == 0) {
                            findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_eight_beat), "${beat / 8}个")
                        } else if (beat / 8 == 0) {
                            findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_eight_beat), "半个")
                        } else {
                            findViewById<TextView>(R.id.course_action_num).text = String.format(getString(R.string.format_some_eight_beat), "${beat / 8}个半")
                        }
                    }
                    findViewById<TextView>(R.id.course_member_num).text = String.format(getString(R.string.format_some_people_join), joinCnt)
                }
                findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setOnClickListener {
                    startClick()
                }
            }
        }
        if (!videoIntro.isNullOrEmpty()) {

            // "mmHg" is swapped for "||||" before splitting on "H" so the unit's capital H is not
            // taken as a title marker; the swap is undone when a line is shown.
            val goalTip = videoIntro!!.replace("mmHg", "||||");
            //解析训练小贴士中以H分隔的标题
            if (goalTip.contains("H")) {
                // Titles sit at odd indexes and each title's body is the next element, e.g.
                // "xHTipsH\r\nStep one\r\nStep two" splits into ["x", "Tips", "\r\nStep
                // one\r\nStep two"].
                val goalIntro = goalTip.split("H")//数组从0开始，奇数是标题偶数是内容
                // The range 1..size-2 step 2 keeps goalIntro[i + 1] in bounds, so a trailing title
                // with no body is dropped; in the example only i = 1 runs and "Tips" becomes the
                // heading.
                for (i in 1..goalIntro.size - 2 step 2) {
                    val textView = TextView(this)
                    textView.textSize = 18F
                    textView.setTextColor(Color.parseColor("#FF333333"))
                    textView.text = goalIntro[i]
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.setMargins(0, DensityUtil.dip2px(this, 20F), 0, 0)
                    textView.layoutParams = layoutParams
                    findViewById<LinearLayout>(R.id.ll_video_intro).addView(textView)

                    // The segment before the first "\r\n" is skipped because j starts at 1, and
                    // the first empty segment ends the list; in the example the rows are "Step
                    // one" and "Step two".
                    val split = goalIntro[i + 1].split("\r\n")
                    for (j in 1 until split.size) {
                        if (TextUtils.isEmpty(split[j])) {
                            break
                        }
                        val layout = layoutInflater.inflate(R.layout.item_ai_coach_preview_video_intro, findViewById<LinearLayout>(R.id.ll_video_intro), false) as LinearLayout
                        val content = layout.findViewById<TextView>(R.id.tv_video_intro)
                        content.setTextColor(Color.parseColor("#FF666666"))
                        if (split[j].contains("||||")) {
                            content.text = split[j].replace("||||", "mmHg");
                        } else {
                            content.text = split[j]
                        }

                        findViewById<LinearLayout>(R.id.ll_video_intro).addView(layout)
                    }
                }
            } else {
                // Without H markers every "\r\n" line, empty ones included, becomes an intro row.
                for (i in goalTip.split("\r\n")) {
                    val layout = layoutInflater.inflate(R.layout.item_ai_coach_preview_video_intro, findViewById<LinearLayout>(R.id.ll_video_intro), false) as LinearLayout
                    val content = layout.findViewById<TextView>(R.id.tv_video_intro)
                    content.setTextColor(Color.parseColor("#FF666666"))
                    content.text = i
                    findViewById<LinearLayout>(R.id.ll_video_intro).addView(layout)
                }
            }
        }

        // When checkneedVoice accepts audio_url, sound moves to a separate looping player that
        // starts silent, and the video is played muted from then on.
        if(VoiceUtil.checkneedVoice(audio_url)){
            try {
                mNeedVideoVoice = false
                mVoicePlayer = CoachVoicePalyer()
                mVoicePlayer?.let {
                    it.setDataSource(ShadowApp.context(), Uri.parse(audio_url))
                    it.setVolume(0f, 0f)
                    // The player starts only once prepared; preparedVoice then lets onResume
                    // restart it.
                    it.prepare { mp ->
                        it.isLooping = true
                        it.start()
                        preparedVoice = true
                    }
                }
            } catch (e: IOException) {
                // An IOException while setting the source leaves mVoicePlayer created but not
                // prepared, so onResume will not start it.
                e.printStackTrace()
            }

        }

        try {
           // Up to five attempts, each retry made from playVideo's error handler.
           playVideo(mVideoUrl,!mNeedVideoVoice,true,5)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Leaves the page muted after setup, matching the mute icon, whichever audio source was
        // chosen.
        muteVoice()
    }

    /**
     * Unmutes only the current sound source: the video when mNeedVideoVoice is true, otherwise the
     * coach voice player.
     */
    private fun playVoice() {
        mIsPlayingVoice = true
        findViewById<SimpleDraweeView>(R.id.iv_music).setImageResource(R.mipmap.ic_ai_coach_volume_full)
        if(mNeedVideoVoice){
            findViewById<CPRVideoView>(R.id.svv_preview).setVolume(1f, 1f)

        }else{
            mVoicePlayer?.setVolume(1f,1f)
        }


    }

    /**
     * Mirrors playVoice: clears the flag, shows the mute icon and silences the same source.
     */
    private fun muteVoice() {
        mIsPlayingVoice = false
        findViewById<SimpleDraweeView>(R.id.iv_music).setImageResource(R.mipmap.ic_ai_coach_volume_mute)
        if(mNeedVideoVoice){
            findViewById<CPRVideoView>(R.id.svv_preview).setVolume(0f, 0f)
        }else{
            mVoicePlayer?.setVolume(0f,0f)
        }
    }

    //来到训练开始事件
    private fun startClick() {
        // Video type: reports the start and goes through the reminder check to jump. Course and
        // dance: fetch fresh info, collect each http/https resource URL into mUrlList and hand the
        // set to the download helper, relabelling the button as downloading.
        if (mPreviewType == TYPE_VIDEO_ID) {
            Report.reportEventPriority(256, 3, 1, mPreviewId)
            CoachReport.reportVideoId(2, mPreviewId)
            gotoIntent()
        } else if (mPreviewType == TYPE_COURSE_ID) {
            //请求下载接口
           TrainingModel.getInstance().getCourseInfo(mCourseInfo?.courseId
                    ?: 0, object : TrainingModel.OnNetListener<AICoachCourseInfo> {
                   // A failed request makes the button clickable again so the user can retry.
                   override fun onFail(errMsg: String) {
                       /* 下载接口停止 */
                       findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = true
                       showToast(getString(R.string.network_error))

                   }

                   override fun onSuccess(data: AICoachCourseInfo?) {
                       // Clearing first keeps URLs from an earlier attempt, such as a retry after
                       // checkFile, out of this set.
                       mUrlList.clear()
                       //课程URL
                        addUrl(mUrlList,data?.videoUrl ?: "")
                       data?.videoInfoList?.run {
                           if(this.isNotEmpty()){
                               for (item:AICoachMainInfo.Infos.VideoInfos in this){
                                   addUrl(mUrlList,item.videoUrl)
                                   addUrl(mUrlList,item.promptTone)
                                   addUrl(mUrlList,item.audio_url)
                               }
                           }
                       }
                       multiResourcesDownloadHelper?.downloadResources(mUrlList)
                       findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.download_training_resource))
                   }
               })
        } else if (mPreviewType == TYPE_DANCE_ID) {
            DanceTrainingReport.startTraining(mPreviewId)
            // Disabled so a second tap cannot start another download; the fail callback or goSport
            // makes it clickable again.
            findViewById<UpdateProgressButton>(R.id.btn_start_exercise).isClickable = false
            //请求下载接口
            TrainingModel.getInstance().getDanceInfo(mPreviewId, object : TrainingModel.OnNetListener<AICoachDanceInfo> {
                override fun onFail(errMsg: String) {
                    /* 下载接口停止 */
                    findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setClickable(true)
                    showToast(getString(R.string.network_error))
                }

                override fun onSuccess(data: AICoachDanceInfo?) {
                    mUrlList.clear()

                    addUrl(mUrlList, data?.videoUrl ?: "")

                    data?.beatInfoList?.let {
                        if (it.isEmpty()) return@let
                        for (beatInfo: BeatInfo in it) {
                            val gson = GsonUtils.getGson()
                            // The first component of each beat is read as PromptTones JSON; a beat
                            // without it parses to null and adds no file.
                            val promptTones: PromptTones = gson.fromJson(beatInfo.component1(), PromptTones::class.java) ?: continue
                            // Destructures the six prompt tone fields; list fields go through
                            // addUrlList and single ones through addUrl, with null turned into ""
                            // so it is filtered out.
                            val (prepardTone, moveTones, prepareVoice, moveVoice, rightMusic, wrongMusic) = promptTones
                            addUrlList(mUrlList,prepardTone)
                            addUrlList(mUrlList,moveTones)
                            addUrl(mUrlList,prepareVoice?:"")
                            addUrl(mUrlList,moveVoice?:"")
                            addUrl(mUrlList,rightMusic?:"")
                            addUrl(mUrlList,wrongMusic?:"")
                        }
                    }

                    multiResourcesDownloadHelper?.downloadResources(mUrlList)
                    findViewById<UpdateProgressButton>(R.id.btn_start_exercise).setText(getString(R.string.download_training_resource))
                }
            })
        }

    }


    override fun adaptImmersion(rootView: View, forceAdapt: Boolean) {
        // Always passes true for forceAdapt, whatever the caller asked.
        super.adaptImmersion(rootView, true)
    }

    /**
     * fileTryTime bounds the retries: each error deletes the cached file for url and calls again
     * with one fewer try, so a call with 5 makes at most five attempts. A null or empty url plays
     * "" and its error stops without a retry.
     */
    private fun playVideo(url:String?,muted:Boolean,loop:Boolean, fileTryTime:Int){
        if (fileTryTime<=0){
           return
        }
        findViewById<CPRVideoView>(R.id.svv_preview).play(getProxyUrl(url), muted,loop, object : OnVideoPlayerListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                if (url.isNullOrEmpty()){
                    return
                }
                var filePath:String =  AICoachUtils.getExternalVideoDir(this@CPRPreviewActivity, url)
                val needDownloadFile = File(filePath)
                if (needDownloadFile.exists()) {
                    needDownloadFile.delete()
                }

                playVideo(url,muted,loop,fileTryTime-1)
            }

            // Marks prepared so onPause knows there is a playing view to release.
            override fun onPrepared(mp: MediaPlayer?) {
                mp?.start()
                prepared = true
            }

            override fun onCompletion(mp: MediaPlayer?) {

            }

            override fun onSurfaceTextureAvailable(mp: MediaPlayer?) {

            }
        })
    }

    private fun getProxyUrl(url: String?): String {
        // Null or empty gives ""; otherwise the URL goes through the app proxy when one exists and
        // is used as is when the proxy is absent or returns null.
        if (url.isNullOrEmpty()){
            return ""
        }
        val proxy = ShadowApp.getProxy()
        return proxy?.getProxyUrl(url)?:url
    }
    //添加下载URL
    private fun addUrlList(urlList: MutableSet<String>,urls: List<String>?){
        // Null or empty lists add nothing.
        if (urls.isNullOrEmpty()){
            return
        }
        for (url in urls) {
           addUrl(urlList,url)
        }

    }

    private fun addUrl(urlList: MutableSet<String>,url: String){
        // Adds only what isUrlIllegal accepts, and the set drops duplicates, e.g. an audio file
        // shared by two videos is downloaded once.
        if (isUrlIllegal(url)){
            urlList.add(url)
        }

    }

    private fun isUrlIllegal(url: String?): Boolean {
        if (url != null && !TextUtils.isEmpty(url)
            && (url.startsWith("http://") || url.startsWith("https://"))
        ) {
            return true
        }
        return false
    }

    override fun onDestroy() {
        // Releases the video view and voice player before super.onDestroy, then unregisters from
        // EventBus if still registered.
        findViewById<CPRVideoView>(R.id.svv_preview).release()

        if (mVoicePlayer != null) {
            mVoicePlayer!!.release()
        }
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread after face verification; clearing the flag makes the next jump
     * start training directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(faceVerifyEvent: FaceVerifyEvent?) {
        mNeedFaceVerify = false
    }
}
