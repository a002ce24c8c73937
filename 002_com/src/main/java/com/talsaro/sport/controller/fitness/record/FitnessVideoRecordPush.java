package com.talsaro.sport.controller.fitness.record;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionPushImp;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionPushListener;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.controller.record.sync.EventDataSync;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Pushes the trained actions that are not on the server yet and posts the outcome (kPushFitnessSuccess or
 * kPushFitnessFail); with nothing to push it succeeds at once. A push asked for while one runs is that one.
 */
public class FitnessVideoRecordPush implements ActionPushListener {
    private final ActionPushImp pushImp = new ActionPushImp();
    private boolean pushing = false;

    public void push() {
        if (pushing) {
            return;
        }
        List<ActionRecord> records = TableActionRecord.getActionRecordInfoByState(ActionRecord.kRecordStatuWaitUpload);
        if (records.isEmpty()) {
            EventBus.getDefault().post(new EventDataSync(EventDataSync.Action.kPushFitnessSuccess));
            return;
        }
        pushing = true;
        pushImp.tryPush(records, this);
    }

    @Override
    public void onActionPushFinished(List<ActionRecord> records, NetResult rsp) {
        pushing = false;
        EventBus.getDefault().post(new EventDataSync(rsp.ok() ? EventDataSync.Action.kPushFitnessSuccess
                : EventDataSync.Action.kPushFitnessFail));
    }
}
