package com.talsaro.yue.fitness_video.sport_video;

import java.io.Serializable;

/**
 * One guide audio of a course: a cue of an action (action_id set) or one of the course's opening audios.
 * fileName is the name the downloaded file has in the course's folder (CourseBean.spiteUrlToFileName).
 */
public class Audio implements Serializable {
    private int audio_id;
    private int action_id;
    private int course_id;
    private String audio_url;
    private String fileName;

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
