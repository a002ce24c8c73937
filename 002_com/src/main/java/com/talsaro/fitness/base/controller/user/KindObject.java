/*
 * Serializable record for one kind entry: a numeric id, hot and update_time counters, an intro
 * text, three image URLs and an isChoose flag that holds selection state.
 */
package com.talsaro.fitness.base.controller.user;

import java.io.Serializable;

public class KindObject implements Serializable
{
    private int kind_id;
    private int hot;
    private int update_time;
    private String intro;
    private String bg_url;
    private String url;
    private String hover_url;

    /**
     * isChoose starts false and, unlike the other fields, is left out of toString.
     */
    private boolean isChoose = false;

    public String getIntro() {
        return intro;
    }

    public boolean setIntro(String intro) {
        this.intro = intro;
        return true;
    }

    public int getKindId() {
        return kind_id;
    }

    /**
     * The int-field setters and setIntro return true unconditionally, while the URL setters return
     * void.
     */
    public boolean setKindId(int id) {
        this.kind_id = id;
        return true;
    }

    public int getHot() {
        return hot;
    }

    public boolean setHot(int hot) {
        this.hot = hot;
        return true;
    }

    public int getUpdateTime() {
        return update_time;
    }

    public boolean setUpdateTime(int updateTime) {
        this.update_time = updateTime;
        return true;
    }

    @Override
    public String toString() {
        return "KindObject [intro=" + intro + ", kind_id=" + kind_id
                + ", hot=" + hot + ", update_time=" + update_time
                + ", bg_url=" + bg_url + ", url=" + url
                + ", hover_url=" + hover_url + "]";
    }

    /**
     * Gives kind_id as a decimal string for callers that need a string key; for example, kind_id
     * 12 becomes "12", while getKindId returns the same value as an int.
     */
    public String getId(){
        return String.valueOf(kind_id);
    }

    public String getHover_url() {
        return hover_url;
    }

    public void setHover_url(String hover_url) {
        this.hover_url = hover_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
