/*
 * Holds calendar month data for binding: picker year and month lists as LiveData, and a
 * "year-month" header and week rows as observable fields. Loading goes through the shared
 * CalendarModel instance, whose callbacks write results into these holders. The calendar field
 * keeps the shown month between calls.
 */
package com.dravitro.module.student.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.student.data.bean.DayInfoBean
import com.dravitro.module.student.model.CalendarModel
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DayTaskViewModel : BaseViewModel() {
    val monthText: ObservableField<String> = ObservableField("")
    val year = MutableLiveData<List<String>>()
    val month = MutableLiveData<List<String>>()

    private val mStudentModel: CalendarModel = CalendarModel.Helper.sInstance

    val monthInfo: ObservableField<List<Array<DayInfoBean>>> = ObservableField()

    /**
     * Shown month, starting at the current time with Sunday as the first weekday.
     */
    val calendar: Calendar

    init {
        calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
            clear()
            time = Date()
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR, 0)
        }
    }

    fun loadMonthInfo() {

        mStudentModel.loadMonthPickerData { year, month ->
            this@DayTaskViewModel.year.value = year
            this@DayTaskViewModel.month.value = month
        }
        mStudentModel.loadCurrentMonthWeekInfo {
            // MONTH is zero-based, so the +1 shows January (MONTH 0) as 1.
            monthText.set("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}")
            monthInfo.set(it)
        }

    }

    /** Moves the calendar back by [year] years, sets [month] and loads that month's weeks. */
    fun loadMonthInfo(year: Int, month: Int) {
        // The offset is applied to the calendar's current year, so repeated calls add up; with
        // year Y and argument 1 the result is Y-1.
        calendar.add(Calendar.YEAR, -year)
        calendar.set(Calendar.MONTH, month)
        mStudentModel.loadMonthWeekInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)) {

            monthText.set("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}")
            monthInfo.set(it)
        }
    }
}
