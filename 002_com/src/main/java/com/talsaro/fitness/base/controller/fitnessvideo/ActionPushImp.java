/*
 * Uploads a batch of locally recorded actions as one JSON array. tryPush() stores the list and the
 * listener, then posts; an ActionPushCallback built with this instance reports back through
 * onPushFinished(). That method gives the batch to the listener only while call is still set.
 * After cancel() clears call, the result is dropped and the listener is not told. Only one batch
 * is tracked at a time, because each push replaces the actionRecords field.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionPushImp implements CancelAble {
    /**
     * The batch being sent, kept so that it can be handed back to the listener with the result.
     */
    List<com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord> actionRecords;
    private Call call;
    private ActionPushListener listener;

    private YDNetWorkBase.YDNetCallBack pushActionCallBack = new ActionPushCallback(this);

    public ActionPushImp() {

    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void tryPush(List<com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord> actionRecords, ActionPushListener listener) {
        this.listener = listener;

        // A null or empty list sends nothing and never reaches the listener, though the listener
        // is still stored.
        if (actionRecords == null || actionRecords.size() <= 0) {
            return;
        }

        this.actionRecords = actionRecords;
        tryPush();
    }

    private void tryPush() {
        pushAction();
    }

    final void onPushFinished(NetResult rsp) {
        // A cleared call means the push was cancelled, so the batch is discarded silently.
        if (this.call == null) {
            actionRecords = null;
        } else {
            // The field is cleared before the listener runs, so a new push that the listener
            // starts is not wiped afterwards.
            List<com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord> local = actionRecords;
            actionRecords = null;
            listener.onActionPushFinished(local, rsp);
        }
    }

    private void pushAction() {
        String url = NetConfig.apiHost() + "/ydbody/report_course";
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        JSONArray recordsArray = new JSONArray();
        // Each record gets its position as "index"; for two records the array is
        // [{"index":0,…},{"index":1,…}]. A record that fails to serialize is left out and leaves a
        // gap in the index numbers.
        for (int i = 0; i < actionRecords.size(); i++) {
            com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord record = actionRecords.get(i);
            JSONObject object = new JSONObject();

            try {
                object.put("index", i);
                object.put(com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord.kActionId, record.getActionId());
                object.put(com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord.kStartTime, record.getStartTimeSc());
                object.put(com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord.kEndTime, record.getEndTimeSc());
                object.put(com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord.kCaloric, record.getCostCaloric());
                object.put(com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord.kCourseId, record.getCourseId());
                object.put(com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord.kCostTime, record.getCostTime());
                recordsArray.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The whole array goes as a single string parameter, not as separate fields.
        params.put("json_data", recordsArray.toString());
        // Kept so cancel() can abort it and onPushFinished() can tell a live push from a cancelled
        // one.
        call = NetWork.netWork().asyncPostInternal(url, params, pushActionCallBack);
    }
}
