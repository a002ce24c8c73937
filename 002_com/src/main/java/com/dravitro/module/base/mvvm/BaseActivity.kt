package com.dravitro.module.base.mvvm

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kunminx.architecture.ui.page.DataBindingActivity

/**
 * A data-bound page: view models first, then the layout and its bindings, then initView and
 * initData.
 */
abstract class BaseActivity : DataBindingActivity() {

    override fun initViewModel() {}

    open fun initView() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * A view model that lives as long as this activity.
     */
    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        return ViewModelProvider(this).get(modelClass)
    }
}
