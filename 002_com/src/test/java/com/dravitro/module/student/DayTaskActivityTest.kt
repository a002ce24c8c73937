package com.dravitro.module.student

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.viewpager2.widget.ViewPager2
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.student.ui.activity.DayTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The month calendar: picking a year and a month in the wheel dialog redraws that month. */
@RunWith(RobolectricTestRunner::class)
class DayTaskActivityTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        if (YdBaseApplication.app != app) {
            YdBaseApplication.init(app)
        }
        // The module's bindings, until the app's binder mapper that names them is in the build (issue 6).
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper")
        field.isAccessible = true
        (field.get(null) as MergedDataBinderMapper).addMapper(DataBinderMapperImpl())
    }

    @Test
    fun pickingAYearAndMonthRedrawsTheMonth() {
        val activity = Robolectric.buildActivity(DayTaskActivity::class.java).setup().get()
        val month = activity.findViewById<TextView>(R.id.tvMonth)
        val now = Calendar.getInstance()
        assertEquals("${now.get(Calendar.YEAR)}-${now.get(Calendar.MONTH) + 1}", month.text.toString())

        month.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = views(dialog.window!!.decorView, NumberPicker::class.java)
        assertEquals(listOf("2022", "2021", "2020"), wheels[0].displayedValues.toList())
        // One year back, June.
        wheels[0].value = 1
        wheels[1].value = 5
        dialog.findViewById<View>(R.id.tvWheelPickerConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val year = now.get(Calendar.YEAR) - 1
        assertEquals("$year-6", month.text.toString())
        val first = Calendar.getInstance().apply { clear(); set(year, Calendar.JUNE, 1) }
        val weeks = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 30 + 6) / 7
        assertEquals(weeks, activity.findViewById<ViewPager2>(R.id.vp2Month).adapter!!.itemCount)
    }

    private fun <T : View> views(root: View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(root)) found.add(type.cast(root)!!)
        if (root is ViewGroup) for (i in 0 until root.childCount) found.addAll(views(root.getChildAt(i), type))
        return found
    }
}
