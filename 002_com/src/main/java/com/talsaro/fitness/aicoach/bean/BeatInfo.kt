package com.talsaro.fitness.aicoach.bean

import com.google.gson.annotations.SerializedName

/** One beat of a dance course: its voices (PromptTones as JSON text) and videos. */
data class BeatInfo(
    @SerializedName("aicoach_prompt_tones") val promptTones: String?,
    // Read both as a property and through getVideoInfoList(): the JVM getter takes another name.
    @SerializedName("video_info_list") @get:JvmName("videoInfos") val videoInfoList: List<AICoachMainInfo.Infos.VideoInfos>?
) {
    fun getVideoInfoList() = videoInfoList
}
