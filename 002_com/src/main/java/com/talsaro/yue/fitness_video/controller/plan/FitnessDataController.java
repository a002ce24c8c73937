package com.talsaro.yue.fitness_video.controller.plan;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.base.YDNetWorkRequest;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.yue.fitness_video.sport_video.data.model.CoursePlanResponse;
import com.talsaro.yue.fitness_video.sport_video.model.plan.FitnessPlanData;
import com.talsaro.yue.fitness_video.sport_video.model.plan.JoinResult;

/**
 * The plans' requests (framework posts under the fitness host). Each answers its callback with the server's code
 * (0 on success), its message and the parsed reply.
 */
public class FitnessDataController {

    /** All plans, the user's joined ones marked: a FitnessPlanData. */
    public static CancelAble queryAllPlans(IYDNetWorkCallback callback) {
        return post("get_all_plans", 0, callback, new FitnessPlanData());
    }

    /** The plans again, as the banner of the plans and courses screen: a CoursePlanResponse. */
    public static CancelAble requestPlanData(IYDNetWorkCallback callback) {
        return post("get_all_plans", 0, callback, new CoursePlanResponse());
    }

    /** Joins the user to a plan from today: a JoinResult. */
    public static CancelAble joinPlan(int planId, IYDNetWorkCallback callback) {
        return post("join_plan", planId, callback, new JoinResult());
    }

    /** Takes the user out of a joined plan. */
    public static CancelAble exitPlan(int planId, IYDNetWorkCallback callback) {
        return post("exit_plan", planId, callback, null);
    }

    private static CancelAble post(String cmd, int planId, IYDNetWorkCallback callback, JSONCacheAble reply) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        if (planId != 0) {
            params.put("plan_id", planId);
        }
        return new YDNetWorkRequest().execute(NetConfig.fitnessBaseUrl() + cmd, params, callback, reply);
    }
}
