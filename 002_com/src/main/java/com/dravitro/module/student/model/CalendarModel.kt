/*
 * Builds month grids of Sunday-first weeks for a calendar view and formats single days for
 * display. loadMonthWeekInfo returns a cached grid when it has one. Otherwise reset moves the
 * shared calendar to the Sunday of the week holding the 1st, and the loop walks it forward a week
 * at a time. Helper holds a shared instance plus day labels and colors.
 */
package com.dravitro.module.student.model

import com.dravitro.module.base.util.LruCache
import com.dravitro.module.student.data.bean.DayInfoBean
import com.dravitro.module.student.data.bean.DayInfoSelectedBean
import com.talsaro.yuebase.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CalendarModel {

  /**
   * Reused by every load; reset rewrites it before each grid is built.
   */
  private val calendar: Calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
    time = Date()
  }
  private val mMonthWeekMap: LruCache<String, List<Array<DayInfoBean>>> = LruCache(24)

  private val year: List<String> = mutableListOf(
    "2022",
    "2021",
    "2020",
  )

  private val month: List<String> = mutableListOf(
    "1",
    "2",
    "3",
    "4",
    "5",
    "6",
    "7",
    "8",
    "9",
    "10",
    "11",
    "12",
  )

  /**
   * Keys use a 1-based month, so year 2024 with Calendar month 0 is stored as "2024-1".
   */
  private fun cache(year: Int, month: Int, monthWeekInfo: List<Array<DayInfoBean>>) {
    mMonthWeekMap.put("$year-${month + 1}", monthWeekInfo)
  }

  private fun getCache(year: Int, month: Int) = mMonthWeekMap.get("$year-${month + 1}")

  /**
   * Moves the calendar to midnight on the Sunday of the week holding the 1st; a null argument
   * keeps today's year or month.
   */
  private fun reset(year: Int? = null, month: Int? = null) {
    calendar.run {
      clear()
      time = Date()
      firstDayOfWeek = Helper.FIRST_DAY_OF_WEEK

      // reset time
      set(Calendar.MILLISECOND, 0)
      set(Calendar.SECOND, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.HOUR_OF_DAY, 0)

      // Day 0 resolves to the last day of the previous month.
      month?.let { set(Calendar.MONTH, it) }
      year?.let { set(Calendar.YEAR, it) }
      set(Calendar.DAY_OF_MONTH, 0)

      // If that day is Saturday the 1st is a Sunday, so step forward one day; Monday to Friday
      // step back to Sunday; Sunday stays.
      when (val dayOfWeek = get(Calendar.DAY_OF_WEEK)) {
        Calendar.SATURDAY -> {
          // 周日当周第一天
          add(Calendar.DAY_OF_YEAR, 1)
        }
        in Calendar.MONDAY until Calendar.SATURDAY -> {
          // 重置至当周第一天（周日）
          add(Calendar.DAY_OF_YEAR, -(dayOfWeek - 1))
        }
        else -> {
        }
      }
    }
  }

  fun loadCurrentMonthWeekInfo(callback: (List<Array<DayInfoBean>>) -> Unit) {
    val calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
      time = Date()
    }
    loadMonthWeekInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), callback)
  }

  /**
   * With Sunday first and one minimal day, the week of the 1st is week 1, so the row index is the
   * week minus one; the 10th of a month starting on Wednesday is row 1.
   */
  fun loadCurrentWeekInfo(callback: (Array<DayInfoBean>) -> Unit) {
    loadCurrentMonthWeekInfo {
      val calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
        firstDayOfWeek = Helper.FIRST_DAY_OF_WEEK
        minimalDaysInFirstWeek = 1
        time = Date()
      }
      callback.invoke(it[calendar.get(Calendar.WEEK_OF_MONTH) - 1])
    }
  }

  fun loadMonthPickerData(callback: (year: List<String>, month: List<String>) -> Unit) {
    callback.invoke(
      year, month
    )
  }

  /**
   * month is 0-based as in Calendar.MONTH; rows include neighbouring months' days.
   */
  fun loadMonthWeekInfo(
    year: Int,
    month: Int,
    callback: (List<Array<DayInfoBean>>) -> Unit,
  ) {
    val cache = getCache(year, month)
    if (cache != null) {
      callback.invoke(cache)
      return
    }

    reset(year, month)

    val monthWeekInfo = ArrayList<Array<DayInfoBean>>()
    // The check runs after each week, so rows continue while the next week starts inside the
    // month; a 30-day month starting on Saturday gives six rows.
    do {
      val dayInfo = ArrayList<DayInfoBean>()
      for (i in 0 until Helper.DAY_IN_WEEK_COUNT) {
        dayInfo.add(
          DayInfoBean(
            day = calendar.get(Calendar.DAY_OF_MONTH),
            dayInWeek = calendar.get(Calendar.DAY_OF_WEEK),
            timeInMills = calendar.timeInMillis,
          )
        )
        calendar.add(Calendar.DAY_OF_MONTH, 1)
      }
      monthWeekInfo.add(dayInfo.toTypedArray())
    } while (month == calendar.get(Calendar.MONTH))

    // 缓存 month week info
    cache(year, month, monthWeekInfo)
    callback(monthWeekInfo)
  }

  fun cache2File() {
  }

  object Helper {

    @JvmStatic
    val sInstance: CalendarModel = CalendarModel()

    const val DAY_IN_WEEK_COUNT = 7
    const val FIRST_DAY_OF_WEEK = Calendar.SUNDAY

    /**
     * Compares year and day of year; null is never today.
     */
    private fun isToday(dayInfo: DayInfoBean?): Boolean {
      if (dayInfo == null) return false
      val day = Calendar.getInstance().apply { timeInMillis = dayInfo.timeInMills }
      val now = Calendar.getInstance()
      return now.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
        now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun getDay(dayInfo: DayInfoBean?): String {
      return if (isToday(dayInfo)) {
        "今"
      } else {
        dayInfo?.day?.toString() ?: ""
      }
    }

    @JvmStatic
    fun getDayColor(dayInfo: DayInfoSelectedBean?): Int {
      if (dayInfo == null) return R.color.color_333333
      // Selection wins over today's color.
      return if (dayInfo.isSelected) {
        R.color.white
      } else if (isToday(dayInfo.dayInfoBean)) {
        R.color.color_2DD19C
      } else {
        R.color.color_333333
      }
    }

    @JvmStatic
    fun getWeek(dayInfo: DayInfoBean?): String {
      // Null or unknown values give an empty string.
      return when (dayInfo?.dayInWeek) {
        Calendar.SUNDAY -> "日"
        Calendar.MONDAY -> "一"
        Calendar.TUESDAY -> "二"
        Calendar.WEDNESDAY -> "三"
        Calendar.THURSDAY -> "四"
        Calendar.FRIDAY -> "五"
        Calendar.SATURDAY -> "六"
        else -> ""
      }
    }
  }
}
