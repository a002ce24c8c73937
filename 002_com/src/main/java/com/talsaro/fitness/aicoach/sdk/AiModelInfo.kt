package com.talsaro.fitness.aicoach.sdk

import java.io.Serializable

/**
 * One pose model of the server's list (/app_config/ai_models): for one video (0: the general model, whose
 * video_ids lists the videos that use it), its files' URL and the platform that runs it ("tnn").
 */
data class AiModelInfo(
    val id: Int = 0,
    val version: Int = 0,
    val video_id: Int? = null,
    val video_ids: String? = null,
    val model_file_url: String? = null,
    val platform: String? = null,
) : Serializable
