package com.talsaro.fitness.aicoach.sdk

import android.content.Context
import com.talsaro.common.uibase.ShadowApp
import java.io.File

/** Where a model's files are kept: <files>/ai_model/<video>/<id>_<version>, plus each file type's extension. */
object CoachSdkUtil {
    /** Makes the model's folder; returns the path its files share (without extension). */
    @JvmStatic
    fun initModel(context: Context, videoId: Int, id: Int, version: Int): String {
        val dir = File(context.filesDir, "ai_model/$videoId")
        dir.mkdirs()
        return File(dir, "${id}_$version").path
    }
}

fun getModelDirPath(videoId: Int, version: Int, id: Int, type: ModelFileType): String =
    CoachSdkUtil.initModel(ShadowApp.context(), videoId, id, version) + type.extension
