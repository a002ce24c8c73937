/*
 * Drives the record-history activity under Robolectric against a stub backend, signed in as a
 * school account, and checks its paged, day-grouped list and the tap that opens a record's result.
 * setUp fixes the default time zone before the backend starts, so the day headers come out in that
 * zone. tearDown signs out, stops the server and then restores the zone saved at construction.
 * Rows are read from the list adapter's data, a flat sequence of day headers, record rows and a
 * closing bottom row. recordsOf counts the records that follow one header.
 */
package com.talsaro.fitness.aicoach

import android.os.Looper
import android.view.View
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.history.AiHistoryBean
import com.talsaro.fitness.aicoach.history.AiHistoryDayBean
import com.talsaro.fitness.aicoach.history.AiHistoryItemBean
import com.talsaro.fitness.aicoach.history.IAiHistroyBaseBean
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignIn
import com.talsaro.sport.aicoach.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration
import java.util.TimeZone

/**
 * Mine's "运动记录" (/aiCoach/activity/ai_record): the student's records by day, newest first, ten a page as the
 * list reaches its end; a record opens its result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AICoachHistoryTest {
    /**
     * A fresh stub server for each test, from Backend.start in setUp; it is stopped in tearDown.
     */
    private lateinit var server: StubServer
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put back the zone the JVM had.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // the days of the seeded records are the school's days
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        server = Backend.start()
        SignIn.school("20260001", "123456")
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        SignIn.visitor()
        server.stop()
        TimeZone.setDefault(zone)
    }

    @Test
    fun recordsAreGroupedByDayOverAllPages() {
        // twenty more trainings on 13 Nov: two whole pages of that day, then the seeded 12 and 11 Nov
        for (i in 0 until 20) {
            // Copies seeded record 4 and drops its key so the store assigns a new record_id. The
            // copies differ only in start_ts, 600 apart, so all twenty fall on one day in the zone
            // set above.
            val record = server.store().find("ai_records", "record_id", 4).deepCopy()
            record.remove("record_id")
            record.addProperty("start_ts", 1794542400L + i * 600)
            server.store().add("ai_records", "record_id", record)
        }

        val history = open()
        // the user scrolls to the list's end, which asks for the next page
        val list = history.get().findViewById<RefreshLoadMoreRecyclerView>(R.id.rv_history).recyclerView
        // Pages arrive from the stub server on another thread, so the loop is bounded by 20 s of
        // wall time. The 26 rows are three day headers plus 20 + 2 + 1 records.
        val end = System.currentTimeMillis() + 20_000
        while (rows(history).size < 26 && System.currentTimeMillis() < end) {
            // Scrolling to the last row asks for the next page. Idling the main looper for 50 ms
            // lets the load-more callback and the adapter update run, and the short sleep gives
            // the backend thread time to answer.
            list.scrollToPosition(rows(history).size - 1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val rows = rows(history)

        val days = rows.filterIsInstance<AiHistoryDayBean>().map { it.day }
        assertEquals(listOf("2026年11月13日", "2026年11月12日", "2026年11月11日"), days)
        // recordsOf is run for each header in order: the 20 added records, then the 2 and 1 seeded
        // ones.
        assertEquals(listOf(20, 2, 1), days.map { day -> recordsOf(rows, day) })
        // Once every page has loaded, the list ends with a bottom-type row rather than a record.
        assertEquals(AiHistoryItemBean.ITEM_TYPE_BOTTOM, rows.last().itemType)
    }

    @Test
    fun aRecordOpensItsResult() {
        val history = open()
        // Seeded data only: two day headers and three records make five rows. Index 1 is the first
        // record under the first header.
        val rows = Backend.await { rows(history).takeIf { it.size == 5 } }!!
        val list = history.get().findViewById<RefreshLoadMoreRecyclerView>(R.id.rv_history).recyclerView
        // Measuring and laying out by hand makes the RecyclerView create its children. Because
        // layout starts at the top, child 1 is adapter row 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // the first record: Squats on 12 Nov, 24 times
        assertEquals(4, (rows[1] as AiHistoryBean).recordId)
        list.getChildAt(1).findViewById<View>(R.id.rl_action_root).performClick()

        // Backend.await polls until the application records a started activity.
        val intent = Backend.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        assertEquals(AICoachNewResultActivity::class.java.name, intent.component!!.className)
        // The result screen gets the record as a parcelable extra, and its fields are checked
        // against seeded record 4.
        val detail = intent.getParcelableExtra<AICoachRecordDetail>("history_detail")!!
        assertEquals(4, detail.recordId)
        assertEquals("Squats", detail.videoName)
        assertEquals(24, detail.actionTimes)
        assertEquals(true, detail.isFromHistory)
    }

    /**
     * setup() takes the activity through create, start and resume, so its first page request is
     * sent before the caller reads any rows.
     */
    private fun open(): ActivityController<AICoachHistoryActivityV2> =
        Robolectric.buildActivity(AICoachHistoryActivityV2::class.java).setup()

    /**
     * Reads the adapter's backing data rather than laid-out views, so rows scrolled off-screen are
     * counted too.
     */
    private fun rows(history: ActivityController<AICoachHistoryActivityV2>): List<IAiHistroyBaseBean> {
        val list = history.get().findViewById<RefreshLoadMoreRecyclerView>(R.id.rv_history).recyclerView
        @Suppress("UNCHECKED_CAST")
        return (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<IAiHistroyBaseBean, *>).data
    }

    private fun recordsOf(rows: List<IAiHistroyBaseBean>, day: String): Int {
        // If the header is missing, indexOfFirst gives -1, so start becomes 0 and counting begins
        // at the top. takeWhile stops at the next header or at the bottom row.
        val start = rows.indexOfFirst { it is AiHistoryDayBean && it.day == day } + 1
        return rows.drop(start).takeWhile { it is AiHistoryBean }.size
    }
}
