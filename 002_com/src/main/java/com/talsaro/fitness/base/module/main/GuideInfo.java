/*
 * Holds a guide prompt read from JSON. The constructor copies seven keys from a JSONObject, and
 * public fields with getters and setters expose them afterwards.
 */
package com.talsaro.fitness.base.module.main;

import org.json.JSONObject;

public class GuideInfo {
    public String notify_type;
    public String url;
    public String title;
    public String but;
    public String param;

    /**
     * native_int and native_url have getters but no setters, so they are set only by the
     * constructor.
     */
    private int native_int;
    private String native_url;

    public GuideInfo(JSONObject json){
        // A null json is accepted: every String field stays null and native_int stays 0.
        // RewardNewResult relies on this when guide_info is absent.
        if (null != json) {
            this.notify_type = json.optString("notify_type");
            this.url = json.optString("url");
            this.title = json.optString("title");
            this.but = json.optString("but");
            this.param = json.optString("param");
            this.native_int = json.optInt("native_int");
            this.native_url = json.optString("native_url");
        }
    }

    public int getNative_int() {
        return native_int;
    }

    public String getNative_url() {
        return native_url;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBut() {
        return but;
    }

    public void setBut(String but) {
        this.but = but;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
