/*
 * Wraps a user-list response, building one UserObject per element of the "info" array and letting
 * callers look one up by user id. Only info is filled from JSON. msg, code, cnt, flag and infos
 * keep their defaults (null or 0) until their setters are called.
 */
package com.talsaro.fitness.base.person.domain;

import com.talsaro.fitness.base.controller.user.UserObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfos implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String msg;
	private int code;
	/**
	 * Starts as an empty list, so a missing or empty "info" array yields an empty list rather than
	 * null. setInfo can still replace it with null.
	 */
	private List<UserObject> info = new ArrayList<UserObject>();
	private int cnt;
	private int flag;
	private List<UserObject> infos;

	public UserInfos(JSONObject jsonObject){
		JSONArray jsonArray = jsonObject.optJSONArray("info");
		if (jsonArray!=null) {
			if (jsonArray.length()!=0) {
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					// optJSONObject returns null for an element that is not an object, and that
					// null is passed on to UserObject.
					JSONObject object = jsonArray.optJSONObject(i);
					UserObject userObject = new UserObject(object);
					this.info.add(userObject);
				}
			}
		}
	}
	
	public int getCode() {
		return code;
	}
	
	public List<UserObject> getInfo() {
		return info;
	}
	
	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setInfo(List<UserObject> info) {
		this.info = info;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "UserInfos [msg=" + msg + ", code=" + code + ", info=" + info
				+ "]";
	}
	
	/**
	 * Scans in order and returns the first entry whose id matches, so duplicate ids resolve to the
	 * earliest. Returns null when nothing matches or when info has been set to null.
	 */
	public UserObject getUserObjectById(int user_id)
	{
		if (info != null) {
			Iterator<UserObject> iterator = info.iterator();
			while (iterator.hasNext()) {
				UserObject object = iterator.next();
				if (object.getUserId() == user_id) {
					return object;
				}
			}
		}
		
		return null;
	}

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public List<UserObject> getInfos() {
        return infos;
    }

    public void setInfos(List<UserObject> infos) {
        this.infos = infos;
    }
}
