package com.talsaro.fitness.aicoach.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The AI course library: the courses a user may train. */
public class AiCourseBean {
    public static final int TYPE_COURSE = 1;

    @SerializedName("course_infos")
    public List<CourseInfos> courseInfos;

    /** One course: several actions trained one after another. */
    public static class CourseInfos implements MultiItemEntity {
        public int course_id;
        public String course_name;
        public String cover_url;
        public int join_cnt;

        @Override
        public int getItemType() {
            return TYPE_COURSE;
        }
    }
}
