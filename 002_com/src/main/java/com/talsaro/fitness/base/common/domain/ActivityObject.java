/*
 * Holds one activity record as plain mutable state: where it takes place (coordinates, province,
 * city, area, address, site name), its time values, member limits, cost, status, and the ids of
 * the creator and the members. Each field is read and written through its own accessor pair, and
 * every setter except setDistance stores the value unchanged and returns true. getId exposes the
 * activity id as text to meet the PersonBaseObject contract. toString dumps every field except
 * distance for logging.
 */
package com.talsaro.fitness.base.common.domain;

import com.talsaro.fitness.base.person.domain.PersonBaseObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityObject extends PersonBaseObject implements Serializable {

    private float latitude;
    private long end_time;
    private String source;
    private String name;
    private float longitude;
    private int kind_id;
    private String area;
    private long remind_time;
    private long deadline_time;
    private long user_id;
    private float avg_cost;
    private int activity_id;
    private long begin_time;
    /**
     * Starts as an empty list, so getMemberUserIds returns a non-null list until a caller passes
     * null to setMemberUserIds. Nothing in this class keeps member_cnt equal to the size of this
     * list, because the two are set separately.
     */
    private ArrayList<Long> member_user_ids = new ArrayList<Long>();
    private String site_name;
    private long update_time;
    private int status;
    private String province;
    private String phone;
    private String intro;
    private int max_user_num;
    private String address;
    private long now_time;
    private int min_user_num;
    private String city;
    private int member_cnt;
    /**
     * Written only through setDistance, and left out of both toString and getId.
     */
    private float distance;

    public float getLatitude() {
        return latitude;
    }
    /**
     * Like the other boolean setters here, it assigns the value with no range check and always
     * returns true, so the return value is never a success signal.
     */
    public boolean setLatitude(float latitude) {
        this.latitude = latitude;
        return true;
    }
    public long getEndTime() {
        return end_time;
    }
    /**
     * Stored apart from begin_time, remind_time and deadline_time, and this class does not enforce
     * any order among these time values.
     */
    public boolean setEndTime(long end_time) {
        this.end_time = end_time;
        return true;
    }
    public String getSource() {
        return source;
    }
    public boolean setSource(String source) {
        this.source = source;
        return true;
    }
    public String getName() {
        return name;
    }
    public boolean setName(String name) {
        this.name = name;
        return true;
    }
    public float getLongitude() {
        return longitude;
    }
    public boolean setLongitude(float longitude) {
        this.longitude = longitude;
        return true;
    }
    public int getKindId() {
        return kind_id;
    }
    public boolean setKindId(int kind_id) {
        this.kind_id = kind_id;
        return true;
    }
    public String getArea() {
        return area;
    }
    public boolean setArea(String area) {
        this.area = area;
        return true;
    }
    public long getRemindTime() {
        return remind_time;
    }
    public boolean setRemindTime(long remind_time) {
        this.remind_time = remind_time;
        return true;
    }
    public long getDeadlineTime() {
        return deadline_time;
    }
    public boolean setDeadlineTime(long deadline_time) {
        this.deadline_time = deadline_time;
        return true;
    }
    public long getUserId() {
        return user_id;
    }
    public boolean setUserId(long user_id) {
        this.user_id = user_id;
        return true;
    }
    public float getAvgCost() {
        return avg_cost;
    }
    public boolean setAvgCost(float avg_cost) {
        this.avg_cost = avg_cost;
        return true;
    }
    public int getActivityId() {
        return activity_id;
    }
    public boolean setActivityId(int activity_id) {
        this.activity_id = activity_id;
        return true;
    }
    public long getBeginTime() {
        return begin_time;
    }
    public boolean setBeginTime(long begin_time) {
        this.begin_time = begin_time;
        return true;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing ids through the result
     * changes this object.
     */
    public ArrayList<Long> getMemberUserIds() {
        return member_user_ids;
    }
    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show up here, and a null argument is stored as null.
     */
    public boolean setMemberUserIds(ArrayList<Long> member_user_ids) {
        this.member_user_ids = member_user_ids;
        return true;
    }
    public String getSiteName() {
        return site_name;
    }
    public boolean setSiteName(String site_name) {
        this.site_name = site_name;
        return true;
    }
    public long getUpdateTime() {
        return update_time;
    }
    public boolean setUpdateTime(long update_time) {
        this.update_time = update_time;
        return true;
    }
    public int getStatus() {
        return status;
    }
    public boolean setStatus(int status) {
        this.status = status;
        return true;
    }
    public String getProvince() {
        return province;
    }
    public boolean setProvince(String province) {
        this.province = province;
        return true;
    }
    public String getPhone() {
        return phone;
    }
    public boolean setPhone(String phone) {
        this.phone = phone;
        return true;
    }
    public String getIntro() {
        return intro;
    }
    public boolean setIntro(String intro) {
        this.intro = intro;
        return true;
    }
    public int getMaxUserNum() {
        return max_user_num;
    }
    /**
     * No check relates max_user_num to min_user_num or to member_cnt, so callers must keep these
     * consistent themselves.
     */
    public boolean setMaxUserNum(int max_user_num) {
        this.max_user_num = max_user_num;
        return true;
    }
    public String getAddress() {
        return address;
    }
    public boolean setAddress(String address) {
        this.address = address;
        return true;
    }
    public long getNowTime() {
        return now_time;
    }
    public boolean setNowTime(long now_time) {
        this.now_time = now_time;
        return true;
    }
    public int getMinUserNum() {
        return min_user_num;
    }
    public boolean setMinUserNum(int min_user_num) {
        this.min_user_num = min_user_num;
        return true;
    }
    public String getCity() {
        return city;
    }
    public boolean setCity(String city) {
        this.city = city;
        return true;
    }
    public int getMemberCnt() {
        return member_cnt;
    }
    public boolean setMemberCnt(int member_cnt) {
        this.member_cnt = member_cnt;
        return true;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order after a fixed prefix, and null strings print as
        // "null". distance is not included.
        return "toString: " +
                "latitude:" + latitude +
                " end_time:" + end_time +
                " source:" + source +
                " name:" + name +
                " longitude:" + longitude +
                " kind_id:" + kind_id +
                " area:" + area +
                " remind_time:" + remind_time +
                " deadline_time:" + deadline_time +
                " user_id:" + user_id +
                " avg_cost:" + avg_cost +
                " activity_id:" + activity_id +
                " begin_time:" + begin_time +
                " member_user_ids:" + member_user_ids +
                " site_name:" + site_name +
                " update_time:" + update_time +
                " status:" + status +
                " province:" + province +
                " phone:" + phone +
                " intro:" + intro +
                " max_user_num:" + max_user_num +
                " address:" + address +
                " now_time:" + now_time +
                " min_user_num:" + min_user_num +
                " city:" + city +
                " member_cnt:" + member_cnt;
    }

    /**
     * Builds the identifier from activity_id alone. For example, activity_id 1024 gives "1024",
     * and an unset id gives "0".
     */
    @Override
    public String getId() {
        return String.valueOf(activity_id);
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Unlike the other setters in this class, it returns nothing.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }
}
