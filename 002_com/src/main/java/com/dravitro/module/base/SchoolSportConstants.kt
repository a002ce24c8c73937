/*
 * Holds the web page addresses as compile-time constants under one host; AppConfigManager builds
 * its pages on the same WEB_HOST, so changing it moves both sets.
 */
package com.dravitro.module.base

/**
 * The web pages the app opens in its web view.
 */
object SchoolSportConstants {
    const val WEB_HOST = "http://org.sport.example"

    const val URL_WEB_TEST = "$WEB_HOST/h5/test/web"
    const val URL_OPTION_GUIDE = "$WEB_HOST/h5/guide/option"
    const val URL_TASK_RECORD = "$WEB_HOST/h5/task/record"
    const val URL_CLASS_CONTRACT = "$WEB_HOST/h5/class/contract"
    const val URL_INVITE = "$WEB_HOST/h5/invite"
    const val URL_TEA_MGR = "$WEB_HOST/h5/teacher/manage"
    const val URL_CHANGE_SCHOOL = "$WEB_HOST/h5/school/change"
}
