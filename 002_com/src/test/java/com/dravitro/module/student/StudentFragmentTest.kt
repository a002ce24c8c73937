/*
 * Opens the student home fragment by ARouter inside a bare AppCompatActivity, signed in through
 * the SignedIn rule, and reads its day strip and task lists from the view tree. openStudentHome
 * waits until the first list fragment exists, the strip has seven days and the view model holds
 * the uncompleted tasks. titles and emptyText then find each TaskListFragment by its finish_status
 * argument. Tests that need their own data rewrite the rule server's task tables before opening
 * the fragment. await idles the main looper so that server answers are delivered.
 */
package com.dravitro.module.student

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.AppConfigManager
import com.dravitro.module.student.ui.adapter.WeekInfoAdapter
import com.dravitro.module.student.ui.fragment.StudentFragment
import com.dravitro.module.student.ui.fragment.TaskListFragment
import com.dravitro.module.student.vm.StudentViewModel
import com.google.android.material.tabs.TabLayout
import com.dravitro.module.webview.WebViewActivity
import com.google.gson.JsonParser
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The student home as HomeFragment opens it (ARouter /student/fragment/studentHome), signed in as the
 * seeded student, against the backend stand-in: the day strip, the uncompleted and completed tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class StudentFragmentTest {
    /**
     * Signs in with this number and password, and its server() exposes the store the tests edit.
     */
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Before
    fun setUp() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aDayWithTasksInBothStatesShowsEachInItsTab() {
        val home = openStudentHome()

        // finish_status -1 is the list shown first, and 1 is the list behind the second tab.
        assertEquals(listOf("Jumping jacks", "Squats"), titles(home, -1))
        home.requireView().findViewById<TabLayout>(R.id.tlTaskStatus).getTabAt(1)!!.select()
        // The second tab's rows appear only after it is selected, so the test waits for them.
        await { titles(home, 1).isNotEmpty() }
        assertEquals(listOf("Rope skipping"), titles(home, 1))
    }

    @Test
    fun switchingDayShowsThatDaysTasks() {
        // One task is placed today with sport 1, and one the next day in the strip with sport 2.
        replaceTasks(0 to 1, 1 to 2)
        val home = openStudentHome()
        assertEquals(listOf("Jumping jacks"), titles(home, -1))

        tapDay(home, 1)

        assertEquals(listOf("Rope skipping"), titles(home, -1))
        // The empty text is the first TextView of the list fragment, and it is hidden while rows
        // exist.
        assertEquals(View.GONE, emptyText(home, -1).visibility)
    }

    @Test
    fun anEmptyDayShowsTheEmptyText() {
        replaceTasks(0 to 1)
        val home = openStudentHome()
        assertEquals(View.GONE, emptyText(home, -1).visibility)

        // Two days on in the strip has no task, since only today's task was added.
        tapDay(home, 2)

        assertEquals(emptyList<String>(), titles(home, -1))
        assertEquals(View.VISIBLE, emptyText(home, -1).visibility)
        assertEquals("当天没有运动任务", emptyText(home, -1).text.toString())
    }

    @Test
    fun refreshReloadsTheDaysTasks() {
        val home = openStudentHome()
        assertEquals(listOf("Jumping jacks", "Squats"), titles(home, -1))
        // Squats done on the server meanwhile; the model asks the server at most once in 5 s.
        signedIn.server().store().add("sport_results", null, JsonParser.parseString(
            """{"user_id": 10001, "task_sport_id": 4004, "sport_data": 20}""").asJsonObject)
        // Sleeps past the model's 5 s limit, so that onRefresh really asks the server again.
        Thread.sleep(5_100)

        // What the pull on the refresh layout calls.
        ViewModelProvider(home)[StudentViewModel::class.java].onRefresh()

        // Squats now has a result, so only the other task stays in the uncompleted list.
        await { titles(home, -1) == listOf("Jumping jacks") }
    }

    @Test
    fun theWorkLinkOpensTheStudentsTaskPage() {
        val home = openStudentHome()

        views(home.requireView(), TextView::class.java).first { it.text.toString() == "全部作业 >" }.performClick()

        val next = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals(AppConfigManager.userTaskUrl, next.getStringExtra("Key_WebView_url"))
    }

    /**
     * The test's own tasks in place of the seed's: one task per (days after today in the strip, sport id),
     * each a single day with that sport and no results yet.
     */
    private fun replaceTasks(vararg daySports: Pair<Int, Int>) {
        val store = signedIn.server().store()
        val tasks = store.list("tasks")
        while (tasks.size() > 0) tasks.remove(0)
        daySports.forEachIndexed { i, (day, sport) ->
            val offset = stripDayOffset(day)
            // first_day_offset counts days from today, and day_count 1 limits the task to that
            // single day.
            store.add("tasks", "id", JsonParser.parseString("""{"id": ${7001 + i}, "org_id": 1001, "class_id": 2001,
                "name": "Test task", "creator_id": 10002, "finish_type": 1, "status": 1,
                "first_day_offset": $offset, "day_count": 1}""").asJsonObject)
            store.add("task_sports", "id", JsonParser.parseString("""{"id": ${8001 + i}, "task_id": ${7001 + i},
                "day_no": 1, "sport_id": $sport, "all_same": 1, "required_sport_data": 10, "limit_time": 0,
                "limit_num": 10, "requirement_text": ["10 times"]}""").asJsonObject)
        }
    }

    /** Days from today to the strip's day [after] places right of today's (wrapping to the week's start). */
    private fun stripDayOffset(after: Int): Int {
        val today = Calendar.getInstance()
        val todayIndex = today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // The result can be negative when the day wraps to the week's start. For example, today
        // Friday (5) with after 2 gives (5 + 2) % 7 - 5 = -5, the Sunday of this week.
        return (todayIndex + after) % 7 - todayIndex
    }

    private fun openStudentHome(): StudentFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/student/fragment/studentHome").navigation() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Seven strip children mean a full week is bound, and the list fragment's view must exist
        // before titles can read it.
        await { taskList(fragment, -1)?.view != null && strip(fragment).childCount == 7 }
        // The selected day's tasks have come.
        val viewModel = ViewModelProvider(fragment)[StudentViewModel::class.java]
        await { viewModel.taskSportStyleUnCompleteBeanList.get() != null }
        return fragment as StudentFragment
    }

    private fun strip(home: Fragment): RecyclerView =
        views(home.requireView(), RecyclerView::class.java).first { it.adapter is WeekInfoAdapter }

    private fun tapDay(home: StudentFragment, after: Int) {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // The child index is the weekday index counted from Sunday, wrapped the same way as in
        // stripDayOffset.
        strip(home).getChildAt((today + after) % 7).performClick()
        idle()
    }

    private fun taskList(home: Fragment, finishStatus: Int): TaskListFragment? =
        home.childFragmentManager.fragments.filterIsInstance<TaskListFragment>()
            .firstOrNull { it.requireArguments().getInt("finish_status") == finishStatus }

    private fun titles(home: StudentFragment, finishStatus: Int): List<String> {
        idle()
        // A list fragment that has not been created yet counts as no titles, which lets await keep
        // polling.
        val list = taskList(home, finishStatus)?.view ?: return emptyList()
        // Each list fragment must hold exactly one RecyclerView, or single throws.
        val rows = views(list, RecyclerView::class.java).single()
        // Only attached rows are read, and the tall window in the config qualifiers keeps these
        // short lists fully laid out.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    private fun emptyText(home: StudentFragment, finishStatus: Int): TextView =
        views(taskList(home, finishStatus)!!.requireView(), TextView::class.java).first()

    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(views(root.getChildAt(i), type))
        return found
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] (answers of the server arrive on it), at most 10 s. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // A timeout fails the test here instead of leaving it to a later assertion.
        check(done()) { "timed out" }
    }
}
