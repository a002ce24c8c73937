package com.talsaro.fitness.base.person.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a follow list: cnt is the whole list's size, infos the page's rows.
 */
public class UserFollowList {

	private int cnt;
	private List<UserFollowInfos> infos = new ArrayList<UserFollowInfos>();

	public UserFollowList(JSONObject jsonObject) {
		cnt = jsonObject.optInt("cnt");
		JSONArray jsonArray = jsonObject.optJSONArray("infos");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				infos.add(new UserFollowInfos(jsonArray.optJSONObject(i)));
			}
		}
	}

	public int getCnt() {
		return cnt;
	}

	public List<UserFollowInfos> getInfos() {
		return infos;
	}
}
