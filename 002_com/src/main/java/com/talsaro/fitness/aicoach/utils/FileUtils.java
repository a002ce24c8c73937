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
}
