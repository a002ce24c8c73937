package com.talsaro.fitness.aicoach.utils

/** Whether a preview plays a voice track of its own, beside its muted video. */
object VoiceUtil {
    /** True when the video names a voice track (its audio URL). */
    @JvmStatic
    fun checkneedVoice(url: String?): Boolean = !url.isNullOrEmpty()
}
