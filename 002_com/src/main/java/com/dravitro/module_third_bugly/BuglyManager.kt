package com.dravitro.module_third_bugly

/**
 * 崩溃上报（Bugly）: 开发调试页的崩溃测试
 */
object BuglyManager {

    /**
     * 主动制造一次未捕获的 Java 崩溃, 用于验证崩溃上报
     */
    @JvmStatic
    fun testCrach() {
        throw RuntimeException("This crash is created for a test (BuglyManager.testCrach)")
    }
}
