package com.talsaro.fitness.base.person.domain;

import com.talsaro.fitness.base.controller.net.EventSidFailure;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class SearchResult {

	private int code;
	private List<Integer> exactUserIds;
	private List<Integer> fuzzyUserIds;

	/**
	 * Only code is parsed; both user id lists stay null until their setters run.
	 */
	public SearchResult(JSONObject jsonObject) {
		code = jsonObject.optInt("code",0);
	}

	public int getCode() {
		// Every call with code 4004 posts an EventSidFailure, so repeated reads post repeatedly.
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
