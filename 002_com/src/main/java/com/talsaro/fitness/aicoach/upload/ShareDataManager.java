package com.talsaro.fitness.aicoach.upload;

/** What the result's share keeps while it is open: the video of the training being shared. */
public class ShareDataManager {
    private static final ShareDataManager sInstance = new ShareDataManager();
    private String mVideoRecordPath = "";

    public static ShareDataManager getsInstance() {
        return sInstance;
    }

    public String getVideoRecordPath() {
        return mVideoRecordPath;
    }

    public void rsetVideoRecordPath(String path) {
        mVideoRecordPath = path == null ? "" : path;
    }
}
