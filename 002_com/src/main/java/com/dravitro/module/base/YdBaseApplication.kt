package com.dravitro.module.base

/**
 * True in a debug build of the base module.
 */
fun isDebugRun(): Boolean = BuildConfig.DEBUG
