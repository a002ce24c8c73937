/*
 * Keeps one shared configuration of AI models keyed by video id, and downloads and verifies the
 * model files. The config is fetched synchronously from the network, cached on disk with Paper,
 * and read back from that cache when the request or parsing fails. Downloads run in Bolts
 * background tasks: downloadModel fetches the file through NetFile, and checkFile compares its MD5
 * with the server's value, calling downloadModel again with one retry fewer until the count
 * reaches zero. The single listener hears start, check, completion and error events. The entry
 * with video id 0 is treated as a shared model that needs only a TFLITE file, while other entries
 * need MODEL and PROTO files.
 */
package com.talsaro.fitness.aicoach.sdk

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import bolts.Task

import com.talsaro.common.net.file.NetFile
import com.talsaro.common.uibase.ShadowApp
import com.talsaro.fitness.aicoach.bean.FileMd5Bean
import com.talsaro.fitness.aicoach.net.AICoachNetWork
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.base.controller.tools.YDLog

import io.paperdb.Paper

import java.io.File

import kotlin.LazyThreadSafetyMode

class AiCoachModelConfig private constructor() {


    private var mAiCoachNetWork: AICoachNetWork = AICoachNetWork(ShadowApp.context())

    /**
     * In-memory config, empty until getModelConfig fills it. Lookups such as isUseTalsaroSdk read
     * only this map.
     */
    private var mAiModelInfoMap=HashMap<Int,AiModelInfo>()

    /**
     * onStart is called from inside a background Task, so listener methods cannot assume the UI
     * thread.
     */
    public var mListener: ModelDownloadListener?=null

    companion object{
        const val TAG = "AiCoachModelConfig"
        private val sInstance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){AiCoachModelConfig()}
        @JvmStatic
        fun getInstance() = sInstance

        /**
         * Both keys live in the "health_aicoach" preferences written by getModelConfig.
         */
        const val KEY_DANCE_USE_YD_MODEL = "dance_use_yd_model_sport"
        const val KEY_ACTIION_USE_YD_MODEL = "use_yd_model_sport"

        private const val MODE_VALUE = "aimodelConfig"
        private const val PLAT_TNN = "tnn"

    }

    /**
     * retryTimes has already been decremented by the caller, so a mismatch here starts a download
     * with the remaining budget.
     */
    private fun checkFile(file: File, url: String?, modelInfo: AiModelInfo, modelFileType: ModelFileType, retryTimes: Int) {
        YDLog.logDebeg(TAG, "checkFile()")
        if (mListener != null) {
            mListener!!.onCheckStart()
        }
        mAiCoachNetWork.getFileMD5( url, { result ->
            if (result.ok()) {
                val fileInfoBean: FileMd5Bean = GsonUtils.getGson().fromJson(result.data().toString(), FileMd5Bean::class.java)
                val (_, md5: String?) = fileInfoBean
                val fileMd5: String? = AICoachUtils.getFileMD5(file)
                YDLog.logInfo(TAG, "filePath : $file   / fileMd5 : $md5    / localFileMd5 : $fileMd5")
                // A missing file is downloaded again, and so is an existing file whose local MD5
                // differs from the server's. An existing file whose local MD5 comes back null is
                // reported complete.
                if (!file.exists() || fileMd5 != null && md5 != fileMd5) {
                    if (file.exists()) {
                        file.delete()
                    }
                    YDLog.logInfo(TAG, "资源下载不完整, 重新下载 ")
                    downloadModel(modelInfo, modelFileType, retryTimes)
                } else if (mListener != null) {
                    mListener!!.onComplete()
                }
            } else {
                YDLog.logInfo(TAG, "getFileMD5() : error")
                if (mListener != null) {
                    mListener!!.onError()
                }
            }
        })
    }

    /**
     * Only the first call with an empty map hits the network; later calls return the map as is.
     * The dance flag is saved on every 200 response. A null "info" array returns the still-empty
     * map without reading the cache.
     */
    @WorkerThread
    private fun getModelConfig():HashMap<Int,AiModelInfo> {
        if (mAiModelInfoMap.isEmpty()) {
            val netResult = mAiCoachNetWork.aiModelInfo
            if (netResult.code() == 200) {
                val infos = netResult.data().optJSONArray("info")
                val editor = ShadowApp.preferences("health_aicoach").edit()
                val isDance = netResult.data().optInt("dance_ai_model") == 1
                editor.putBoolean(KEY_DANCE_USE_YD_MODEL, isDance)
                editor.apply()
                if (infos == null) return mAiModelInfoMap
                if (infos.length() != 0) {
                    try {
                        // Parses the "info" string again with a TypeToken, so each element becomes
                        // an AiModelInfo instead of a JSONObject.
                        val client: List<AiModelInfo?>? = com.talsaro.gson.GsonUtils.getInstance()
                                .fromJson(netResult.data().optString("info"), object : com.google.gson.reflect.TypeToken<List<AiModelInfo>>(){
                                }.type)
                        if (!client.isNullOrEmpty()) {
                            client.forEach {
                                if (it != null && it.video_id != null) {
                                    val tempEditor = ShadowApp.preferences("health_aicoach").edit()
                                    val videoIds = it.video_id
                                    // Only the entry with video_id 0 writes its video_ids string
                                    // under KEY_ACTIION_USE_YD_MODEL.
                                    if (videoIds != null && 0 == videoIds) {
                                        tempEditor.putString(KEY_ACTIION_USE_YD_MODEL, it.video_ids)
                                        tempEditor.apply()
                                    }
                                    // Entries with a repeated video_id overwrite earlier ones, so
                                    // the last one in the list is kept.
                                    mAiModelInfoMap[it.video_id!!] = it

                                }
                            }

                            // Persisting the map lets a later failed or empty response fall back
                            // to this copy through getModelConfigByCache.
                            saveModelConfig(mAiModelInfoMap)
                        } else {
                            mAiModelInfoMap = getModelConfigByCache()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mAiModelInfoMap=getModelConfigByCache()
                    }
                }
            }else{
                mAiModelInfoMap=getModelConfigByCache()
            }
        }
        return mAiModelInfoMap
    }

    @WorkerThread
    private fun getModelConfigByCache():HashMap<Int, AiModelInfo> {
        val hashMap: HashMap<Int,AiModelInfo> =try {
            Paper.book().read<HashMap<Int,AiModelInfo>>(MODE_VALUE,null)?:HashMap()
        }catch (e:Exception){
            e.printStackTrace()
            HashMap()
        }
        return hashMap
    }

    @WorkerThread
    private fun saveModelConfig(map:HashMap<Int,AiModelInfo>?){
        try {
            Paper.book().write(MODE_VALUE,map!!)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    /**
     * Copies the map's values in its iteration order, which for a HashMap is not the server's
     * order.
     */
    private fun transModelList(entries: Set<Map.Entry<Int, AiModelInfo>>): List<AiModelInfo> {
        val mList = mutableListOf<AiModelInfo>()
       val iterator= entries.iterator()
        while (iterator.hasNext()){
            mList.add(iterator.next().value)
        }
        return mList

    }

    /**
     * With three attempts per file, a video_id of 0 queues one TFLITE download and any other entry
     * queues MODEL and PROTO downloads.
     */
    private fun downLoadAllModels(list:List<AiModelInfo>?){
        Task.callInBackground {
            val tasks = ArrayList<Task<Void>>()
            list?.forEach {
                if (it != null) {
                    if (it.video_id==0){
                        tasks.add(downloadModel(it,ModelFileType.TFLITE,3))
                    }else {
                        tasks.add(downloadModel(it, ModelFileType.MODEL, 3))
                        tasks.add(downloadModel(it, ModelFileType.PROTO, 3))
                    }
                }
            }
            Task.whenAll(tasks).waitForCompletion()
        }
    }

    /**
     * retryTimes counts the attempts left. Starting at 3, three failed downloads or MD5 mismatches
     * bring it to 0, and that call reports onError and returns a task that does nothing.
     */
    internal fun downloadModel(modelInfo: AiModelInfo?, modelFileType: ModelFileType, retryTimes: Int):Task<Void> {
        if (retryTimes <= 0) {
            if (mListener != null) {
                mListener!!.onError()
            }
            return Task.callInBackground {
                null
            }
        }
        YDLog.logDebeg(TAG, "downloadModel()")
        return Task.callInBackground<Void?> {
            if (modelInfo == null) {
                return@callInBackground null
            }
            // A null video_id is treated as 0 when building the local path.
            val dirPath: String? = getModelDirPath(modelInfo.video_id ?: 0,modelInfo.version,modelInfo.id,modelFileType)
            var urlDownLoad: String? = modelInfo.model_file_url
            // MODEL and PROTO append a suffix to the base URL, so a base ending in "/m/" becomes
            // "/m/model" or "/m/proto". TFLITE uses the base URL unchanged.
            when (modelFileType) {
                ModelFileType.MODEL ->{
                    urlDownLoad= modelInfo.model_file_url + "model"
                }
                ModelFileType.PROTO -> {
                    urlDownLoad=modelInfo.model_file_url + "proto"
                }
                else->{}
            }
            val file = File(dirPath)
            val netFile = NetFile(
                    urlDownLoad,
                    file
            )
            //判断本地文件是否存在
            if (netFile.needDownload()) {
                //下载
                if (mListener != null) {
                    mListener!!.onStart()
                }
                YDLog.logDebeg(TAG, "modle needDownload")
                netFile.registerDownloadListener { netFile, netResult ->
                    if (netResult == null) {
                        return@registerDownloadListener
                    }
                    if (netResult.ok()) {
                        // Even a successful download is checked against the server MD5 before
                        // onComplete is reported.
                        checkFile(
                                file,
                                    urlDownLoad,
                                modelInfo,
                                modelFileType,
                                retryTimes - 1
                        )
                        YDLog.logDebeg(TAG, "registerDownloadListener: 下载成功" + netFile?.file()?.getAbsolutePath())
                    } else {
                        // The partial file is cleared so the retry starts from an empty file.
                        netFile?.clearFile()
                        downloadModel( modelInfo, modelFileType, retryTimes - 1)
                        YDLog.logDebeg(TAG, "registerDownloadListener:  下载失败" + netFile?.file()?.getAbsolutePath())
                    }
                }

                netFile.setDownloadProgressListener { netFile, progress ->
                    YDLog.logDebeg(TAG, "modle needDownload progress:$progress   dirPath$dirPath")
                }
                netFile.download()
            } else {
                //通过文件md5判断模型是否完整
                YDLog.logDebeg(TAG, "modle exsit")
                // A file already on disk still uses one attempt for its MD5 check.
                checkFile(file,  urlDownLoad, modelInfo, modelFileType, retryTimes - 1)
            }
            null
        }
    }

    @UiThread
    public fun downLoadAllModel(){
        Task.callInBackground {
            var modelConfig=getModelConfig()
            val entries :Set<Map.Entry<Int,AiModelInfo>> = modelConfig.entries
            downLoadAllModels(transModelList(entries))
        }
    }
    /**
     * Downloads the shared model (key 0), when configured, plus the given video's MODEL and PROTO
     * files. An unknown video id passes null, and downloadModel then returns at once.
     */
    fun downLoadModelByVideoId(videoId:Int){
        //当本地内存没有模型配置时，以询问的方式获取模型配置的文件，
        if (mAiModelInfoMap.isEmpty()){
            // The config must be loaded first, and that network call cannot run on the calling
            // thread.
            Task.callInBackground{
                var modelConfig=getModelConfig()
                if (mAiModelInfoMap.containsKey(0)){
                    downloadModel(mAiModelInfoMap[0],ModelFileType.TFLITE,3)
                }
                downloadModel(modelConfig[videoId],ModelFileType.MODEL,3)
                downloadModel(modelConfig[videoId],ModelFileType.PROTO,3)
            }
        }else{
            if (mAiModelInfoMap.containsKey(0)){
                downloadModel(mAiModelInfoMap[0],ModelFileType.TFLITE,3)
            }
            downloadModel(mAiModelInfoMap[videoId],ModelFileType.MODEL,3)
            downloadModel(mAiModelInfoMap[videoId],ModelFileType.PROTO,3)
        }

    }

    @WorkerThread
    public fun getSingleModelById(videoId:Int) : AiModelInfo?{
        var model: AiModelInfo? =null
        if (mAiModelInfoMap.isEmpty()) {
            getModelConfig()
        }
        model=mAiModelInfoMap[videoId]
        return model
    }

    /**
     * True only when the model's platform equals PLAT_TNN. It reads only the in-memory map, so it
     * returns false until the config has been loaded.
     */
    fun isUseTalsaroSdk(videoId: Int): Boolean {
        var model=mAiModelInfoMap[videoId]
        return PLAT_TNN.equals(model?.platform)
    }


    fun release(){
    }
}
