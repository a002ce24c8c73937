package com.talsaro.fitness.aicoach.upload;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.fitness.base.controller.file.PhotoUploader;
import com.talsaro.fitness.base.controller.tools.YDLog;

import java.io.File;

/**
 * Uploads a record's videos (the app's file upload) and tells the server their links: the short clip for the
 * share, and the full training for a match's result.
 */
public class CoachVideoUploadManager {
    private static final CoachVideoUploadManager sInstance = new CoachVideoUploadManager();

    public static CoachVideoUploadManager getsInstance() {
        return sInstance;
    }

    /** The share's short clip of the record (nothing when the file is missing). */
    public void uploadShareOriginVideo(int recordId, String path) {
        upload(path, url -> new AICoachNetWork(ShadowApp.context()).updateUserShareVideoData(recordId, "", url,
                result -> YDLog.logError("CoachVideoUploadManager", "share video ", result.ok())));
    }

    /** The record's full video as its match result, with whether the count was misjudged; tells the result. */
    public void uploadRecordVideo(int recordId, String path, int isMistake, YDNetWorkBase.YDNetCallBack callBack) {
        if (path == null || !new File(path).isFile()) {
            new AICoachNetWork(ShadowApp.context()).updateUserData(null, recordId, "", "", "", "", isMistake, callBack);
            return;
        }
        upload(path, url -> new AICoachNetWork(ShadowApp.context()).updateUserData(null, recordId, "", "", "", url,
                isMistake, callBack), callBack);
    }

    private interface OnUploaded {
        void onUploaded(String url);
    }

    private void upload(String path, OnUploaded onUploaded) {
        upload(path, onUploaded, null);
    }

    private void upload(String path, OnUploaded onUploaded, YDNetWorkBase.YDNetCallBack failed) {
        if (path == null || !new File(path).isFile()) {
            return;
        }
        PhotoUploader uploader = new PhotoUploader();
        uploader.setUploadFileNameMime("mp4");
        uploader.execute(new File(path), "video", (NetResult result, File file, String url) -> {
            if (result.ok()) {
                onUploaded.onUploaded(url);
            } else if (failed != null) {
                failed.onNetFinished(result);
            }
        });
    }
}
