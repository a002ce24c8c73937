package com.talsaro.fitness.ui.discovery.topic;

import android.content.Context;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

/**
 * Placeholder (build/pending) of the left-out topic screen of the same name, so that ModuleMain compiles until the
 * discovery issue brings the real one in; laid only while the real file is left out. It opens nothing.
 */
public class ActivityTopicDetail extends ActivitySportBase {
    public static void open(Context context, String topicId, String title) {
    }
}
