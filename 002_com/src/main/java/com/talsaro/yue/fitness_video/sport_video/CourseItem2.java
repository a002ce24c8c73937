/*
 * Reads one entry of the get_all_courses infos array into final fields, once, in the constructor.
 * Missing keys do not throw, because optInt and optString return their defaults instead.
 */
package com.talsaro.yue.fitness_video.sport_video;

import org.json.JSONObject;

/** One course of the all-courses list, as the server lists it. */
public class CourseItem2 {
    private final int courseId;
    private final String title;
    private final String subTitle;
    private final String picUrl;
    private final int peopleCount;
    /**
     * Course length in minutes, the unit the course card shows with it.
     */
    private final int costTime;

    public CourseItem2(JSONObject json) {
        courseId = json.optInt("course_id");
        title = json.optString("title");
        subTitle = json.optString("sub_title");
        picUrl = json.optString("pic_url");
        peopleCount = json.optInt("people_cnt");
        costTime = json.optInt("course_cost_time");
    }

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public int getCostTime() {
        return costTime;
    }
}
