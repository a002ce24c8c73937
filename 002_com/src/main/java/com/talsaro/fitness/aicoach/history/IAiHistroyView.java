package com.talsaro.fitness.aicoach.history;

import java.util.List;

/** What shows the AI coach history (AiHistoryPresent's view). */
public interface IAiHistroyView {
    /** All rows loaded so far: the rank row, then each day's title and its records. */
    void updateAllList(List<IAiHistroyBaseBean> list);

    void onFail(String msg, int code);
}
