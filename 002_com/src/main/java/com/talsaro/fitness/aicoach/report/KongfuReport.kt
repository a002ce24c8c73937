package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/** The kung fu course's result page. Each event is a report (cmd "ai_kongfu") with its name and values. */
object KongfuReport {
    private const val CMD = "ai_kongfu"

    fun joinResultPage(videoId: Int) {
        Report.reportCmd(CMD, "event", "join_result_page", "video_id", videoId)
    }

    fun clickToShare(videoId: Int) {
        Report.reportCmd(CMD, "event", "click_to_share", "video_id", videoId)
    }
}
