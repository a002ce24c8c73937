package com.talsaro.fitness.aicoach.bean

import com.google.gson.annotations.SerializedName

/** The voices of a dance beat (its aicoach_prompt_tones JSON): all downloaded before the dance starts. */
data class PromptTones(
    @SerializedName("voice_url_list") val voiceUrlList: List<String>?,
    @SerializedName("dance_place_voice_list") val dancePlaceVoiceList: List<String>?,
    @SerializedName("update_voice_file_path") val updateVoiceFilePath: String?,
    @SerializedName("up_sync_completed_file_path") val upSyncCompletedFilePath: String?,
    @SerializedName("up_sync_fail_file_path") val upSyncFailFilePath: String?,
    @SerializedName("up_sync_network_issues_file_path") val upSyncNetworkIssuesFilePath: String?
)
