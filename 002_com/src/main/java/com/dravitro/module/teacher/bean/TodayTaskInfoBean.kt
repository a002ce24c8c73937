/*
 * Holds a class's completion rate, participation rate and name as observable properties; each
 * setter stores the value and then notifies data binding through its generated BR id, so bound
 * views redraw.
 */
package com.dravitro.module.teacher.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.dravitro.module.teacher.BR
import java.io.Serializable

class TodayTaskInfoBean : BaseObservable(), Serializable {

    @Bindable
    var completionRate: Float = 0f
        set(value) {
            field = value
            notifyPropertyChanged(BR.completionRate)
        }

    @Bindable
    var participationRate: Float = 0f
        set(value) {
            field = value
            notifyPropertyChanged(BR.participationRate)
        }

    @Bindable
    var className: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.className)
        }

}
