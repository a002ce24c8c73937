/*
 * Sends one report per step of a single training, each under the cmd "ai_single_flow_path" and
 * carrying the video's id, so the steps of one video can be matched up on the server. Most steps
 * add a success flag, and the check result adds the caller's Int instead. The calls keep no state
 * and need no order; the reports arrive in whatever order the training page makes them.
 */
package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/**
 * The single training's steps and whether each succeeded. Each event is a report (cmd "ai_single_flow_path") with
 * its name and values.
 */
object AiSingleFlowPathReport {
    private const val CMD = "ai_single_flow_path"

    fun eventEnterPage(videoId: Int) {
        Report.reportCmd(CMD, "event", "enter_page", "video_id", videoId)
    }

    fun eventResourceReady(videoId: Int, success: Boolean) {
        Report.reportCmd(CMD, "event", "resource_ready", "video_id", videoId, "success", success)
    }

    fun eventRequestCourseInfo(videoId: Int, success: Boolean) {
        Report.reportCmd(CMD, "event", "request_course_info", "video_id", videoId, "success", success)
    }

    fun eventRequestCourseConfig(videoId: Int, success: Boolean) {
        Report.reportCmd(CMD, "event", "request_course_config", "video_id", videoId, "success", success)
    }

    fun eventRequestCheatConfig(videoId: Int, success: Boolean) {
        Report.reportCmd(CMD, "event", "request_cheat_config", "video_id", videoId, "success", success)
    }

    /**
     * The result is passed on unchanged as an Int.
     */
    fun eventPostCheckResult(videoId: Int, result: Int) {
        Report.reportCmd(CMD, "event", "post_check_result", "video_id", videoId, "result", result)
    }

    fun eventUploadTrainData(videoId: Int, success: Boolean) {
        Report.reportCmd(CMD, "event", "upload_train_data", "video_id", videoId, "success", success)
    }
}
