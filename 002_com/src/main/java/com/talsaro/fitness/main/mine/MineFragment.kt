package com.talsaro.fitness.main.mine

import android.os.Bundle
import android.view.View
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.mvvm.BaseFragment
import com.talsaro.fitness.R
import com.talsaro.fitness.vm.MineViewModel

class MineFragment : BaseFragment() {

    private lateinit var viewModel: MineViewModel

    // 49: ViewModel 绑定变量 id，17: BR.fragment
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(
            R.layout.fragment_mine, 49, viewModel
        ).addBindingParam(17, this)

    override fun initViewModel() {
        // getDataBindingConfig() reads viewModel, so it has to be assigned here first. Loading starts right after.
        viewModel = getFragmentScopeViewModel(MineViewModel::class.java)
        viewModel.loadMineData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
}
