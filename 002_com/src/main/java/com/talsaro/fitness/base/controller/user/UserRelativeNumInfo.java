/*
 * Serializable set of five counters read from one JSON object.
 */
package com.talsaro.fitness.base.controller.user;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户关联项数目统计包括关注，粉丝，新粉丝，和新消息数目
 */
public class UserRelativeNumInfo implements Serializable
{
    public int follow_num;
    public int followed_num;
    public int new_followed_num;
    public int new_message_num;
    public int dynamic_num;

    /**
     * Reads each counter with optInt, so a missing or non-numeric key yields 0 instead of
     * throwing; dynamic_num, which the class note leaves out, is read the same way.
     */
    public UserRelativeNumInfo(JSONObject jsonObject) {
        follow_num = jsonObject.optInt("follow_num");
        followed_num = jsonObject.optInt("followed_num");
        new_followed_num = jsonObject.optInt("new_followed_num");
        new_message_num = jsonObject.optInt("new_message_num");
        dynamic_num = jsonObject.optInt("dynamic_num");
    }
}
