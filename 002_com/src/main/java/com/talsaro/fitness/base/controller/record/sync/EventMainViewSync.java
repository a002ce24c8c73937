/*
 * Wraps one Action, fixed at construction, naming a main-view sync or a course, plan or full
 * notify.
 */
package com.talsaro.fitness.base.controller.record.sync;

public class EventMainViewSync {
    public final Action action;

    public EventMainViewSync(Action action) {
        this.action = action;
    }

    public enum Action {
        eSyncRewardState,
        eSyncCourseView,
        kNotifyCourse,
        kNotifyAll,
        kNotifyPlan,
    }
}
