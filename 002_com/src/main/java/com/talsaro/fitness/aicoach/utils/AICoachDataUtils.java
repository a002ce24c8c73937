package com.talsaro.fitness.aicoach.utils;

import android.content.Context;

import com.talsaro.fitness.aicoach.bean.AICoachDBBean;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;

import java.io.File;

/** The older training screen's helpers: where its coach video plays from, and its training record. */
public class AICoachDataUtils {

    /** The downloaded copy of a video when there is one, else its URL. */
    public static String getVideoSource(Context context, String url) {
        File file = AICoachUtils.videoFile(context, url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    /** A finished training: times in seconds; calories from the video's rate over the training's time. */
    public static AICoachDBBean createRecord(AICoachMainInfo.Infos.VideoInfos videoInfo, long endTime, int serverCount,
                                             int score, long startTime, int count) {
        int calories = AICoachUtils.countCalorie(videoInfo.getCalories(), endTime - startTime);
        return new AICoachDBBean(videoInfo.getVideoId(), videoInfo.getVideoName(), startTime, endTime, count,
                serverCount, score, calories);
    }
}
