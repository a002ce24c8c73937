package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/**
 * How the pose model does on the device: light, frame rate, people not found. Each event is a report (cmd
 * "ai_model_replace") with its name and values.
 */
object AiModelReplaceReport {
    private const val CMD = "ai_model_replace"

    fun eventDeviceLightValue(light: Int) {
        Report.reportCmd(CMD, "event", "device_light_value", "light", light)
    }

    fun eventDeviceFuctionLow(uid: Int, videoId: Int, frameRate: Int) {
        Report.reportCmd(CMD, "event", "device_fuction_low", "uid", uid, "video_id", videoId, "frame_rate", frameRate)
    }

    fun eventReconizePersonFail(videoId: Int, costTime: Long, actionTimes: Int, failNum: Long, modelType: Int,
                                recordId: Int) {
        Report.reportCmd(CMD, "event", "reconize_person_fail", "video_id", videoId, "cost_time", costTime,
                "action_times", actionTimes, "fail_num", failNum, "model_type", modelType, "record_id", recordId)
    }
}
