/*
 * Serializable day cell holding day of month, Calendar weekday and epoch millis.
 */
package com.dravitro.module.student.data.bean

import java.io.Serializable

data class DayInfoBean(
  val day: Int,
  val dayInWeek: Int,
  val timeInMills: Long,
) : Serializable
