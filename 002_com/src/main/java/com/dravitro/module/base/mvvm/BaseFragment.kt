package com.dravitro.module.base.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.kunminx.architecture.ui.page.DataBindingFragment

/**
 * A data-bound fragment with view models of its own scope, its activity's or another owner's
 * (e.g. the parent fragment's).
 */
abstract class BaseFragment : DataBindingFragment() {

    override fun initViewModel() {}

    protected fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        return ViewModelProvider(this).get(modelClass)
    }

    protected fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        return ViewModelProvider(requireActivity()).get(modelClass)
    }

    protected fun <T : ViewModel> getScopeViewModel(modelClass: Class<T>, owner: ViewModelStoreOwner): T {
        return ViewModelProvider(owner).get(modelClass)
    }
}
