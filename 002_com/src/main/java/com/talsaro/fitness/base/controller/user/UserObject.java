/*
 * Holds one user's profile and counters. The data comes either field by field through setters or
 * from a JSON object through parseJson, and toJson writes it back out. parseJson and toJson share
 * the same eighteen keys, so toJson output can be fed back to parseJson. The remaining fields are
 * reached only through setters and stay out of JSON: time, distance, love_sports, the activity
 * counters and the three id lists. The older setters return true unconditionally and the later
 * ones return void, so the boolean carries no failure signal.
 */
package com.talsaro.fitness.base.controller.user;

import java.util.ArrayList;

import org.json.JSONObject;

import com.talsaro.fitness.base.controller.data.JsonSerializable;

public class UserObject implements JsonSerializable
{
    /**
     * Field names match the JSON keys where parseJson and toJson use them; every other field keeps
     * its initial value until a setter changes it.
     */
    private int friend_num;
    private int join_activity_num;
    private long time;
    private int status;
    private String nick;
    private long birthday;
    private String phone;
    private int sex;
    private String province;
    private String city;
    private int user_id;
    private int weight;
    private int height;

    private double distance;

    /**
     * The three id lists start empty rather than null. Their setters store the caller's list
     * reference itself, and the getters hand out that same list, so a change made through either
     * side shows up in this object.
     */
    private ArrayList<Integer> friend_user_ids = new ArrayList<>();
    private ArrayList<Integer> join_activity = new ArrayList<>();
    private ArrayList<Integer> launch_activity = new ArrayList<>();
    private int launch_activity_num;
    private int rank;
    private String love_sports;

    /**
     * Public and mutable, starting at 20, and never touched by parseJson, toJson or toString.
     */
    public int gps_g = 20;

    private String signature;
    private int new_rank;
    private int day;
    private int hx_flag;
    private int yd_office_noresp;
    
    private String hx_pwd;

    /**
     * Leaves every string field null and every number zero except gps_g, and the lists empty.
     * toJson on such an object omits the string keys, because org.json's put removes a key when
     * given null.
     */
    public UserObject()
    {

    }

    /**
     * Delegates to parseJson, so the same defaults apply to any key missing from jsonObject.
     */
    public UserObject(JSONObject jsonObject){
        parseJson(jsonObject);
    }

    @Override
    public void parseJson(JSONObject jsonObject){
        user_id = jsonObject.optInt("user_id");
        nick = jsonObject.optString("nick", "小悦");
        rank = jsonObject.optInt("rank", 1);
        birthday = jsonObject.optInt("birthday");
        province = jsonObject.optString("province", "");
        city = jsonObject.optString("city", "");
        weight = jsonObject.optInt("weight", 0);
        height = jsonObject.optInt("height", 0);
        sex = jsonObject.optInt("sex", 0);
        // optString without a default gives an empty string, not null, for a missing phone, hx_pwd
        // or signature; province and city get the same empty string through their explicit
        // default.
        phone = jsonObject.optString("phone");
        hx_flag = jsonObject.optInt("hx_flag");
        yd_office_noresp = jsonObject.optInt("yd_office_noresp");
        new_rank = jsonObject.optInt("new_rank");
        day = jsonObject.optInt("day");
        friend_num = jsonObject.optInt("friend_num");
        hx_pwd = jsonObject.optString("hx_pwd");
        status = jsonObject.optInt("status");
        signature = jsonObject.optString("signature");
    }

    @Override
    public JSONObject toJson() {
        // Builds a new JSONObject on each call. Any exception from put is caught and ignored, so
        // an object is always returned, holding at least the keys written before the exception.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("nick", nick);
            jsonObject.put("rank", rank);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("weight", weight);
            jsonObject.put("height", height);
            jsonObject.put("birthday", birthday);
            jsonObject.put("sex", sex);
            jsonObject.put("phone", phone);
            jsonObject.put("hx_flag", hx_flag);
            jsonObject.put("yd_office_noresp", yd_office_noresp);
            jsonObject.put("new_rank", new_rank);
            jsonObject.put("day", day);
            jsonObject.put("friend_num", friend_num);
            jsonObject.put("hx_pwd", hx_pwd);
            jsonObject.put("status", status);
            jsonObject.put("signature", signature);
        }catch (Exception e){
        }
        return jsonObject;
    }

    public int getFriendNum() {
        return friend_num;
    }

    public boolean setFriendNum(int friendNum) {
        this.friend_num = friendNum;
        return true;
    }

    public int getJoinActivityNum() {
        return join_activity_num;
    }

    public boolean setJoinActivityNum(int joinActivityNum) {
        this.join_activity_num = joinActivityNum;
        return true;
    }

    public long getTime() {
        return time;
    }

    public boolean setTime(long time) {
        this.time = time;
        return true;
    }

    public int getStatus() {
        return status;
    }

    public boolean setStatus(int status) {
        this.status = status;
        return true;
    }

    public String getNick() {
        return nick;
    }

    public boolean setNick(String nick) {
        this.nick = nick;
        return true;
    }

    public long getBirthday() {
        return birthday;
    }

    public boolean setBirthday(long birthday) {
        this.birthday = birthday;
        return true;
    }

    public String getPhone() {
        return phone;
    }

    public boolean setPhone(String phone) {
        this.phone = phone;
        return true;
    }

    public int getSex() {
        return sex;
    }

    public boolean setSex(int sex) {
        this.sex = sex;
        return true;
    }

    public String getProvince() {
        return province;
    }

    public boolean setProvince(String province) {
        this.province = province;
        return true;
    }

    public String getCity() {
        return city;
    }

    public boolean setCity(String city) {
        this.city = city;
        return true;
    }

    public int getUserId() {
        return user_id;
    }

    public boolean setUserId(int userId) {
        this.user_id = userId;
        return true;
    }

    public ArrayList<Integer> getFriendUserIds() {
        return friend_user_ids;
    }

    public boolean setFriendUserIds(ArrayList<Integer> friendUserIds) {
        this.friend_user_ids = friendUserIds;
        return true;
    }

    public ArrayList<Integer> getJoinActivity() {
        return join_activity;
    }

    public boolean setJoinActivity(ArrayList<Integer> joinActivity) {
        this.join_activity = joinActivity;
        return true;
    }

    public ArrayList<Integer> getLaunchActivity() {
        return launch_activity;
    }

    public boolean setLaunchActivity(ArrayList<Integer> launchActivity) {
        this.launch_activity = launchActivity;
        return true;
    }

    public int getLaunchActivityNum() {
        return launch_activity_num;
    }

    public boolean setLaunchActivityNum(int launchActivityNum) {
        this.launch_activity_num = launchActivityNum;
        return true;
    }

    public int getRank() {
        return rank;
    }

    public boolean setRank(int rank) {
        this.rank = rank;
        return true;
    }

    public String getLoveSports() {
        return love_sports;
    }

    public boolean setLoveSports(String loveSports) {
        this.love_sports = loveSports;
        return true;
    }

    public String getSignature() {
        return signature;
    }

    public boolean setSignature(String signature) {
        this.signature = signature;
        return true;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getNewRank() {
        return new_rank;
    }

    /**
     * Writes new_rank, the same field getNewRank returns and parseJson fills from the new_rank
     * key.
     */
    public void setNewLevel(int newRank) {
        this.new_rank = newRank;
    }

    public String getHx_pwd() {
        return hx_pwd;
    }

    public void setHx_pwd(String hx_pwd) {
        this.hx_pwd = hx_pwd;
    }

    public int getHx_flag() {
        return hx_flag;
    }

    public void setHx_flag(int hx_flag) {
        this.hx_flag = hx_flag;
    }

    public int getYd_office_noresp() {
        return yd_office_noresp;
    }

    public void setYd_office_noresp(int yd_office_noresp) {
        this.yd_office_noresp = yd_office_noresp;
    }
    
    /**
     * Lists every field except birthday and gps_g, printing the three lists with ArrayList's own
     * toString.
     */
    @Override
	public String toString() {
		return "UserObject [friend_num=" + friend_num
				+ ", join_activity_num=" + join_activity_num + ", time="
				+ time + ", status=" + status + ", nick=" + nick + ", phone="
				+ phone + ", sex=" + sex + ", province=" + province + ", city="
				+ city + ", user_id=" + user_id + ", distance=" + distance
				+ ", friend_user_ids=" + friend_user_ids + ", join_activity="
				+ join_activity + ", launch_activity=" + launch_activity
				+ ", launch_activity_num=" + launch_activity_num + ", rank="
				+ rank + ", love_sports=" + love_sports + ", signature="
				+ signature + ", new_rank=" + new_rank + ", day=" + day
				+ ", height=" + height + ", weight=" + weight + ", hx_flag="
				+ hx_flag + ", hx_pwd=" + hx_pwd + ", yd_office_noresp="
				+ yd_office_noresp + "]";
	}
}
