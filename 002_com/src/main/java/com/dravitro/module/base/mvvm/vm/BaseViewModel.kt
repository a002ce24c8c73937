package com.dravitro.module.base.mvvm.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A page's state; [tips] carries a message for the page to show.
 */
open class BaseViewModel : ViewModel() {

    val tips = MutableLiveData<String>()

    fun observeTips(owner: LifecycleOwner, onTips: (String?) -> Unit) {
        tips.observe(owner) { onTips(it) }
    }
}
