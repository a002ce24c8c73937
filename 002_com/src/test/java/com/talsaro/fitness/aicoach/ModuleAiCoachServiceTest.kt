/*
 * Drives the student home fragment to press "去完成" on a day's task, then checks what the coach
 * service does in response. The fragment is obtained by route and placed in a bare activity.
 * tapToComplete waits for the view model's uncompleted-task list and idles the main looper. It
 * then picks the task list fragment whose finish_status argument is -1, finds that fragment's only
 * RecyclerView, and clicks the ivMore of the row with the given title. One test reads the started
 * single-training intent; the other deletes video 7 from the store and expects a toast and no
 * started activity.
 */
package com.talsaro.fitness.aicoach

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.student.R
import com.dravitro.module.student.ui.fragment.TaskListFragment
import com.dravitro.module.student.vm.StudentViewModel
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.view.AICoachSingleTrainActivity
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The student's "去完成" on a task of the day (DateTaskSportUnCompletedAdapter -> the coach service by its route):
 * the service fetches the task's video and opens the single training with the task's goal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ModuleAiCoachServiceTest {
    /**
     * Signs in before each test and supplies the stub server whose store the tests edit.
     */
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Before
    fun setUp() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aTasksToCompleteOpensTheTrainingWithItsVideoGoalAndLimits() {
        val app = tapToComplete("Jumping jacks")
        // Waits for the first started intent that the shadow application recorded.
        val intent = Backend.await { app.nextStartedActivity }

        assertEquals(AICoachSingleTrainActivity::class.java.name, intent.component!!.className)
        val bean = intent.getParcelableExtra<SingleTrainBean>("single_train_bean")!!
        // In the seeded data, the Jumping jacks task uses video 2.
        assertEquals(2, bean.videoId)
        // The seeded task: 50 times within 60 s; a time limit makes it a timed training (mode 2).
        assertEquals(60, bean.limitTime)
        assertEquals(50, bean.limitNum)
        assertEquals(2, bean.mode)
        // fromSource is 0 for a start coming from a task.
        assertEquals(0, bean.fromSource)
    }

    @Test
    fun aVideoTheServerDoesNotHaveOpensNothingAndSaysSo() {
        // Video 7's entry is removed from the store before Squats is tapped, so the service finds
        // no video for that task.
        signedIn.server().store().remove("ai_videos", signedIn.server().store().find("ai_videos", "video_id", 7))

        val app = tapToComplete("Squats")
        // Waits for any toast to appear, then checks its exact text.
        Backend.await { ShadowToast.getTextOfLatestToast() }

        assertEquals("跳转失败：", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null because no activity was started.
        assertNull(app.nextStartedActivity)
    }

    /** Opens the student home, taps the "去完成" of the day's task with that title; the app's recorded starts. */
    private fun tapToComplete(title: String): org.robolectric.shadows.ShadowApplication {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = ARouter.getInstance().build("/student/fragment/studentHome").navigation() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val viewModel = ViewModelProvider(home)[StudentViewModel::class.java]
        // Waits until the view model's observable list holds a value.
        Backend.await { viewModel.taskSportStyleUnCompleteBeanList.get() }
        // Idling runs the posted work, such as the child fragments' adapter updates, before their
        // views are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val list = home.childFragmentManager.fragments.filterIsInstance<TaskListFragment>()
            .first { it.requireArguments().getInt("finish_status") == -1 }
        // single() requires exactly one RecyclerView in that fragment's view tree.
        val rows = views(list.requireView(), RecyclerView::class.java).single()
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tvTitle).text == title }
        row.findViewById<View>(R.id.ivMore).performClick()
        return shadowOf(RuntimeEnvironment.getApplication())
    }

    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        // Depth-first: the root is checked before its children, so outer matches come before inner
        // ones.
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(views(root.getChildAt(i), type))
        return found
    }
}
