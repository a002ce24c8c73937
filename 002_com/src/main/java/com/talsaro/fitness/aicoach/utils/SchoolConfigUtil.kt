package com.talsaro.fitness.aicoach.utils

import com.talsaro.fitness.aicoach.model.MatchSportConfigModel

/** The school's match config: the group a video is trained in (0 when none). */
object SchoolConfigUtil {
    @JvmStatic
    fun getGroupId(videoId: String?): Int = if (videoId == null) 0 else MatchSportConfigModel.getGroupIdByVideoId(videoId)
}
