package com.talsaro.fitness.aicoach.bean

import com.google.gson.annotations.SerializedName

/** One beat of a dance course: its voices (PromptTones as JSON text) and videos. */
data class BeatInfo(
    @SerializedName("aicoach_prompt_tones") val promptTones: String?,
    @SerializedName("video_info_list") val videoInfos: List<AICoachMainInfo.Infos.VideoInfos>?
) {
    fun getVideoInfoList() = videoInfos
}
