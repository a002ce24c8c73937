package com.talsaro.fitness.aicoach.share

/** The share page as its video fragment sees it. */
interface ShareViewListener {
    fun setTitleAndBottomVisible(vis: Int)

    fun onShareVideoRecordFinish(path: String)
}
