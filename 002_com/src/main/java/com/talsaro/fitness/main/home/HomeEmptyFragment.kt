/*
 * Shows the home page's empty state. On view creation it walks the option list's views and gives
 * each tagged click label a coloured background chosen by its id. It also keeps its own
 * HomeEmptyViewModel's empty type in step with the parent HomeViewModel. The parent's current
 * empty type is copied in once when the view model is set up, and again each time the parent's
 * page type changes to 1, which is the key HomeFragment maps to this fragment.
 */
package com.talsaro.fitness.main.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.Observable
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.dravitro.module.base.mvvm.BaseFragment
import com.talsaro.fitness.R
import com.talsaro.fitness.vm.HomeEmptyViewModel
import com.talsaro.fitness.vm.HomeViewModel

class HomeEmptyFragment : BaseFragment() {

    private lateinit var viewModel: HomeEmptyViewModel

    /**
     * 递归为带有点击标签的控件设置背景
     */
    private fun recursionTag(viewGroup: ViewGroup) {
        // Walks the children depth-first: nested groups are recursed into, and only leaf views are
        // checked for the tag.
        val childCount = viewGroup.childCount
        var index = 0
        while (index >= 0 && index <= childCount) {
            val childView = viewGroup.getChildAt(index++)
            childView?.let { view ->
                if (view is ViewGroup) {
                    recursionTag(view)
                } else {
                    // A view with no tag is skipped. One whose tag equals the click_for_watch
                    // string gets a blue, orange or green background by id, and any other id keeps
                    // its background.
                    view.tag?.run {
                        if (view.tag == resources.getString(R.string.click_for_watch)) {
                            when (view.id) {
                                R.id.tvArrange -> view.setBackgroundResource(R.drawable.shape_tag_blue)
                                R.id.tvFinish -> view.setBackgroundResource(R.drawable.shape_tag_orange)
                                R.id.tvAbout -> view.setBackgroundResource(R.drawable.shape_tag_green)
                            }
                        }
                    }
                }
            }
        }
    }

    // 49: ViewModel 绑定变量 id，17: BR.fragment
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(
            R.layout.fragment_home_empty, 49, viewModel
        ).addBindingParam(17, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 点击标签
        view.findViewById<LinearLayoutCompat>(R.id.llcOption)?.let { index ->
            recursionTag(index)
        }
    }

    override fun initViewModel() {
        // The parent view model is scoped to the parent fragment, so this is the same
        // HomeViewModel that HomeFragment holds.
        val parentViewModel = getScopeViewModel(HomeViewModel::class.java, requireParentFragment())
        // getDataBindingConfig() reads viewModel, so it must be assigned here before getDataBindingConfig() runs, or the lateinit access
        // throws.
        viewModel = getFragmentScopeViewModel(HomeEmptyViewModel::class.java)
        viewModel.updateEmptyType(parentViewModel.pageEmptyType)
        // A later notice of the empty page (the home page refreshed while it is shown) brings the
        // new empty type.
        parentViewModel.pageType.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Other page types, such as 2 and 3 for the student or teacher page, leave the
                // empty type unchanged.
                if (parentViewModel.pageType.get().toInt() == 1) viewModel.updateEmptyType(parentViewModel.pageEmptyType)
            }
        })
    }
}
