/*
 * Handles each reply of a paged pull of action records. A good reply's "infos" list is saved, and
 * its last_body_train_id is stored as the resume point. If has_more is 1, the next page is
 * requested from that point; any other value ends the pull and posts a pull-success event.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.record.sync.EventDataSync;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

class ActionPullCallback implements YDNetWorkBase.YDNetCallBack {
    final ActionPullImp pullImp;

    ActionPullCallback(ActionPullImp pc) {
        pullImp = pc;
    }


    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            JSONArray list = result.data().optJSONArray("infos");
            pullImp.saveActionInfoResult(list);

            long lastTs = result.data().optLong("last_body_train_id");
            UserInstance.userKVPerference().edit().putLong("fitness_pull_last_ts", lastTs).apply();


            int has_more = result.data().optInt("has_more", 0);
            if (has_more == 1) {
                // The new request replaces call and reuses callBackAction0, so pages keep chaining
                // until a reply's has_more is not 1.
                pullImp.call = pullImp.getActionInfo(lastTs, pullImp.callBackAction0);
            } else {
                pullImp.onActionFinished(result);
                EventBus.getDefault().post(new EventDataSync(EventDataSync.Action.kPullFitnessSuccess));
            }
        } else {
            pullImp.onActionFinished(result);
        }
    }
}
