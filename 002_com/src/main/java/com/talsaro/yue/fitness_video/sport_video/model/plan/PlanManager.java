package com.talsaro.yue.fitness_video.sport_video.model.plan;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.base.YDNetWorkRequest;
import com.talsaro.fitness.base.controller.config.NetConfig;

/**
 * The plan the detail screen shows: loads a plan's detail ("common": the plan as offered, its days from today;
 * "my": the user's joined plan, its days from the day it was joined) and selects today's day (else the first).
 * Until a load succeeds the plan has no days.
 */
public class PlanManager implements IYDNetWorkCallback {

    public interface PlanLoadListener {
        void onPlanLoaded(boolean success, String errorMsg);
    }

    private static PlanManager sInstance;
    private PlanData planData = new PlanData();
    private PlanLoadListener listener;
    private CancelAble request;

    public static PlanManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlanManager();
        }
        return sInstance;
    }

    public PlanData getPlanData() {
        return planData;
    }

    public void load(int planId, long userPlanId, String operateType, PlanLoadListener listener) {
        this.listener = listener;
        if (request != null) {
            request.cancel();
        }
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("plan_id", planId);
        params.put("user_plan_id", userPlanId);
        params.put("operate_type", operateType);
        request = new YDNetWorkRequest().execute(NetConfig.fitnessBaseUrl() + "get_plan_detail", params, this, new PlanData());
    }

    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int ret, String msg, T data, CancelAble cancelAble) {
        if (cancelAble != request) {
            return;
        }
        request = null;
        if (ret == 0) {
            planData = (PlanData) data;
            int selected = 0;
            for (int i = 0; i < planData.days.size(); i++) {
                if (TimeUtil.isSameDay(planData.days.get(i).planTime, System.currentTimeMillis())) {
                    selected = i;
                }
            }
            if (!planData.days.isEmpty()) {
                planData.days.get(selected).selected = true;
            }
        }
        if (listener != null) {
            listener.onPlanLoaded(ret == 0, msg);
        }
    }

    /** Drops the listener and the load in progress; the next getInstance starts afresh. */
    public void release() {
        listener = null;
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
