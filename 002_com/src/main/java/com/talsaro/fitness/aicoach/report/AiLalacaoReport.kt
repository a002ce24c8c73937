package com.talsaro.fitness.aicoach.report

import com.talsaro.fitness.base.controller.net.Report

/** The cheer-dance exam's certificate pop-up. Each event is a report (cmd "ai_lalacao") with its name and values. */
object AiLalacaoReport {
    private const val CMD = "ai_lalacao"

    fun eventPopupShow() {
        Report.reportCmd(CMD, "event", "popup_show")
    }

    fun eventPopupClickGoto() {
        Report.reportCmd(CMD, "event", "popup_click_goto")
    }

    fun eventPopupClickNoTip() {
        Report.reportCmd(CMD, "event", "popup_click_no_tip")
    }
}
