/*
 * Tracks which of three main tabs is showing as a byte in `pageType`, and handles
 * press-back-twice-to-exit. Tab clicks go through `listener`, which maps the tab's label to 0, 1
 * or 2 with `getPageType`. Other callers set the tab directly with `switchPageType`. Creating the
 * view model starts a config query and a watermark sync. `onBackPressed` uses `firstBackTime` to
 * tell a first press from a second one.
 */
package com.talsaro.fitness.vm

import androidx.databinding.ObservableByte
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.base.mvvm.vm.BaseViewModel
import com.dravitro.module.base.throwOrLog
import com.dravitro.module.base.ui.widget.YDTabLayout
import com.dravitro.module.base.util.ReportEventHelper
import com.talsaro.fitness.R
import com.talsaro.fitness.base.module.ModuleHub
import com.talsaro.sport.config.ConfigInfoManager
import org.greenrobot.eventbus.EventBus

class MainViewModel : BaseViewModel() {
    companion object {
        /**
         * Window in milliseconds, compared against differences of `System.currentTimeMillis()`.
         */
        const val BACK_TIME_INTERNAL = 3000
    }

    //按了一次返回键的时间
    var firstBackTime: Long = 0

    /**
     * Holds 0 (home), 1 (AI sport) or 2 (mine); starts on home.
     */
    val pageType = ObservableByte(0)

    /**
     * The page type comes from the label, not from the position; position 0 also posts the
     * home-switch event.
     */
    var listener = YDTabLayout.OnTabClickListener { postion: Int, tabText: String ->
        pageType.set(getPageType(tabText))
        if (postion == 0) {
            EventBus.getDefault().post("OnSwithTabHome")
        }
    }

    init {
        ConfigInfoManager.getInstance().queryConfigInfo()
        ModuleHub.moduleReview().getWaterMaskMgr().trySync()
    }

    fun onBackPressed(backCallBack: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        // Example: `firstBackTime` 0, press at 10000 gives a difference of 10000, so the tip shows
        // and 10000 is stored; a press at 12500 (difference 2500) invokes the callback; exactly
        // 3000 is not greater, so it also invokes it.
        if (currentTime - firstBackTime > BACK_TIME_INTERNAL) {
            tips.postValue(YdBaseApplication.getString(R.string.app_exit_tips))
            firstBackTime = currentTime
        } else {
            backCallBack.invoke()
        }
    }

    fun switchPageType(type: Byte) {
        // Only 0, 1 and 2 are accepted; any other value leaves `pageType` unchanged.
        if (type < 0 || type >= 3) {
            return
        }
        pageType.set(type)
    }


    // 0: home, 1: AI sport, 2: mine
    private fun getPageType(tabText: String?): Byte {
        val errMsg = "不支持首页的类型$tabText"
        // Stays 0 for the home label, and for an unknown label if `throwOrLog` returns.
        var type = 0
        if (tabText == YdBaseApplication.res.getString(R.string.base_tab_home)) {

        } else if (tabText == YdBaseApplication.res.getString(R.string.base_tab_ai_sport)) {
            type = 1
            // Only the AI sport tab reports a click event.
            ReportEventHelper.addReportTask("page_AI_sport", "click_AI_sport")
        } else if (tabText == YdBaseApplication.res.getString(R.string.base_tab_mine)) {
            type = 2
        } else {
            errMsg.throwOrLog()
        }
        return type.toByte()
    }


}
