/*
 * Sends report commands to the report URL through the shared NetWork. Every overload passes
 * through buildParams, which turns its varargs into request params and adds cmd plus app and
 * device fields read from NetWork's static fields, so NetWork must be constructed first. Overloads
 * with no callback use sCallback. reportEventPriority joins its values into one comma-separated
 * field, and reportEventPrioritySingle sends each distinct joined string only once per process.
 */
package com.talsaro.fitness.base.controller.net;

import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 上报接口
 */
public class Report {
    public static final String kCMD = "cmd";
    public static final String kData = "data";
    public static final String kMsg = "msg";

    /**
     * The shared callback for the overloads whose caller passes no callback.
     */
    private static YDNetWorkBase.YDNetCallBack sCallback = new YDNetWorkBase.YDNetCallBack() {
        @Override
        public void onNetFinished(NetResult result) {
            if (result.ok()) {
            }
        }
    };

    public static Call reportData(String cmd, String data, YDNetWorkBase.YDNetCallBack back) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, data), back);
    }

    public static Call reportMsg(String cmd, String msg) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, Report.kMsg, msg), sCallback);
    }

    public static Call reportMsg(String cmd, String msg, YDNetWorkBase.YDNetCallBack back) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, Report.kMsg, msg), back);
    }

    public static Call reportCmd(String cmd, JSONObject json,YDNetWorkBase.YDNetCallBack back) {
        // The JSON is sent as text under the key json, not under data.
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, "json", json.toString()), back);
    }

    public static Call reportCmd(String cmd, Object... params) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, params), sCallback);
    }

    public static Call reportData(String cmd, JSONObject data, YDNetWorkBase.YDNetCallBack back) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, Report.kData, data.toString()), back);
    }

    public static Call reportData(String cmd, String data) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, Report.kData, data), sCallback);
    }

    public static Call reportDataWithDevice(String cmd, JSONObject data, String deviceId) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, Report.kData, data.toString(), "device_id", deviceId), sCallback);
    }

    public static Call reportData(String cmd, JSONObject data) {
        return NetWork.netWork().asyncPost(NetConfig.reportUrl(), buildParams(cmd, Report.kData, data.toString()), sCallback);
    }

    public static Call reportRunInfo(String cmd, long time, long userId, String sdkType) {
        Call call = NetWork.netWork().asyncPost(NetConfig.reportUrl(),
                buildParams(cmd, kData, "data", "time", time, "user_id", userId, "sdk_type", sdkType),
                sCallback);
        return call;
    }

    /**
     * The varargs go straight into YDHttpParams as key, value pairs. The fixed fields are put
     * afterwards, so a caller key such as ver or source is overwritten.
     */
    private static YDHttpParams buildParams(String cmd, Object... params) {
        YDHttpParams http = new YDHttpParams(params);
        http.put(kCMD, cmd);
        http.put("ver", NetWork.version);
        http.put("client_user_id", AppInstance.uid());
        http.put("channel", NetWork.channel);
        // Here phone_type is the combined sDeviceInfo, unlike NetWork's per-request phone_type,
        // which is the encoded model.
        http.put("phone_type", NetWork.sDeviceInfo);
        http.put("os_version", NetWork.osVersion);
        http.put("SDK_version", NetWork.sdkVersion);
        http.put("manufacturer", NetWork.manufacture);
        http.put("source", "android_app");
        return http;
    }

    /** An event by its numbers (the event's id, then its values), as the AI coach's screens report them. */
    public static Call reportEventPriority(Object... values) {
        // Example: values (12, 3, "x") are sent as values=12,3,x under cmd event_priority.
        return reportCmd("event_priority", "values", TextUtils.join(",", values));
    }

    /**
     * Holds the joined value strings already sent; the set only grows and lasts as long as the
     * process.
     */
    private static final Set<String> sReportedOnce = new HashSet<>();

    /** Like reportEventPriority, but an event with the same values is reported once per run of the app. */
    public static synchronized Call reportEventPrioritySingle(Object... values) {
        // add returns false for a string already seen, so a repeat returns null instead of a Call;
        // synchronized stops two threads from both sending the same values.
        return sReportedOnce.add(TextUtils.join(",", values)) ? reportEventPriority(values) : null;
    }
}
