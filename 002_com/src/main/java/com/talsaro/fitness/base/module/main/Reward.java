/*
 * Describes one reward notice parsed from JSON, plus three share-tracking string fields that
 * callers set separately. parseJson fills the re_* fields and new_rewards_alert, and RunAim builds
 * one Reward per element of its new_rewards array through the JSONObject constructor. setShareTo
 * converts a share-target enum into one of the kShareTo* strings. shareSource and shareFrom are
 * plain public fields, paired by name with the kShareSource* and kShareFrom* constants.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.fitness.base.controller.request.JsonModel;
import com.talsaro.fitness.base.module.review.share.IRecordShareDataPrepareImp;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reward implements JsonModel,Serializable {

    /**
     * All three start null and stay null until assigned; setShareTo writes only shareTo.
     */
    public String shareTo = null;
    public String shareSource = null;
    public String shareFrom = null;

    public static final String kShareToQZone = "qzone";
    public static final String kShareToWeibo = "weibo";
    public static final String kShareToQQSession = "qq_session";
    public static final String kShareToWechatSession = "wechat_session";
    public static final String kShareToWechatTimeline = "wechat_timeline";
    public static final String kShareToTwitter = "twitter";
    public static final String kShareToFacebook = "facebook";

    public static final String kShareSourceRunMedal = "medal";
    public static final String kShareSourceRunFitnessVideo = "fitness_video";
    public static final String kShareSourceRunWeekSummary = "week_summary";


    public static final String kShareFromWaterMask = "water_mask";
    public static final String kShareFromJigsaw = "jigsaw";


    /**
     * Maps each of the seven handled enum constants to its string; QQ becomes qq_session and
     * Wechat becomes wechat_session. An enum value with no case leaves shareTo unchanged, and a
     * null argument throws from the switch.
     */
    public void setShareTo(IRecordShareDataPrepareImp.ShareTo shareTo){
        switch (shareTo){
            case kShareToFacebook:
                this.shareTo = kShareToFacebook;
                break;
            case kShareToQQ:
                this.shareTo = kShareToQQSession;
                break;
            case kShareToQZone:
                this.shareTo = kShareToQZone;
                break;
            case kShareToWechat:
                this.shareTo = kShareToWechatSession;
                break;
            case kShareToTwitter:
                this.shareTo = kShareToTwitter;
                break;
            case kShareToWeibo:
                this.shareTo = kShareToWeibo;
                break;
            case kShareToWechatTimeline:
                this.shareTo = kShareToWechatTimeline;
                break;
        }
    }

    private int re_after;
    private String re_after_title;
    private String re_button;
    private int re_group_run_id;
    /**
     * re_news and re_news_type are null until parseJson runs, and each parseJson call replaces
     * both with new lists.
     */
    private List<String> re_news;
    private List<Integer> re_news_type;
    private String re_title;
    private int re_type;
    /**
     * The default of 2 lasts only until parseJson runs, which overwrites it with optInt: a JSON
     * without re_kind_id yields 0, not 2.
     */
    private int re_kind_id = 2;

    public Reward(){
    }
    /**
     * json must be non-null, because parseJson reads it without a check.
     */
    public Reward(JSONObject json){
        super();
        parseJson(json);
    }

    public int getRe_after() {
        return re_after;
    }

    public void setRe_after(int re_after) {
        this.re_after = re_after;
    }

    public String getRe_after_title() {
        return re_after_title;
    }

    public void setRe_after_title(String re_after_title) {
        this.re_after_title = re_after_title;
    }

    public String getRe_button() {
        return re_button;
    }

    public void setRe_button(String re_button) {
        this.re_button = re_button;
    }

    public int getRe_group_run_id() {
        return re_group_run_id;
    }

    public void setRe_group_run_id(int re_group_run_id) {
        this.re_group_run_id = re_group_run_id;
    }

    public List<String> getRe_news() {
        return re_news;
    }

    public void setRe_news(List<String> re_news) {
        this.re_news = re_news;
    }

    public String getRe_title() {
        return re_title;
    }

    public void setRe_title(String re_title) {
        this.re_title = re_title;
    }

    public int getRe_type() {
        return re_type;
    }

    public void setRe_type(int re_type) {
        this.re_type = re_type;
    }

    @Override
    public String toString() {
        return "Reward{" +
                "re_after=" + re_after +
                ", re_after_title='" + re_after_title + '\'' +
                ", re_button='" + re_button + '\'' +
                ", re_group_run_id=" + re_group_run_id +
                ", re_news=" + re_news +
                ", re_title='" + re_title + '\'' +
                ", re_type=" + re_type +
                '}';
    }

    private int new_rewards_alert;

    public int getNew_rewards_alert() {
        return new_rewards_alert;
    }

    public void setNew_rewards_alert(int new_rewards_alert) {
        this.new_rewards_alert = new_rewards_alert;
    }

    public List<Integer> getRe_news_type() {
        return re_news_type;
    }

    public void setRe_news_type(List<Integer> re_news_type) {
        this.re_news_type = re_news_type;
    }

    public void setRe_kind_id(int re_kind_id){
        this.re_kind_id = re_kind_id;
    }
    public int getRe_kind_id() {
        return re_kind_id;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.re_after = jsonObject.optInt("re_after");
        this.re_after_title = jsonObject.optString("re_after_title");
        this.new_rewards_alert = jsonObject.optInt("new_rewards_alert");

        this.re_button = jsonObject.optString("re_button");
        this.re_title = jsonObject.optString("re_title");
        this.re_type = jsonObject.optInt("re_type");
        this.re_kind_id = jsonObject.optInt("re_kind_id");
        this.re_group_run_id = jsonObject.optInt("re_group_run_id");

        // re_news becomes an empty list when the array is missing or empty. Each element goes
        // through optString, so a number such as 7 is stored as "7".
        JSONArray re_news_list = jsonObject.optJSONArray("re_news");
        re_news = new LinkedList<>();
        if (re_news_list != null && re_news_list.length() != 0){
            int length = re_news_list.length();
            for (int i = 0; i < length; i++) {
                String value = re_news_list.optString(i);
                re_news.add(value);
            }
        }

        // Each type is read as a string and parsed with Integer.valueOf, and entries that fail are
        // logged and skipped. For example, ["1","x","3"] gives [1, 3], so this list can end up
        // shorter than re_news and its positions can stop matching.
        JSONArray re_news_type_list = jsonObject.optJSONArray("re_news_type");
        re_news_type = new LinkedList<>();
        if (re_news_type_list != null && re_news_type_list.length() != 0){
            int length = re_news_type_list.length();
            int value;
            for (int i = 0; i < length; i++) {
                try {
                    value = Integer.valueOf(re_news_type_list.optString(i));
                    re_news_type.add(value);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }
}
