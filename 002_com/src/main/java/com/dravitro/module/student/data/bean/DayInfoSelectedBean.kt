/*
 * Pairs a day cell with a mutable selection flag for display.
 */
package com.dravitro.module.student.data.bean

data class DayInfoSelectedBean(
  val dayInfoBean: DayInfoBean,
  var isSelected: Boolean
)
