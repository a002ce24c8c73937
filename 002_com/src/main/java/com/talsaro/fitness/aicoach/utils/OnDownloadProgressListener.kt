package com.talsaro.fitness.aicoach.utils

/** How a MultiResourcesDownloadHelper's downloads go: percent of the files done, or one failed. */
interface OnDownloadProgressListener {
    fun onProgressUpdate(progress: Int)

    fun onDownloadFailed()
}
