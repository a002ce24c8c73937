package com.dravitro.module.base.db.bean

/**
 * One cached API answer: the request path and its JSON.
 */
data class CacheAPI(
    var path: String,
    var cacheJson: String?,
    var expireTime: Long = 0L,
    var updateTime: Long = System.currentTimeMillis()
)
