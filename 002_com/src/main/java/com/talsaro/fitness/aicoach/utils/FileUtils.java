package com.talsaro.fitness.aicoach.utils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.VideoPathInfo;

import java.io.File;

/** Where the coach keeps a record's video: the coach's video folder, by the record's id. */
public class FileUtils {
    public static File recordVideoFile(int recordId) {
        return new File(AICoachUtils.videoDir(ShadowApp.context()), "record_" + recordId + ".mp4");
    }

    public static VideoPathInfo checkVideoExsit(int recordId) {
        File file = recordVideoFile(recordId);
        return new VideoPathInfo(file.isFile(), file.getAbsolutePath());
    }

    /** Where the share's short clip of a training's video is kept: beside it, "_share" added; "" without a video. */
    public static String getShareShortVideoFilePath(String fullVideoPath) {
        if (fullVideoPath == null || fullVideoPath.isEmpty()) {
            return "";
        }
        int dot = fullVideoPath.lastIndexOf('.');
        return dot > fullVideoPath.lastIndexOf('/') ? fullVideoPath.substring(0, dot) + "_share" + fullVideoPath.substring(dot)
                : fullVideoPath + "_share";
    }
}

