/*
 * Base activity that gives each page a transparent, light-mode status bar with a spacer view sized
 * to match, plus a shared title bar whose back, right-text and right-image clicks call overridable
 * hooks. It also returns screen-adapted Resources and switches child fragments by a byte page
 * type. Subclasses call bindPageType, which looks the type up in getPageTypeConfig to set up the
 * title bar and obtain a fragment factory. It then shows that fragment in the
 * getFragmentContainerId container and hides the previous one. lastPageType and mPageFragment
 * carry the current page between calls, and a fragment is found again by a tag equal to its page
 * type as text.
 */
package com.dravitro.module.base.ui

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.BuildConfig
import com.dravitro.module.base.R
import com.dravitro.module.base.throwOrLog
import com.dravitro.module.base.mvvm.BaseActivity
import com.dravitro.module.base.ui.widget.YDTitleBar
import com.dravitro.module.base.util.AdaptScreenUtils
import com.dravitro.module.base.util.BarUtils
import com.dravitro.module.base.util.ScreenUtils
import com.talsaro.common.utils.LogEx

//带状态栏和对应的标题栏的类，统一布局
//状态栏与标题栏的高度适配
//有fragment切换
abstract class YDBaseActivity : BaseActivity() {
    //-----------------------------------下面为页面适配相关-----------------------------------
    private var mStatusBarView: View? = null
    private var ydTitleBar: YDTitleBar? = null
    private var mPageFragment: Fragment? = null
    /**
     * Starts at -1, so the first bindPageType call with any other type always switches.
     */
    private var lastPageType: Byte = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        //配置全局的状态栏的颜色
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        //注入ARouter参数
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because it finds views by id, and those exist only once the
        // content view is set.
        initTopBar()
    }

    open fun onTitleBarRightText() {}
    open fun onTitleBarRightImage() {}
    /**
     * By default, back closes the activity.
     */
    open fun onTitleBarBack() {
        finish()
    }

    protected open fun hideSoftInput() {
        val view = currentFocus
        // Without a focused, attached view there is no window token to hide the keyboard from, so
        // the method returns without doing anything.
        if (view == null || view.windowToken == null) {
            return
        }
        val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imeManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    protected open fun toggleSoftInput3() {
        val imeManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard if it is hidden and hides it if it is shown.
        imeManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Maps a page type to a pair: an optional title-bar setup and a fragment factory. A null map
     * or a missing entry makes bindPageType fall back to showTitleBar and the public showFragment.
     */
    open fun getPageTypeConfig(): Map<Byte, Pair<((YDTitleBar?) -> Unit)?, () -> Fragment>>? {
        return null
    }

    open fun showTitleBar(pageType: Byte, ydTitleBar: YDTitleBar) {
        // In release builds, reaching this default throws. Other builds clear the title and right
        // text and only log.
        if (BuildConfig.BUILD_TYPE == "release") {
            throw IllegalStateException("must override showTitleBar method!")
        } else {
            ydTitleBar.setRightText("")
            ydTitleBar.setTitleText("")
            LogEx.e("must override showTitleBar method!")
        }
    }

    open fun getFragmentContainerId(): Int? {
        return null
    }

    protected fun setRightTitle(title: String) {
        ydTitleBar?.setRightText(title)
    }

    protected fun setTitleText(title: String) {
        ydTitleBar?.setTitleText(title)
    }

    /**
     * Fallback for types missing from getPageTypeConfig; subclasses that rely on that path
     * override it.
     */
    open fun showFragment(pageType: Byte) {
        throwOrLog("must override showFragment method!")
    }

    /**
     * Passed to a page's fragment every time it is shown, so returning null replaces any earlier
     * arguments with null.
     */
    open fun getArguments(pageType: Byte): Bundle? {
        return null
    }

    open fun bindPageType(pageType: Byte) {
        // Repeating the current type does nothing, so the fragment is not re-shown and the title
        // bar is not reset.
        if (pageType != lastPageType) {
            val
                    pageTypeConfig: Map<Byte, Pair<((YDTitleBar?) -> Unit)?, () -> Fragment>>? = getPageTypeConfig()
            val configPageType = pageTypeConfig?.get(pageType)
            if (configPageType == null) {
                // Both branches dereference ydTitleBar with !!, so a layout without
                // R.id.YD_BASE_titleBar throws here.
                showTitleBar(pageType, ydTitleBar!!)
                showFragment(pageType)
            } else {
                if (configPageType.first == null) {
                    showTitleBar(pageType, ydTitleBar!!)
                } else {
                    // A config lambda replaces showTitleBar entirely for this type.
                    configPageType.first!!.invoke(ydTitleBar!!)
                }
                showFragment(pageType, configPageType.second)
            }
        }
        // Recorded even when the type did not change.
        lastPageType = pageType
    }

    //-----------------------------------------下面是内部实现-----------------------------------------

    /**
     * 适配
     */
    override fun getResources(): Resources {
        // Every resource lookup goes through here, so the adapted Resources are always returned:
        // portrait passes 360 to adaptWidth, and landscape passes 640 to adaptHeight.
        return if (ScreenUtils.isPortrait()) {
            AdaptScreenUtils.adaptWidth(super.getResources(), 360)
        } else {
            AdaptScreenUtils.adaptHeight(super.getResources(), 640)
        }
    }

    fun initTopBar() {
        // Views are looked up once and then cached.
        if (mStatusBarView == null) {
            mStatusBarView = findViewById(R.id.ydStatusBar)
        }
        try {
            // If R.id.ydStatusBar is absent, params is null and the safe calls skip the resize.
            // Any other failure is caught and printed.
            var params: ViewGroup.LayoutParams? = mStatusBarView?.getLayoutParams()
            params?.height = BarUtils.getStatusBarHeight()
            mStatusBarView?.setLayoutParams(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ydTitleBar == null) {
            ydTitleBar = findViewById(R.id.YD_BASE_titleBar)
        }
        // Clicks are dispatched by view id to the three hooks; any other id is ignored.
        ydTitleBar?.setClickListener { v: View ->
            when (v.getId()) {
                R.id.YD_BASE_titleBarBack -> {
                    onTitleBarBack()
                }
                R.id.YD_BASE_titleBarRightTv -> {
                    onTitleBarRightText()
                }
                R.id.YD_BASE_titleBarRightIv -> {
                    onTitleBarRightImage()
                }
            }
        }
    }

    private fun showFragment(pageType: Byte, pageFinder: () -> Fragment) {
        // The tag is the type as decimal text (page type 3 gives "3"), so a fragment added earlier
        // or restored by the FragmentManager is reused instead of recreated.
        var ftPageFragment = supportFragmentManager.findFragmentByTag(pageType.toString())
        val ft = supportFragmentManager.beginTransaction()
        if (ftPageFragment == null) {
            ftPageFragment = pageFinder.invoke()
            val fragmentContainer = getFragmentContainerId()
                ?: throw RuntimeException("you must override getFragmentContainerId method in a type activity")
            ft.add(fragmentContainer, ftPageFragment, pageType.toString())
        }
        if (mPageFragment != null) {
            ft.hide(mPageFragment!!)
        }
        // Arguments are set on every show, including for reused fragments.
        ftPageFragment.arguments = getArguments(pageType)
        // commitNowAllowingStateLoss runs the transaction before mPageFragment is updated to point
        // at it. It also does not reject a switch made after the state has been saved.
        ft.show(ftPageFragment).commitNowAllowingStateLoss()
        mPageFragment = ftPageFragment
    }
}
