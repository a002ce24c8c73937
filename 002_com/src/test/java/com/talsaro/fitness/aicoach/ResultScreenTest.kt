package com.talsaro.fitness.aicoach

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.testing.SignedIn
import com.talsaro.sport.aicoach.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The result screen's rope skipping pace, read from the record's detail (each skip's ms from the start). */
@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Test
    fun ropeSkippingShowsItsPaceEachTenSecondsAndTheBrokenRope() {
        // 20 skips in the first 10 s, the rope broken for 3 s, then 10 skips by 20 s: 30 skips in 20 s.
        val times = JSONArray()
        (1..20).forEach { times.put(it * 500) }
        (1..10).forEach { times.put(13_000 + (it - 1) * 700) }
        val detail = AICoachRecordDetail()
        detail.setVideoId(45)
        detail.setVideoName("Rope skipping")
        detail.setActionTimes(30)
        detail.setCostTime(20)
        detail.setDetail(times.toString())
        detail.setFromHistory(1)
        detail.setLocalTrainImgDir("photos")

        val screen = Robolectric.buildActivity(AICoachNewResultActivity::class.java,
            Intent().putExtra("history_detail", detail)).setup().get()

        assertEquals("平均 90 次/分钟", screen.findViewById<TextView>(R.id.tv_avg_pace).text.toString())
        val chart = screen.findViewById<LineChart>(R.id.linechart_pace_graph)
        assertEquals(View.VISIBLE, chart.visibility)
        val line = chart.lineData.getDataSetByIndex(0)
        assertEquals(listOf(120f, 60f), (0 until line.entryCount).map { line.getEntryForIndex(it).y })
        // The second stretch holds the broken rope: a red line at its point.
        assertEquals(listOf(1f), chart.xAxis.limitLines.map { it.limit })
    }
}
