package com.talsaro.yue.fitness_video.sport_video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One video of the play list (AudioController.buildVideoList): mId is the index of its action in the course's
 * action list, and audioList the guide audios that play with it.
 */
public class Video implements Serializable {
    public int mId;
    private int videoId;
    private int actionId;
    private String videoTitle;
    private String fileName;
    private List<Audio> audioList = new ArrayList<>();

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<Audio> getAudioList() {
        return audioList;
    }
}
