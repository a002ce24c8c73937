/*
 * Wraps a reward response. The constructor reads five scalar keys, always builds a GuideInfo from
 * guide_info, and turns each reward_info element into a RedPacketTask in array order. Right after
 * construction, guide_info and reward_info are non-null, though the GuideInfo has all-null fields
 * when the key was absent.
 */
package com.talsaro.fitness.base.module.main;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardNewResult implements Serializable{

    private int code;
    private int reward;
    private String msg;
    private int reward_pos;
    private int user_id;
    private GuideInfo guide_info;
    private List<RedPacketTask> reward_info;

    public List<RedPacketTask> getReward_info() {
        return reward_info;
    }

    public void setReward_info(List<RedPacketTask> reward_info) {
        this.reward_info = reward_info;
    }

    /**
     * json must be non-null; missing scalar keys read as 0 or an empty string.
     */
    public RewardNewResult(JSONObject json) {
        this.code = json.optInt("code");
        this.reward = json.optInt("reward");
        this.msg = json.optString("msg");
        this.reward_pos = json.optInt("reward_pos");
        this.user_id = json.optInt("user_id");
        JSONObject guide_info_json = json.optJSONObject("guide_info");
        // GuideInfo accepts null, so a response without guide_info still yields an object here.
        this.guide_info = new GuideInfo(guide_info_json);
        JSONArray reward_info_array = json.optJSONArray("reward_info");
        // The list is created even when reward_info is missing, so callers get an empty list
        // instead of null. When the array is present, a three-element array gives three
        // RedPacketTask entries.
        reward_info = new ArrayList<RedPacketTask>();
        if(null != reward_info_array){
            reward_info.clear();
            for (int i = 0;i < reward_info_array.length();i++){
                JSONObject jsonObject = reward_info_array.optJSONObject(i);
                RedPacketTask redPacketTask = new RedPacketTask(jsonObject);
                reward_info.add(redPacketTask);
            }
        }
    }

    @Override
    public String toString() {
        return "RewardNewResult{" +
                "code=" + code +
                ", reward=" + reward +
                ", msg='" + msg + '\'' +
                ", reward_pos=" + reward_pos +
                ", user_id=" + user_id +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReward_pos() {
        return reward_pos;
    }

    public void setReward_pos(int reward_pos) {
        this.reward_pos = reward_pos;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setGuide_info(GuideInfo guide_info) {
        this.guide_info = guide_info;
    }

    public GuideInfo getGuide_info() {
        return guide_info;
    }
}
