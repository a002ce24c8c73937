/*
 * Hosts two share tabs over one container. The image fragment is added at once, and the video
 * fragment is made the first time its tab is shown. showTab swaps which one is visible and records
 * the choice in showVideo, which share then checks. On the video tab, share starts a screen
 * recording. On the image tab, it sends the image fragment's current picture through the share
 * sheet. The video fragment calls back through ShareViewListener to hide the title and buttons and
 * to hand over the finished clip, which is uploaded and shared as a link.
 */
package com.talsaro.fitness.aicoach.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talsaro.common.net.NetResult
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.base.ActivitySharePopupWindow
import com.talsaro.fitness.base.ShareInfo
import com.talsaro.fitness.base.controller.file.PhotoUploader
import com.talsaro.fitness.base.ui.base.ActivitySportBase
import com.talsaro.sport.aicoach.R
import java.io.File

/**
 * Shares a training's result (from its result screen): as a picture (a page of its pictures, or the exam sheet),
 * saved or sent through the share sheet, or as a screen-recorded clip of its video, uploaded and sent as a link.
 */
class AiCoachResultShareActivity : ActivitySportBase(), ShareViewListener {
    /**
     * Passed unchanged to both fragments as their "ai_coach_detail" argument.
     */
    private var detail: AICoachRecordDetail? = null
    private lateinit var imageFragment: AiCoachImageShareFragment
    /**
     * Null until the video tab is first shown, unless a fragment was restored after recreation.
     */
    private var videoFragment: AiCoachVideoShareFragment? = null
    /**
     * Decides what the share button does; it follows the last showTab call.
     */
    private var showVideo = false

    companion object {
        private const val KEY_DETAIL = "ai_coach_detail"

        @JvmStatic
        fun open(context: Context, detail: AICoachRecordDetail) {
            context.startActivity(Intent(context, AiCoachResultShareActivity::class.java).putExtra(KEY_DETAIL, detail))
        }
    }

    override fun hasNavigationBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_coach_result_share)
        detail = intent.getParcelableExtra(KEY_DETAIL)
        // A recreated screen reuses the restored fragments instead of adding new ones over them.
        val restored = supportFragmentManager.fragments
        imageFragment = restored.filterIsInstance<AiCoachImageShareFragment>().firstOrNull() ?: AiCoachImageShareFragment()
        // The listener is set again on a restored video fragment, so its callbacks reach this
        // instance.
        videoFragment = restored.filterIsInstance<AiCoachVideoShareFragment>().firstOrNull()?.also { it.setShareViewListener(this) }
        // Only a fresh fragment gets arguments and is added; a restored one already has both.
        if (!imageFragment.isAdded) {
            imageFragment.arguments = arguments()
            supportFragmentManager.beginTransaction().add(R.id.fl_share_content, imageFragment).commitNow()
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_tab_img).setOnClickListener { showTab(false) }
        findViewById<View>(R.id.tv_tab_video).setOnClickListener { showTab(true) }
        findViewById<View>(R.id.tv_save).setOnClickListener { imageFragment.saveImg() }
        findViewById<View>(R.id.tv_share).setOnClickListener { share() }
        // After recreation, the tab that was visible is shown again. Without a video fragment, the
        // image tab stays as added.
        videoFragment?.let { showTab(!it.isHidden) }
    }

    private fun arguments() = Bundle().apply { putParcelable(KEY_DETAIL, detail) }

    private fun showTab(video: Boolean) {
        showVideo = video
        val transaction = supportFragmentManager.beginTransaction()
        var fragment: Fragment? = videoFragment
        // The first visit to the video tab creates and adds its fragment in the same transaction
        // that shows it.
        if (video && fragment == null) {
            val created = AiCoachVideoShareFragment()
            created.arguments = arguments()
            created.setShareViewListener(this)
            videoFragment = created
            fragment = created
            transaction.add(R.id.fl_share_content, created)
        }
        // When video is true, fragment is not null here, because the branch above fills it.
        if (video) transaction.hide(imageFragment).show(fragment!!) else {
            fragment?.let { transaction.hide(it) }
            transaction.show(imageFragment)
        }
        transaction.commitNow()
        // Saving applies to images only, so the save button is hidden on the video tab.
        findViewById<TextView>(R.id.tv_save).visibility = if (video) View.GONE else View.VISIBLE
    }

    private fun share() {
        if (showVideo) {
            // On the video tab, sharing means recording first; the rest happens in
            // onShareVideoRecordFinish.
            videoFragment?.startRecord()
            return
        }
        val path = imageFragment.shareImage
        // A null or empty path means the image fragment gave no picture.
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.ai_share_no_image)
            return
        }
        val info = shareInfo()
        // shareType 2 goes with imagePath for a picture; the clip below uses 1 with url.
        info.shareType = 2
        info.imagePath = path
        ActivitySharePopupWindow.startForResult(this, info, true, "ai_coach_result")
    }

    private fun shareInfo() = ShareInfo().apply {
        // Without a detail, the video-name part of the title is empty.
        val title = getString(R.string.ai_share_title, detail?.videoName ?: "")
        content.wechatTitle = title
        content.timelineTitle = title
        content.qqTitle = title
        content.qzoneTitle = title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful share tells the image fragment its share is over; a cancelled one
        // leaves it as it was.
        if (requestCode == ActivitySharePopupWindow.REQUEST_CODE_SHARE && resultCode == RESULT_OK) {
            imageFragment.onShareResult()
        }
    }

    override fun setTitleAndBottomVisible(vis: Int) {
        findViewById<View>(R.id.ll_title).visibility = vis
        findViewById<View>(R.id.ll_bottom).visibility = vis
    }

    /** The recorded clip is uploaded, then its address is shared as a link. */
    override fun onShareVideoRecordFinish(path: String) {
        val file = File(path)
        // A missing or empty file means the recording produced nothing, so nothing is uploaded.
        if (!file.isFile || file.length() == 0L) {
            showToast(R.string.ai_share_record_failed)
            return
        }
        showProgress()
        val uploader = PhotoUploader()
        uploader.setUploadFileNameMime("mp4")
        uploader.execute(file, "ai_coach_share") { result: NetResult, _: File?, url: String? ->
            dismissProgress()
            // A result without a URL counts as failed, and the server's message is shown.
            if (result.ok() && !url.isNullOrEmpty()) {
                val info = shareInfo()
                info.shareType = 1
                info.url = url
                ActivitySharePopupWindow.startForResult(this, info, true, "ai_coach_result_video")
            } else {
                showToast(result.msg())
            }
        }
    }
}
