package com.talsaro.fitness.aicoach.sdk

/** How a model's download goes (AiCoachModelConfig): started, checking its MD5, failed for good, complete. */
interface ModelDownloadListener {
    fun onStart()

    fun onCheckStart()

    fun onError()

    fun onComplete()
}
