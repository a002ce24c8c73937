/*
 * Gson fills this from a dance course's JSON, and the class offers only getters. Its beats are
 * BeatInfo entries, each of which carries its own video list and its prompt tones as JSON text.
 */
package com.talsaro.fitness.aicoach.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A dance course: one video trained to its beats (each with its voices and videos). */
public class AICoachDanceInfo {
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("course_intro")
    private String courseIntro;
    @SerializedName("course_duration")
    private int courseDuration;
    @SerializedName("join_cnt")
    private int joinCnt;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * Sent as its own number; nothing here ties it to the size of beatInfoList, which is null when
     * the JSON lacks beat_info_list.
     */
    @SerializedName("beat_cnt")
    private int beatCnt;
    @SerializedName("beat_info_list")
    private List<BeatInfo> beatInfoList;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public int getCourseDuration() {
        return courseDuration;
    }

    public int getJoinCnt() {
        return joinCnt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getBeatCnt() {
        return beatCnt;
    }

    public List<BeatInfo> getBeatInfoList() {
        return beatInfoList;
    }
}
