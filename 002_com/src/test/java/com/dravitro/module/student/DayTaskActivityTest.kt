/*
 * Opens DayTaskActivity under Robolectric and changes its month through the wheel dialog that a
 * click on the month label shows. pick sets the year and month wheels, confirms, and idles the
 * main looper. views collects every view of a given type by walking the tree depth first. The
 * tests compare the label text and the week pager's page count with the number of calendar rows
 * the picked month needs.
 */
package com.dravitro.module.student

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dravitro.module.student.ui.activity.DayTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The month calendar: picking a year and a month in the wheel dialog redraws that month. */
@RunWith(RobolectricTestRunner::class)
class DayTaskActivityTest {

    @Test
    fun pickingAYearAndMonthRedrawsTheMonth() {
        val activity = Robolectric.buildActivity(DayTaskActivity::class.java).setup().get()
        val month = activity.findViewById<TextView>(R.id.tvMonth)
        val now = Calendar.getInstance()
        // Before any pick the label shows the current year and month, with the month counted from
        // 1.
        assertEquals("${now.get(Calendar.YEAR)}-${now.get(Calendar.MONTH) + 1}", month.text.toString())

        // One year back, June.
        val wheels = pick(activity, 1, 5)
        assertEquals(listOf("2022", "2021", "2020"), wheels[0].displayedValues.toList())

        val year = now.get(Calendar.YEAR) - 1
        assertEquals("$year-6", month.text.toString())
        val first = Calendar.getInstance().apply { clear(); set(year, Calendar.JUNE, 1) }
        // Rows needed are the first day's weekday offset from Sunday plus June's 30 days, rounded
        // up to whole weeks. For example, a June that starts on a Thursday gives (4 + 30 + 6) / 7
        // = 5.
        val weeks = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 30 + 6) / 7
        assertEquals(weeks, activity.findViewById<ViewPager2>(R.id.vp2Month).adapter!!.itemCount)
    }

    @Test
    fun aMonthOfFewerWeeksReplacesTheLastWeekShown() {
        val activity = Robolectric.buildActivity(DayTaskActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.vp2Month)
        val year = Calendar.getInstance().get(Calendar.YEAR) - 1
        val weeks = { month: Int ->
            val first = Calendar.getInstance().apply { clear(); set(year, month, 1) }
            (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7
        }
        // The months of that year are sorted by row count, so last has the most rows and first the
        // fewest.
        val months = (0..11).sortedBy(weeks)
        pick(activity, 1, months.last())
        // The pager is moved to the last week of the longest month, a page the shorter month does
        // not have.
        pager.setCurrentItem(weeks(months.last()) - 1, false)
        shadowOf(Looper.getMainLooper()).idle()

        pick(activity, 0, months.first())
        val pages = pager.getChildAt(0) as ViewGroup
        assertEquals(weeks(months.first()), pager.adapter!!.itemCount)
        // After the switch the pager's inner list holds a single page, so the page shown was
        // replaced rather than kept from the longer month.
        assertEquals(1, pages.childCount)
    }

    /** Picks the year (years back from the one shown) and the month (0 January) in the month dialog; returns its wheels. */
    private fun pick(activity: DayTaskActivity, yearsBack: Int, month: Int): List<NumberPicker> {
        activity.findViewById<View>(R.id.tvMonth).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = views(dialog.window!!.decorView, NumberPicker::class.java)
        wheels[0].value = yearsBack
        wheels[1].value = month
        dialog.findViewById<View>(R.id.tvWheelPickerConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return wheels
    }

    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(views(root.getChildAt(i), type))
        return found
    }
}
