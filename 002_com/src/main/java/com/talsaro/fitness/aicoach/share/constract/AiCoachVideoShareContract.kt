package com.talsaro.fitness.aicoach.share.constract

/** The result's video share: the fragment plays the record's video while the presenter records the screen. */
interface AiCoachVideoShareContract {
    interface IAiCoachVideoShareView {
        fun playVideo()

        /** Shows (VISIBLE) or hides the page's title and buttons around the video. */
        fun setDataViewVisible(vis: Int)

        fun setVideoView()

        fun setImageView()

        fun videoRecordFinish(path: String)
    }
}
