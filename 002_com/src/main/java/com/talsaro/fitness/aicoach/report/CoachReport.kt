package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/**
 * The coach's preview opened for a video or a course (from: where it was opened). Each event is a report (cmd
 * "ai_coach") with its name and values.
 */
object CoachReport {
    private const val CMD = "ai_coach"

    fun reportVideoId(from: Int, videoId: Int) {
        Report.reportCmd(CMD, "event", "report_video_id", "from", from, "video_id", videoId)
    }

    fun reportCourseId(from: Int, courseId: Int) {
        Report.reportCmd(CMD, "event", "report_course_id", "from", from, "course_id", courseId)
    }
}
