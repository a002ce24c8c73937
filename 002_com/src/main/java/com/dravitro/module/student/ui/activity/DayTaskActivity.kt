/*
 * Shows a student's day tasks for one month and lets the user pick another month with a two-column
 * wheel picker. The view model comes from activity scope in initViewModel and is bound to the
 * layout along with the activity itself. onCreate connects the view model's year and month
 * LiveData to the picker and builds the picker. Confirming the picker asks the view model to load
 * the chosen month, and onCreate finishes by loading the view model's default month.
 */
package com.dravitro.module.student.ui.activity

import android.os.Bundle
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.ui.YDBaseActivity
import com.dravitro.module.base.ui.widget.YDTitleBar
import com.dravitro.module.lib.wheelpicker.dialog.MultipleWheelPickerDialog
import com.dravitro.module.student.BR
import com.dravitro.module.student.R
import com.dravitro.module.student.vm.DayTaskViewModel

class DayTaskActivity : YDBaseActivity() {
    private lateinit var viewModel: DayTaskViewModel
    private lateinit var mMonthPicker: MultipleWheelPickerDialog

    /**
     * The layout gets this activity as a binding variable, so it can call this method. The picker
     * is lateinit and only exists once onCreate has run.
     */
    fun chooseMonth() {
        mMonthPicker.show()
    }

    /**
     * This reads viewModel, so initViewModel must have assigned it first.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_day_task, BR.viewModel, viewModel)
            .addBindingParam(BR.activity, this)
    }

    override fun initViewModel() {
        val provider = getActivityScopeViewModel(DayTaskViewModel::class.java)
        viewModel = provider
    }

    override fun showTitleBar(pageType: Byte, ydTitleBar: YDTitleBar) {
        super.showTitleBar(pageType, ydTitleBar)
        ydTitleBar.setTitleText(resources.getString(R.string.student_work_task))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData only delivers to these observers once the activity is at least started, and by
        // then mMonthPicker has been assigned below.
        viewModel.year.observe(this, {
            mMonthPicker.setPickerDate(it)
        })
        viewModel.month.observe(this, {
            mMonthPicker.setPickerDate(it, 2)
        })
        mMonthPicker = MultipleWheelPickerDialog(this).also { dialog ->
            dialog.setPickerCount(2)
            dialog.setConfirmListener { pairs ->
                pairs?.takeIf { it.size >= 2 }?.let {
                    viewModel.loadMonthInfo(it[0].second, it[1].second)
                }
            }
        }
        // Runs the first load with no arguments, before the user has picked anything.
        viewModel.loadMonthInfo()
    }
}
