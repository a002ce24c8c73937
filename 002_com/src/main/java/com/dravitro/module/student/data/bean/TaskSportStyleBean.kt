/*
 * Display style for one dated sport task: optional color values, a progress drawable and a
 * timestamp that defaults to zero.
 */
package com.dravitro.module.student.data.bean

import android.graphics.drawable.Drawable

data class TaskSportStyleBean(
  val dateTaskSport: DateTaskSportListBean.DateTaskSport,
  val timeInMills: Long = 0,
  val backgroudColor: Int? = 0,
  val titleColorRes: Int? = 0,
  val progressDrawable: Drawable? = null,
  val btnBackgroupColor: Int? = 0,
)
