package com.talsaro.fitness.aicoach.manager

import android.content.Context

import com.talsaro.fitness.aicoach.ResourceHelper

import java.io.File

/**
 * Checks that the skeleton detector's licence and model are in place (ResourceHelper's paths) before the SDK
 * is started, and tells licInterface: fail without a licence file or without the model, else success.
 */
class LicManager {

    companion object {
        const val CODE_NO_LICENSE = 1
        const val CODE_NO_MODEL = 2
    }

    var licInterface: LicInterface? = null

    fun getModelReady(context: Context) {
        val license = File(ResourceHelper.getLicPath(context))
        val model = File(ResourceHelper.getSkeletonModelPath(context))
        when {
            !license.isFile || license.length() == 0L -> licInterface?.fail(CODE_NO_LICENSE, "no licence at ${license.path}")
            !model.exists() -> licInterface?.fail(CODE_NO_MODEL, "no model at ${model.path}")
            else -> licInterface?.success()
        }
    }
}
