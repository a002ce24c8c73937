/*
 * Read-only record built once from a JSONObject. The constructor copies seven keys and only
 * getters follow, so the values cannot change afterwards.
 */
package com.talsaro.fitness.base.module.main;

import org.json.JSONObject;

public class RedPacketTask {
    private String url;
    private String param;
    private String notify_type;
    private String but;
    private String title;

    public int getNative_int() {
        return native_int;
    }

    public String getNative_url() {
        return native_url;
    }

    private int native_int;
    private String native_url;

    /**
     * Unlike GuideInfo, this constructor has no null check, so json must be non-null. Missing keys
     * give empty strings and a native_int of 0.
     */
    public RedPacketTask(JSONObject json) {
        this.url = json.optString("url");
        this.param = json.optString("param");
        this.notify_type = json.optString("notify_type");
        this.but = json.optString("but");
        this.title = json.optString("title");
        this.native_int = json.optInt("native_int");
        this.native_url = json.optString("native_url");
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public String getBut() {
        return but;
    }

    public String getTitle() {
        return title;
    }
}
