/*
 * Downloads the user's trained action records and keeps only those not yet stored locally. pull()
 * reads a stored value from user preferences, 0 if absent, and posts it with the user id. The
 * response goes to an ActionPullCallback that holds this instance, so it can reach the
 * package-private save and finish methods. cancel() aborts the request and drops the listener, so
 * a late completion reports to nobody.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionPullImp implements CancelAble {
    private static final String kKeyFitnessVideoLastUpdateTs = "fitness_pull_last_ts";
    private static final String kActionPostUrl = NetConfig.fitnessBaseUrl() + "get_course_data";
    /**
     * Set while a request is in flight; cleared by cancel() or when the request finishes.
     */
    Call call;

    private ActionsPullListener listener;

    YDNetWorkBase.YDNetCallBack callBackAction0 = new ActionPullCallback(this);

    public ActionPullImp() {
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }

        listener = null;
    }

    public void pull(ActionsPullListener listener) {
        this.listener = listener;

        // The preference value is sent to the server as last_body_train_id.
        long ts = UserInstance.userKVPerference().getLong(kKeyFitnessVideoLastUpdateTs, 0);
        call = getActionInfo(ts, callBackAction0);
    }

    final void saveActionInfoResult(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        int length = jsonArray.length();

        // Server ids already in the local table. The set is not updated inside the loop, so two
        // entries with the same new id in one response are both queued.
        Set<Long> recordIds = com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord.getActionRecordServerId();
        List<ActionRecord> list = new LinkedList<>();
        for (int i = 0; i < length; i++) {
            JSONObject recordObj = jsonArray.optJSONObject(i);
            com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord record = new com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord(recordObj);

            // only records not stored locally yet
            if (!recordIds.contains((long) record.getServerId())) {
                list.add(record);
            }

        }

        // With nothing new, the table is not touched.
        if (!list.isEmpty()) {
            com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord.insertActionRecords(list);
        }
    }

    /**
     * The listener is told first, and then call is cleared, so a later cancel() has no request to
     * abort.
     */
    final void onActionFinished(NetResult rsp) {
        if (listener != null) {
            listener.onActionsPullFinished(rsp);
        }

        call = null;
    }


    /**
     * Posts the user id and lastTs and returns the Call so the caller can keep it for cancel().
     */
    final Call getActionInfo(long lastTs, YDNetWorkBase.YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("last_body_train_id", lastTs);

        Call call = NetWork.netWork().asyncPostInternal(kActionPostUrl, params, callBack);

        return call;
    }

}
