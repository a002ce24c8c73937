/*
 * Gson fills this from a course's JSON, and the class has only getters, so a parsed course is read
 * but never changed here. Its videos use the same VideoInfos type as the main list, so each entry
 * carries the same fields as a video there.
 */
package com.talsaro.fitness.aicoach.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A course: several videos trained one after another. */
public class AICoachCourseInfo {
    @SerializedName("course_id")
    private int courseId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("course_intro")
    private String courseIntro;
    @SerializedName("course_duration")
    private int courseDuration;
    @SerializedName("course_action_cnt")
    private int courseActionCnt;
    @SerializedName("join_cnt")
    private int joinCnt;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * No initializer: the list is null when the JSON has no video_info_list key, so readers must
     * check it.
     */
    @SerializedName("video_info_list")
    private List<AICoachMainInfo.Infos.VideoInfos> videoInfoList;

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

    public int getCourseActionCnt() {
        return courseActionCnt;
    }

    public int getJoinCnt() {
        return joinCnt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<AICoachMainInfo.Infos.VideoInfos> getVideoInfoList() {
        return videoInfoList;
    }
}
