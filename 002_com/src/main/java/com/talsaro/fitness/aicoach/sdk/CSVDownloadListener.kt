package com.talsaro.fitness.aicoach.sdk

/** How a KNN sample file's download goes (AiKnnCsvConfig); onCheckError: its MD5 did not match or was not had. */
interface CSVDownloadListener {
    fun onStart()

    fun onCheckStart()

    fun onCheckError()

    fun onError()

    fun onComplete()
}
