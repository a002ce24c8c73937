/*
 * Base fragment that switches child fragments by page type inside its own container, using
 * childFragmentManager. It works like YDBaseActivity's page switching but has no title bar and
 * sets no arguments. bindPageType takes a factory from getPageTypeConfig or falls back to the
 * overridable showFragment(pageType), and mPageFragment keeps the current child. Hidden-state
 * changes of this fragment are passed on to that child.
 */
package com.dravitro.module.base.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.throwOrLog
import com.dravitro.module.base.mvvm.BaseFragment

abstract class YDBaseFragment : BaseFragment() {
    /**
     * Starts at 0, so a first bindPageType(0) counts as no change and shows nothing.
     */
    private var lastPageType: Byte = 0
    private var mPageFragment: Fragment? = null
    open fun getPageTypeConfig(): Map<Byte, (() -> Fragment)?>? {
        return null
    }
    open fun bindPageType(pageType: Byte) {
        if (pageType != lastPageType) {
            val pageTypeConfig: Map<Byte, (() -> Fragment)?>? = getPageTypeConfig()
            // A null map, a missing key or a null factory all lead to the public showFragment
            // fallback.
            val configPageType: (() -> Fragment)? = pageTypeConfig?.get(pageType)
            if (configPageType != null) {
                showFragment(pageType, configPageType)
            } else {
                showFragment(pageType)
            }
        }
        lastPageType = pageType
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing this fragment does not change the child's own hidden flag, so the
        // current child is told directly.
        mPageFragment?.onHiddenChanged(hidden)
    }

    open fun onClickView(view: View) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injects @Autowired arguments once the view exists, again each time a new view is
        // created.
        ARouter.getInstance().inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun getFragmentContainerId(): Int? {
        return null
    }

    open fun showFragment(pageType: Byte) {
        throwOrLog("must override showFragment method!")
    }

    private fun showFragment(pageType: Byte, pageFinder: () -> Fragment) {
        // Uses the same tag scheme as YDBaseActivity: type 2 gets tag "2", here in
        // childFragmentManager.
        var ftPageFragment = childFragmentManager.findFragmentByTag(pageType.toString())
        val ft = childFragmentManager.beginTransaction()
        if (ftPageFragment == null) {
            ftPageFragment = pageFinder.invoke()
            val fragmentContainer = getFragmentContainerId()
                ?: throw RuntimeException("you must override getFragmentContainerId method in a type activity")
            ft.add(fragmentContainer, ftPageFragment, pageType.toString())
        }
        if (mPageFragment != null) {
            ft.hide(mPageFragment!!)
        }
        // Unlike the activity version, this sets no arguments before showing.
        ft.show(ftPageFragment).commitNowAllowingStateLoss()
        mPageFragment = ftPageFragment
    }
}
