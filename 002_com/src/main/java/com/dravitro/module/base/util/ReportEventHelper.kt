package com.dravitro.module.base.util

import android.util.Log
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Collects the app's usage events (page, event, optional key/value and id) until they are
 * reported.
 */
object ReportEventHelper {

    data class ReportEvent(
        val page: String,
        val event: String,
        val key: String = "",
        val value: String = "",
        val id: Int = 0,
        val time: Long = System.currentTimeMillis()
    )

    private val unreported = ConcurrentLinkedQueue<ReportEvent>()

    @JvmStatic
    fun addReportTask(page: String, event: String) {
        unreported.add(ReportEvent(page, event))
    }

    @JvmStatic
    fun addReportTask(page: String, event: String, key: String, value: String, id: Int) {
        unreported.add(ReportEvent(page, event, key, value, id))
    }

    /**
     * Reports every event not yet reported, oldest first.
     */
    @JvmStatic
    fun uploadAllUnreportedEvents(): List<ReportEvent> {
        val reported = mutableListOf<ReportEvent>()
        while (true) {
            val event = unreported.poll() ?: break
            Log.i("ReportEvent", event.toString())
            reported.add(event)
        }
        return reported
    }
}
