/*
 * On a successful reply, parses the course-day share data into the given CourseDayBean. It then
 * always calls the finish callback with the result and the static CourseDayBean.courseShare, also
 * on failure, when nothing was parsed.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class CourseDayCallback implements YDNetWorkBase.YDNetCallBack {

    final CourseDayBean courseDay;
    final OnFinishCourseDayCallback finishCallback;

    CourseDayCallback(CourseDayBean bean, OnFinishCourseDayCallback callback) {
        courseDay = bean;
        finishCallback = callback;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            courseDay.parseCourseShareData(result.data());
        }
        finishCallback.onFinishCourseDay(result, CourseDayBean.courseShare);
    }
}
