/*
 * Posts the user id to the course-history endpoint and turns the answer into a CourseStats for the
 * caller's HistoryCallback. The callback stored by the latest fetch is the one that onNetFinished
 * answers.
 */
package com.talsaro.fitness.controller.course;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.controller.course.model.CourseStats;

/**
 * A user's course training totals (days, time, finished courses, calories) from the server.
 */
public class FitnessHistory implements YDNetWorkBase.YDNetCallBack {
    public static final String HISTORY = NetConfig.fitnessBaseUrl() + "get_course_history";

    private HistoryCallback callback;

    public void fetch(int userId, HistoryCallback callback) {
        this.callback = callback;
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", userId);
        NetWork.netWork().asyncPostInternal(HISTORY, params, this);
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (callback == null) {
            return;
        }
        // On success errno is 0 and errstr null; on failure stats is null and the server's code
        // and message are passed on.
        if (result.ok()) {
            callback.onHistory(new CourseStats(result.data()), 0, null);
        } else {
            callback.onHistory(null, result.code(), result.msg());
        }
    }

    public interface HistoryCallback {
        void onHistory(CourseStats stats, int errno, String errstr);
    }
}
