package com.talsaro.fitness.aicoach

import android.media.MediaPlayer

/** What a coach video player reports of its video. */
interface OnVideoPlayerListener {
    fun onSurfaceTextureAvailable(mp: MediaPlayer?)
    fun onCompletion(mp: MediaPlayer?)
    fun onError(mp: MediaPlayer?, what: Int, extra: Int)
    fun onPrepared(mp: MediaPlayer?)
}
