package com.dravitro.module.base.mvvm.vm

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * A page's state that reads the app's resources; [tips] carries a message for the page to show.
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    val tips = MutableLiveData<String>()

    fun getString(@StringRes resId: Int): String = getApplication<Application>().getString(resId)

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        getApplication<Application>().getString(resId, *formatArgs)

    fun observeTips(owner: LifecycleOwner, onTips: (String?) -> Unit) {
        tips.observe(owner) { onTips(it) }
    }
}
