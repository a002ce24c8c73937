package com.talsaro.fitness.base.person.domain;

import org.json.JSONObject;

/**
 * One row of a follow list: a user and the relation of the signed-in user to them. status: 0 none,
 * 1 followed by the signed-in user, 2 following the signed-in user, 3 both.
 */
public class UserFollowInfos {

	private int user_id;
	private String nick;
	private String sign;
	private int status;

	public UserFollowInfos(JSONObject jsonObject) {
		user_id = jsonObject.optInt("user_id");
		nick = jsonObject.optString("nick", "");
		sign = jsonObject.optString("sign", "");
		status = jsonObject.optInt("status");
	}

	public int getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}

	public String getSign() {
		return sign;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
