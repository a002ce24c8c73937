package com.dravitro.module.base.util

// The screen, bar and network helpers are blankj utilcode's.
typealias AdaptScreenUtils = com.blankj.utilcode.util.AdaptScreenUtils
typealias BarUtils = com.blankj.utilcode.util.BarUtils
typealias ScreenUtils = com.blankj.utilcode.util.ScreenUtils
