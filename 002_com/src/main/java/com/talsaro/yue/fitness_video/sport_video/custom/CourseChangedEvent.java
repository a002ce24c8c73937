package com.talsaro.yue.fitness_video.sport_video.custom;

/** Posted (EventBus 2) when a course was trained or the user's courses changed; needRefresh asks lists to reload. */
public class CourseChangedEvent {
    private final boolean needRefresh;

    public CourseChangedEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean needRefresh() {
        return needRefresh;
    }
}
