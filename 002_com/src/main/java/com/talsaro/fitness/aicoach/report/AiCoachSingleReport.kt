/*
 * Sends the single training's analytics events. Each function passes the fixed cmd, the event
 * name, the video id and at most one event-specific value to Report.reportCmd as alternating keys
 * and values.
 */
package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/**
 * The single training's page events (page: 1 gesture, 2 recognition, 3 training, 4 result). Each event is a report
 * (cmd "ai_coach_single") with its name and values.
 */
object AiCoachSingleReport {
    private const val CMD = "ai_coach_single"

    fun eventPageShow(videoId: Int, page: Int) {
        Report.reportCmd(CMD, "event", "page_show", "video_id", videoId, "page", page)
    }

    fun eventClick(videoId: Int, page: Int) {
        Report.reportCmd(CMD, "event", "click", "video_id", videoId, "page", page)
    }

    fun eventQuitClick(videoId: Int, page: Int) {
        Report.reportCmd(CMD, "event", "quit_click", "video_id", videoId, "page", page)
    }

    /**
     * The end-dialog event carries only the video id, with no page.
     */
    fun eventEndDialog(videoId: Int) {
        Report.reportCmd(CMD, "event", "end_dialog", "video_id", videoId)
    }

    fun eventRecognizeSucceed(videoId: Int, type: Int) {
        Report.reportCmd(CMD, "event", "recognize_succeed", "video_id", videoId, "type", type)
    }

    /**
     * times is passed through exactly as the caller counts the repeated tips.
     */
    fun eventGesturePageRepeatTips(videoId: Int, times: Int) {
        Report.reportCmd(CMD, "event", "gesture_page_repeat_tips", "video_id", videoId, "times", times)
    }
}
