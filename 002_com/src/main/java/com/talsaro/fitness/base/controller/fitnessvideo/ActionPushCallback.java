/*
 * Applies the server's reply to a push of local action records. For each entry whose code is 0,
 * the record at that entry's index in actionRecords takes the returned train_id as its server id.
 * The id is set both in memory and in the local table, with status 1. The push is then finished
 * whether the reply succeeded or failed.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONArray;
import org.json.JSONObject;

class ActionPushCallback implements YDNetWorkBase.YDNetCallBack {
    final ActionPushImp pushImp;

    ActionPushCallback(ActionPushImp pushImp1) {
        pushImp = pushImp1;
    }

    // json_data_resp: [{ "train_id":1,"code":0,"index":0}]
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            if (pushImp.actionRecords != null && pushImp.actionRecords.size() > 0) {

                JSONArray dataResp = result.data().optJSONArray("json_data_resp");
                if (dataResp != null && dataResp.length() > 0) {
                    for (int i = 0; i < dataResp.length(); i++) {
                        JSONObject object = dataResp.optJSONObject(i);

                        int serverId = object.optInt("train_id");
                        int code = object.optInt("code");
                        // index points into pushImp.actionRecords, so the entries in the reply
                        // must refer to positions in the same list that was sent.
                        int fixIndex = object.optInt("index");

                        if (code == 0) {
                            pushImp.actionRecords.get(fixIndex).setServerId(serverId);
                            TableActionRecord.updateLocalRemoteTable(pushImp.actionRecords.get(fixIndex).getLocalId(), serverId,
                                    1);
                        }
                    }
                }
            }
            pushImp.onPushFinished(result);
        } else {
            pushImp.onPushFinished(result);
        }
    }
}
