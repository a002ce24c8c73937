/*
 * Downloads a CSV file into a local directory and checks it against a digest fetched from the
 * server, retrying within a fixed budget. downloadCsv stores the shared listener and starts
 * download on a background thread. download and checkFileMD5 then call each other through network
 * callbacks until one of three things happens: the file matches, the budget reaches zero, or the
 * digest request fails. Each stage is reported to the listener.
 */
package com.talsaro.fitness.aicoach.sdk

import androidx.annotation.WorkerThread

import bolts.Task

import com.talsaro.common.net.NetResult
import com.talsaro.common.net.file.NetFile
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.fitness.aicoach.bean.FileMd5Bean
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.file.PathMgr

import java.io.File

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class AiKnnCsvConfig private constructor() {

    companion object {
        /**
         * Built lazily under a lock on first access, so every caller shares one downloader, one
         * network helper and one listener slot.
         */
        @JvmStatic
        val instance: AiKnnCsvConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AiKnnCsvConfig() }

        // 下载需要重新尝试的次数
        val RETRY_MAX_COUNT = 3
    }

    private val mAiCoachNetWork: AICoachNetWork = AICoachNetWork(ShadowApp.context())

    private var TAG = "AiKnnCsvConfig"

    /**
     * One field for all calls: a later downloadCsv replaces the listener that any still-running
     * attempt reports to.
     */
    private var mListener: CSVDownloadListener ?= null

    @WorkerThread
    fun downloadCsv(csvUrl: String, listener: CSVDownloadListener){
        mListener = listener
        // Returns at once; the work runs on the bolts background executor, and the listener is
        // called from the network callbacks.
        Task.callInBackground {
           download(csvUrl, RETRY_MAX_COUNT)
        }
    }

    @WorkerThread
    private fun checkFileMD5(csvUrl: String, file: File, retryTime: Int){
        mListener?.onCheckStart()
        mAiCoachNetWork.getFileMD5(csvUrl) { result: NetResult ->
            if (result.ok()) {
                // The second component of the parsed bean is taken as the server's digest and
                // compared as a string with the local one.
                val remote_fileMd5 = GsonUtils.getGson().fromJson(result.data().toString(), FileMd5Bean::class.java).component2()
                val fileMD5 = AICoachUtils.getFileMD5(file)
                YDLog.logDebeg(TAG, "filePath : $file   / fileMd5 : $remote_fileMd5    / localFileMd5 : $fileMD5")
                // A missing file, or a local digest that differs, triggers a re-download. The file
                // is deleted first so that needDownload reports it missing.
                if(!file.exists() || (fileMD5!=null && remote_fileMd5 != fileMD5)){
                    if(file.exists()) // local文件存在
                        file.delete()
                    YDLog.logDebeg(TAG, "资源下载不完整, 重新下载 ")
                    mListener?.onCheckError()
                    // retryTime is passed unchanged because the caller already spent one attempt
                    // before this check.
                    download(csvUrl, retryTime)
                }else{
                    mListener?.onComplete()
                }
            } else {
                YDLog.logError(TAG, "checkFileMD5() : error ${file.getAbsolutePath()}")
                // A failed digest request only reports onCheckError; no retry and no onError
                // follow.
                mListener?.onCheckError()
            }
        }
    }

    @WorkerThread
    private fun download(csvUrl: String, retryTime: Int){
        // Budget exhausted. With a budget of 3 and every digest mismatching, the downloads run at
        // 3, 2 and 1, and the call at 0 ends here.
        if(retryTime <= 0){
            mListener?.onError()
            YDLog.logError("csv file download file")
            return
        }
        val file = File(getCsvPath(csvUrl))
        val netFile = NetFile(csvUrl, file)
        if(netFile.needDownload()){
            // Only the first attempt reports onStart, so retries don't announce a new start.
            if(retryTime == RETRY_MAX_COUNT)
                mListener?.onStart()

            YDLog.logDebeg(TAG, "modle needDownload")
            netFile.registerDownloadListener { downloadedFile: NetFile?, errcode: NetResult? ->
                if (errcode != null) {
                    if (errcode.ok()) {
                        // A successful transfer spends one attempt before verification.
                        checkFileMD5(csvUrl, file, retryTime-1)
                        YDLog.logDebeg(TAG, "registerDownloadListener: 下载成功" + downloadedFile?.file()?.absolutePath)
                    } else {
                        downloadedFile?.clearFile()
                        // A failed transfer discards the partial file and retries with one attempt
                        // fewer.
                        download(csvUrl, retryTime-1)
                        YDLog.logDebeg(TAG, "registerDownloadListener:  下载失败" + downloadedFile?.file()?.absolutePath)
                    }
                }
            }
            netFile.setDownloadProgressListener { progressFile: NetFile?, progress: Int ->
                YDLog.logDebeg(TAG, "loading  $progress ======== ${progressFile?.file()?.absolutePath}")
            }
            netFile.download()
        }else{
            // A file already present is only verified, so no attempt is spent here.
            checkFileMD5(csvUrl, file,  retryTime)
        }
    }

    fun getCsvPath(csvUrl: String) : String{
        val csvPath =  PathMgr.aiCsvDir()
        // Keeps the text after the last slash, for example "x/y/model.csv" gives "model.csv". With
        // no slash, lastIndexOf is -1 and the whole string is kept.
        val fileName = csvUrl.substring(csvUrl.lastIndexOf("/")+1,csvUrl.length)
        YDLog.logDebeg(TAG, csvPath + fileName)
        return csvPath + File.separator + fileName
    }
}
