/*
 * Declares a model type that adds no members to BaseModel.
 */
package com.dravitro.module.student.vm

import com.dravitro.module.base.mvvm.model.BaseModel

class DayInfoViewModel : BaseModel() {
}
