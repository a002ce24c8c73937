/*
 * Exposes a fixed list of two base URLs through an observable field, filled once when the model is
 * constructed.
 */
package com.talsaro.fitness.vm

import androidx.databinding.ObservableField
import com.dravitro.module.base.mvvm.vm.BaseViewModel

class ApiSwitchModel: BaseViewModel() {

    val stringList = ObservableField<List<String>>()

    init {
        val list = mutableListOf<String>()
        list.add("http://org.sport.example")
        list.add("http://test-org.sport.example")
        stringList.set(list)
    }

}
