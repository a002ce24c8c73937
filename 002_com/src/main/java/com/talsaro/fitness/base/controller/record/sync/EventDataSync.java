/*
 * Carries one Action, fixed at construction, naming a stage of a record, step or fitness push
 * (start, success or fail) or a successful fitness pull.
 */
package com.talsaro.fitness.base.controller.record.sync;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class EventDataSync extends RequestUtil {
    public final Action action;

    public enum Action {
        kPushRecordSuccess,
        kPushStepSuccess,
        kPushRecordFail,
        kPushStepFail,

        kPushRecordStart,
        kPushStepStart,

        kPushFitnessStart,
        kPushFitnessSuccess,
        kPushFitnessFail,
        /**
         * Only fitness has a pull constant; record and step have push stages only.
         */
        kPullFitnessSuccess,

    }

    public EventDataSync(Action action) {
        this.action = action;
    }
}
