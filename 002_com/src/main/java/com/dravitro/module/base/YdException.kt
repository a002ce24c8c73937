package com.dravitro.module.base

/**
 * An error the app raises itself with a server-style code; [asFail] sends it to a request's fail
 * callback rather than its error callback.
 */
class YdException(val code: Long, message: String, val asFail: Boolean = false) : Exception(message)
