package com.talsaro.fitness.biz;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.fitness.base.controller.UserInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * What a user is allowed: whether the coach records videos of their trainings (the user is on the server's
 * video upload white list, POST /yd_ai_coach/get_user_video_upload_white_list). The answer is kept in the user's
 * preferences and refreshed when a preview opens.
 */
public class UserPriBiz {
    private static final Map<Integer, UserPriBiz> INSTANCES = new HashMap<>();
    private final int uid;

    private UserPriBiz(int uid) {
        this.uid = uid;
    }

    public static synchronized UserPriBiz getInstance(int uid) {
        UserPriBiz biz = INSTANCES.get(uid);
        if (biz == null) {
            biz = new UserPriBiz(uid);
            INSTANCES.put(uid, biz);
        }
        return biz;
    }

    private String key() {
        return "ai_coach_is_recorder_" + uid;
    }

    public boolean isRecorder() {
        return UserInstance.userPreferences().getBoolean(key(), false);
    }

    public void refreshRecordBiz() {
        YDNetWorkBase.netWork().asyncPostInternalByPath(AICoachNetWork.URL_GET_IS_RECORD_INFO,
                YDHttpParams.genValidParams("user_id", uid), result -> {
                    if (result.ok()) {
                        UserInstance.userPreferences().edit()
                                .putBoolean(key(), result.data().optInt("is_in_white_list") == 1).apply();
                    }
                });
    }
}
