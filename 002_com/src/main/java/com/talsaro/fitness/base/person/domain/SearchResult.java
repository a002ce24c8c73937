/*
 * Parses a user search response into a code and two lists of user ids, exact and fuzzy. The ids
 * are read with optInt, so a non-numeric entry becomes 0. Reading the code has a side effect:
 * getCode posts an EventSidFailure on the default EventBus on every call where the code is 4004.
 */
package com.talsaro.fitness.base.person.domain;

import com.talsaro.fitness.base.controller.net.EventSidFailure;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult {

	private int code;
	private List<Integer> exactUserIds;
	private List<Integer> fuzzyUserIds;

	/**
	 * A missing id list stays null.
	 */
	public SearchResult(JSONObject jsonObject) {
		// A missing code defaults to 0.
		code = jsonObject.optInt("code",0);
		exactUserIds = ids(jsonObject.optJSONArray("exact_user_ids"));
		fuzzyUserIds = ids(jsonObject.optJSONArray("fuzzy_user_ids"));
	}

	private static List<Integer> ids(JSONArray array) {
		if (array == null) {
			return null;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < array.length(); i++) {
			ids.add(array.optInt(i));
		}
		return ids;
	}

	/**
	 * toString reads the field directly, so only this getter posts the event.
	 */
	public int getCode() {
		if (code == 4004) {
			EventBus.getDefault().post(new EventSidFailure());
		}
		return code;
	}

	public List<Integer> getExactUserIds() {
		return exactUserIds;
	}
	public List<Integer> getFuzzyUserIds() {
		return fuzzyUserIds;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setExactUserIds(List<Integer> exactUserIds) {
		this.exactUserIds = exactUserIds;
	}

	public void setFuzzyUserIds(List<Integer> fuzzyUserIds) {
		this.fuzzyUserIds = fuzzyUserIds;
	}

	@Override
	public String toString() {
		return "SearchResult [code=" + code
				+ ", exact_user_ids=" + exactUserIds
				+ ", fuzzy_user_ids=" + fuzzyUserIds + "]";
	}

}
