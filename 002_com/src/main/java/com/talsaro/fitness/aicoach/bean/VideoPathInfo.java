package com.talsaro.fitness.aicoach.bean;

/** Whether a record's video is kept on the phone, and where. */
public class VideoPathInfo {
    private final boolean exsit;
    private final String path;

    public VideoPathInfo(boolean exsit, String path) {
        this.exsit = exsit;
        this.path = path;
    }

    public boolean isExsit() {
        return exsit;
    }

    public String getPath() {
        return path;
    }
}
