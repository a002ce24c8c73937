/*
 * Receives the server result together with a CourseDayBean once a course-day request finishes.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.NetResult;

public interface OnFinishCourseDayCallback
{
    void onFinishCourseDay(NetResult rsp,CourseDayBean courseDayBean);
}
