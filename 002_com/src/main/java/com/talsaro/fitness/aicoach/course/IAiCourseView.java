package com.talsaro.fitness.aicoach.course;

/** What shows the AI course library (AiCoursePresent's view). */
public interface IAiCourseView {
    void updateBean(AiCourseBean aiCourseBean);

    void onFail(int code, String msg);
}
