package com.talsaro.common.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/**
 * One reply of the app's HTTP API: {"code": 0, "msg": "...", "data": {...}}. Code 0 is success;
 * negative codes are the client's own: -52 no network, -53 a body that is no JSON object,
 * -102 the request failed on the way.
 */
public class NetResult {
    public static final int kCodeSuccess = 0;
    public static final int kCodeNetUnConnected = -52;
    public static final int kCodeJsonError = -53;
    public static final int kCodeRequestFailed = -102;

    private final int code;
    private final String msg;
    private final JSONObject data;

    public NetResult(int code) {
        this(code, msgOfCode(code));
    }

    public NetResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.data = new JSONObject();
    }

    public NetResult(JSONObject obj) {
        this.code = obj.optInt("code", kCodeJsonError);
        this.msg = obj.optString("msg", msgOfCode(code));
        JSONObject d = obj.optJSONObject("data");
        this.data = d == null ? new JSONObject() : d;
    }

    /**
     * A finished HTTP exchange: a 2xx body is read as the API's JSON reply; any other status keeps
     * the HTTP code and message.
     */
    public NetResult(Response response) {
        NetResult parsed;
        if (response.isSuccessful()) {
            try {
                parsed = new NetResult(new JSONObject(response.body().string()));
            } catch (IOException | JSONException e) {
                parsed = new NetResult(kCodeJsonError);
            } finally {
                response.close();
            }
        } else {
            parsed = new NetResult(response.code(), response.message());
            response.close();
        }
        this.code = parsed.code;
        this.msg = parsed.msg;
        this.data = parsed.data;
    }

    public static NetResult netResultForRequest(IOException e) {
        return new NetResult(kCodeRequestFailed);
    }

    public static NetResult netUnConnected() {
        return new NetResult(kCodeNetUnConnected);
    }

    public static NetResult sussRes() {
        return new NetResult(kCodeSuccess);
    }

    public boolean ok() {
        return code == kCodeSuccess;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    public JSONObject data() {
        return data;
    }

    private static String msgOfCode(int code) {
        switch (code) {
            case kCodeSuccess:
                return "";
            case kCodeNetUnConnected:
                return "网络未连接，请检查网络设置";
            case kCodeJsonError:
                return "数据解析失败";
            case kCodeRequestFailed:
                return "网络请求失败，请稍后重试";
            default:
                return "请求失败(" + code + ")";
        }
    }

    @Override
    public String toString() {
        return "NetResult{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
