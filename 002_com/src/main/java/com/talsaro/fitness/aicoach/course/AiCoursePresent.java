/*
 * Posts the user's id to the course-list path and passes the outcome to the view: a parsed
 * AiCourseBean on success, or a code and message on failure. The view is held for the presenter's
 * whole life and is called from the network callback.
 */
package com.talsaro.fitness.aicoach.course;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.gson.GsonUtils;

/** Loads the AI course library for its view, as AiActionPresent loads the actions. */
public class AiCoursePresent {
    private static final String URL_COURSE_LIST = "/yd_ai_coach/course_list";

    private final IAiCourseView view;

    public AiCoursePresent(IAiCourseView view) {
        this.view = view;
    }

    public void query() {
        YDNetWorkBase.netWork().asyncPostInternalByPath(URL_COURSE_LIST, new YDHttpParams("user_id", AppInstance.uid()),
                new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        if (!result.ok()) {
                            view.onFail(result.code(), result.msg());
                            return;
                        }
                        try {
                            // The bean is parsed from the "data" object inside the result's data.
                            // A missing key or malformed JSON throws and lands in the catch.
                            view.updateBean(GsonUtils.getGson().fromJson(result.data().getJSONObject("data").toString(), AiCourseBean.class));
                        } catch (Exception e) {
                            // Parse failures reach the view through the same onFail path as
                            // network failures, with code 304.
                            view.onFail(304, "parse error");
                        }
                    }
                });
    }
}
