package com.dravitro.module.base.util.network

typealias NetworkUtils = com.blankj.utilcode.util.NetworkUtils
