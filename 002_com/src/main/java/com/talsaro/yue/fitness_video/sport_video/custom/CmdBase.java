package com.talsaro.yue.fitness_video.sport_video.custom;

import com.talsaro.fitness.base.controller.config.NetConfig;

/** The fitness video requests' URLs. */
public class CmdBase {
    /** A course's detail: user_id, course_id, course_update_tag -> courses, actions, tops, begin audios, music. */
    public static final String kCmdCourseDetail = NetConfig.fitnessBaseUrl() + "get_course_detail";
}
