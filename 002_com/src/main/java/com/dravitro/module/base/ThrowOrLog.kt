package com.dravitro.module.base

import android.util.Log

/**
 * A state that must not happen: thrown in a debug run, logged otherwise.
 */
fun throwOrLog(message: String) {
    if (isDebugRun()) {
        throw IllegalStateException(message)
    }
    Log.e("throwOrLog", message)
}

@JvmName("throwOrLogReceiver")
fun String.throwOrLog() = throwOrLog(this)
