package com.dravitro.module.webview

import androidx.lifecycle.MutableLiveData
import com.dravitro.module.base.mvvm.vm.BaseViewModel

/**
 * Shared by WebViewActivity and WebViewFragment (activity scope).
 */
class WebViewViewModel : BaseViewModel() {

    //要加载的地址
    val url = MutableLiveData<String>()

    //加载状态：1开始加载，2加载完成，3加载出错
    val loadState = MutableLiveData<Byte>()

    //是否允许下拉刷新
    val isRefreshable = MutableLiveData<Boolean>(true)

    //网页标题
    val title = MutableLiveData<String>()
}
