package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/**
 * The dance training's preview, start and result page. Each event is a report (cmd "ai_dance_training") with its
 * name and values.
 */
object DanceTrainingReport {
    private const val CMD = "ai_dance_training"

    fun previewPageShow(videoId: Int) {
        Report.reportCmd(CMD, "event", "preview_page_show", "video_id", videoId)
    }

    fun startTraining(videoId: Int) {
        Report.reportCmd(CMD, "event", "start_training", "video_id", videoId)
    }

    fun resultPageShare(videoId: Int) {
        Report.reportCmd(CMD, "event", "result_page_share", "video_id", videoId)
    }

    fun resultPageFinish(videoId: Int) {
        Report.reportCmd(CMD, "event", "result_page_finish", "video_id", videoId)
    }
}
