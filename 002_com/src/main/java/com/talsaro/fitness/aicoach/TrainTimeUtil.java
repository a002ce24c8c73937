package com.talsaro.fitness.aicoach;

import com.talsaro.fitness.base.controller.UserInstance;

/** When the user last saw the older training screen's feedback dialog (ms; 0 never), per user. */
public class TrainTimeUtil {
    private static final String KEY_LAST_SUBMIT_TIME = "ai_coach_last_submit_time";

    public static long getLastSubmitTime() {
        return UserInstance.userPreferences().getLong(KEY_LAST_SUBMIT_TIME, 0);
    }

    public static void setLastSubmitTime(long time) {
        UserInstance.userPreferences().edit().putLong(KEY_LAST_SUBMIT_TIME, time).apply();
    }
}
