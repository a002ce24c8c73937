/*
 * Holds one activity kind: its id, intro text, hot value, update time and three image URLs, plus
 * an isChoose flag. The setters for the intro, id, hot and update-time fields always return true,
 * while the URL and flag setters return nothing. getId turns kind_id into the identifier string.
 */
package com.talsaro.fitness.base.common.domain;

import com.talsaro.fitness.base.person.domain.PersonBaseObject;

import java.io.Serializable;

public class KindObject extends PersonBaseObject implements Serializable {
    private String intro;
    private int kind_id;
    private int hot;
    /**
     * Held as an int, unlike the long update_time in ActivityObject.
     */
    private int update_time;

    private String hover_url;
    private String url;
    private String bg_url;

    /**
     * Starts false, and neither toString nor getId reads it.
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
    public boolean setKindId(int kind_id) {
        this.kind_id = kind_id;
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
    public boolean setUpdateTime(int update_time) {
        this.update_time = update_time;
        return true;
    }

    @Override
    public String toString() {

        // Prints the three URLs but not isChoose.
        return "KindObject [intro=" + intro + ", kind_id=" + kind_id + ", hot=" + hot + ", update_time=" + update_time + ", bg_url=" + bg_url + ", url=" + url + ", hover_url=" + hover_url + "]";
    }

    @Override
    public String getId() {
        // For example, kind_id 3 yields "3".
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

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

}
