/*
 * Drives the AI tab fragment against the signed-in stub backend, getting it by route and adding it
 * to a bare AppCompatActivity. openTab waits until the list shows actions. actions lays the list
 * out at a fixed size and joins each row's name with its participant count, and row finds a
 * laid-out row by its name. The second test opens the tab once, stops the server, and expects a
 * newly opened tab to show the same list.
 */
package com.talsaro.fitness.aicoach

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView
import com.talsaro.fitness.aicoach.fragments.AiCoachActionFragment
import com.talsaro.fitness.testing.ARouterRestart
import com.talsaro.fitness.testing.Backend
import com.talsaro.fitness.testing.SignedIn
import com.talsaro.sport.aicoach.R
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

/**
 * The main screen's AI tab (route /aiCoach/fragment/aiCoachHome): the actions of the server's list, each with its
 * count of trainings; the last list answered when the server cannot be reached; a tap opens the action's preview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class AiCoachActionTest {
    @get:Rule
    val signedIn = SignedIn("20260001", "123456")

    @Before
    fun setUp() {
        ARouterRestart.restart(RuntimeEnvironment.getApplication())
    }

    @Test
    fun theTabListsTheSeededActionsAndATapOpensThePreview() {
        val list = openTab()

        // The order and counts come from the seeded store; each name is followed by one space and
        // its participant text.
        assertEquals(listOf("Jumping jacks 1人次参与", "Rope skipping 0人次参与", "Squats 3人次参与"), actions(list))
        row(list, "Squats").performClick()
        // The tap's intent opens the single preview and carries id 7 and type 1.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AISinglePreviewActivity::class.java.name, intent.component!!.className)
        assertEquals(7, intent.getIntExtra("id", 0))
        assertEquals(1, intent.getIntExtra("type", 0))
    }

    @Test
    fun withTheServerDownTheTabShowsTheLastListItHad() {
        openTab()
        // The first openTab loads the list that the second one must show after the server is
        // stopped.
        signedIn.server().stop()

        assertEquals(listOf("Jumping jacks 1人次参与", "Rope skipping 0人次参与", "Squats 3人次参与"), actions(openTab()))
    }

    /** The tab as the main screen gets it (its route), in an activity; its list once it has actions. */
    private fun openTab(): RecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Navigating by route returns the fragment instance, and the class check confirms that the
        // route maps to AiCoachActionFragment.
        val tab = ARouter.getInstance().build("/aiCoach/fragment/aiCoachHome").navigation() as Fragment
        assertEquals(AiCoachActionFragment::class.java, tab.javaClass)
        // commitNow attaches the fragment at once, so requireView below has a view to return.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RefreshLoadMoreRecyclerView>(R.id.rv_content).recyclerView
        // Backend.await keeps polling while the lambda returns null, so this waits for the first
        // non-empty list.
        Backend.await { if (actions(list).isEmpty()) null else list }
        return list
    }

    private fun actions(list: RecyclerView): List<String> {
        // A fixed measure and layout make the RecyclerView bind children. Only laid-out rows are
        // read, so rows beyond 1920 px would be left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // mapNotNull skips children that have no name view, and the count is looked up in the
        // parent of the name view.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_video_name) }
            .map { it.text.toString() + " " + (it.parent as View).findViewById<TextView>(R.id.tv_people_cnt).text }
    }

    /**
     * first throws NoSuchElementException if no laid-out row has that name.
     */
    private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_video_name)?.text == name }
}
