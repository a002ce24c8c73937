package com.talsaro.fitness.base.module;

import android.content.Context;

/**
 * Contract of the AI coach module (its service, ModuleAiCoachService, fills it); ModuleHub builds it by reflection.
 */
public abstract class IModuleCoach {
    /** Uploads again the finished trainings of the local record table whose upload has not succeeded. */
    public abstract void retryUploadRecord();

    /** Opens the coach's preview of a video (type 1), course (2), plain video (3) or dance (4) by its id. */
    public abstract void toCoachPreviewActivity(Context context, int type, int id);

    /** Opens the training of a match's video again (time-limited when limitTime is above 0). */
    public abstract void toJoinMatchByTime(Context context, int videoId, int matchId, int pageType, int limitTime,
                                           int fromSource, int moveType);
}
