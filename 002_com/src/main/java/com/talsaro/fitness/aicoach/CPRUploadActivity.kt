/*
 * Uploads one local video file, then saves a server record that points to it, showing either a
 * progress view or a retry view along the way. startActivity passes the file path and name as
 * extras. onCreate reads them and finishes at once if the path is empty; otherwise init starts the
 * upload when a network is available. When the upload succeeds, its returned file id goes into
 * videoLinkId and saveVideoRecord sends the name, a URL built from that id and the duration in
 * seconds. The retry button and network-change events use videoSuccess and videoLinkId to decide
 * what to repeat.
 */
package com.talsaro.fitness.aicoach

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talsaro.common.net.NetResult
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.common.utils.NetUtil
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.view.MyProgressbar
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.base.controller.net.EventNetWorkChange
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.ui.base.ActivitySportBase
import com.talsaro.fitness.base.controller.file.PhotoUploadProgressListener
import com.talsaro.fitness.base.controller.file.PhotoUploader
import com.talsaro.yuebase.ui.widget.ToastUtil

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CPRUploadActivity: ActivitySportBase() {
    private var mLocalVideoPath: String = ""
    private var videoSuccess = false
    private var videoName:String = ""
    /**
     * Stays empty until an upload returns a file id; once set, a retry only resends the record and
     * does not upload the file again.
     */
    var videoLinkId: String = ""
    private var videoQiNiuUrl: String = ""
    private var mAICoachNetWork: AICoachNetWork? = null
    private var photoUploaderNew: PhotoUploader = PhotoUploader()
    private val btn_retry by lazy { findViewById<TextView>(R.id.btn_retry) }
    private val tv_retry by lazy { findViewById<TextView>(R.id.tv_retry) }
    private val iv_loading by lazy { findViewById<ImageView>(R.id.iv_loading) }
    private val pgr_upload by lazy { findViewById<MyProgressbar>(R.id.pgr_upload) }
    private val tv_uploading by lazy { findViewById<TextView>(R.id.tv_uploading) }
    private val tv_return by lazy { findViewById<TextView>(R.id.tv_return) }

    companion object {
        const val TAG = "CPRUploadActivity"
        @JvmStatic
        fun startActivity(context: Context, videoPath: String, videoName:String){
            val intent = Intent(context, CPRUploadActivity::class.java)
            intent.putExtra("video_path", videoPath)
            intent.putExtra("videoName", videoName)
            context.startActivity(intent)
        }
    }

    private fun init() {
        bindView()
        mAICoachNetWork = AICoachNetWork(this)
        if (NetUtil.isNetWorkConnected(this)) {
            uploadVideo("",0,"",this.mLocalVideoPath)
        }else{
            showUploadFailView()
        }
    }

    private fun bindView(){
        btn_retry.setText("重新上传")
        tv_retry.visibility = View.GONE
        btn_retry.visibility = View.GONE
        // Without a network the button only shows a toast, and after success it does nothing.
        // Before a new upload, the old uploader is cancelled and replaced with a fresh instance.
        btn_retry.setOnClickListener {
            if (NetUtil.isNetWorkConnected(this)) {
                if (!videoSuccess) {
                    showUploadProgress()
                    if(TextUtils.isEmpty(videoLinkId)){
                        this.photoUploaderNew.cancel()
                        this.photoUploaderNew = PhotoUploader()
                        uploadVideo("", 0, "", this.mLocalVideoPath)
                    }else{
                        saveVideoRecord(videoLinkId)
                    }
                }
            }else{
                ToastUtil.showShort(getString(R.string.retry_upload))
            }
        }
    }

    /**
     * Returns the duration in milliseconds. Any failure, including missing duration metadata (the
     * !! then throws), is logged and gives 0. For example, 65400 ms becomes 65 seconds after
     * saveVideoRecord's integer division by 1000.
     */
    private fun getMediaLength(strMediaPath: String): Int {
        return try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(strMediaPath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        } catch (iae: Exception) {
            YDLog.logError(TAG, "getMediaLength $iae")
            0
        }
    }



    override fun hasNavigationBar(): Boolean {
        return false
    }

    /**
     * Always passes true, whatever the caller asked for.
     */
    override fun adaptImmersion(rootView: View, forceAdapt: Boolean) {
        super.adaptImmersion(rootView, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cpr_upload)

        mLocalVideoPath = intent.getStringExtra("video_path") ?: ""
        videoName = intent.getStringExtra("videoName") ?: ""

        // Registration happens before the empty-path check, so an activity that finishes early is
        // still unregistered in onDestroy.
        EventBus.getDefault().register(this)
        if(TextUtils.isEmpty(mLocalVideoPath)){
            finish()
            return
        }
        init()
    }

    override fun onDestroy() {
        // Stops any upload still running so its listener no longer updates this screen.
        photoUploaderNew?.pause()
        photoUploaderNew?.cancel()
        if(!videoSuccess){
            ToastUtil.showShort("未上传成功")
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventNetWorkChange?) {
        YDLog.logDebeg(TAG, "EventNetWorkChange ${event?.connected}")
        if (!videoSuccess) {
            showUploadFailView()
        }
    }

    fun saveVideoRecord(videoLinkId:String){
        // The URL is derived only from the uploaded file id, with an .mp4 suffix.
        videoQiNiuUrl =  "https://cdn.example/" + videoLinkId + ".mp4"
        // A null result or one that is not ok keeps videoSuccess false and shows the server
        // message. Because videoLinkId is already set, the next retry calls this method again
        // instead of uploading the file.
        mAICoachNetWork?.saveCPRInfo(videoName, videoQiNiuUrl, getMediaLength(mLocalVideoPath)/1000){o ->
            if(o!=null && o.ok()){
                ToastUtil.showShort("上传成功")
                videoSuccess = true
                finish()
            }else{
                videoSuccess = false
                ToastUtil.showToast(ShadowApp.context(), o?.msg())
                showUploadFailView()
            }
        }
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Puts the same six views into the opposite visibility states from showUploadProgress.
     */
    fun showUploadFailView(){
        ToastUtil.showShort(getString(R.string.retry_upload))
        tv_retry.visibility = View.VISIBLE
        btn_retry.visibility = View.VISIBLE
        iv_loading.visibility = View.GONE
        pgr_upload.visibility = View.GONE
        tv_uploading.visibility = View.GONE
        tv_return.visibility = View.GONE
    }

    private fun showUploadProgress(){
        tv_retry.visibility = View.GONE
        btn_retry.visibility = View.GONE
        iv_loading.visibility = View.VISIBLE
        pgr_upload.visibility = View.VISIBLE
        tv_uploading.visibility = View.VISIBLE
        tv_return.visibility = View.VISIBLE
    }



    /**
     * Uploads videoPath under the "activity_video" category with an mp4 type. The other parameters
     * appear only in the log.
     */
    private fun uploadVideo(picUrlsStr: String, recordId: Int, video_cover_url:String, videoPath:String){
        YDLog.logDebeg(TAG, "uploadVideo start ")
        photoUploaderNew.setUploadFileNameMime("mp4")
        photoUploaderNew.execute(File(videoPath), "activity_video", object : PhotoUploadProgressListener {
            override fun onPhotoUploadFinished(result: NetResult, file: File, fileId: String) {
                Log.d(
                    TAG,
                    "uploadVideo  videoLinkId：$fileId picUrlsStr:$picUrlsStr video_cover_url：$video_cover_url"
                )
                // An ok result with an empty fileId takes neither branch, so the progress view
                // stays on screen.
                if(result.ok()){
                    if(!TextUtils.isEmpty(fileId)){
                        videoLinkId = fileId
                        saveVideoRecord(videoLinkId)
                    }
                }else{
                    YDLog.logDebeg(TAG, "video error")

                    showUploadFailView()
                }
            }

            override fun onProgressUpdate(i: Int) {
                // The listener reports progress as i out of 100.
                pgr_upload.setProgress(i, 100)
                Log.d(TAG, "onProgressUpdate:$i")
            }
        })
    }
}
