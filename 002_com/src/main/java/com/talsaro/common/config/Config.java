/*
 * Wraps a JSON object as a key-value settings store. Typed getters read from it and return the
 * caller's default when a key is absent or does not fit the type. update merges another object's
 * keys into the same object, which subclasses reach through the protected field.
 */
package com.talsaro.common.config;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config implements IConfig {
	protected JSONObject jsonData;

	public Config(JSONObject data) {
		jsonData = data;
	}

	/**
	 * Copies every key of data over this store and replaces any existing value. putOpt stores
	 * nothing for a null value, but JSONObject.NULL is kept.
	 */
	public void update(JSONObject data) {
		Iterator<String> it = data.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				jsonData.putOpt(key, data.opt(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the live object itself, so edits made through it show up in later getter calls.
	 */
	public JSONObject data() {
		return jsonData;
	}

	@Override
	public String getString(String key, String defaultValue) {
		return jsonData.optString(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return jsonData.optInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return jsonData.optLong(key, defaultValue);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return jsonData.optDouble(key, defaultValue);
	}

	@Override
	public JSONArray getArray(String key) {
		return jsonData.optJSONArray(key);
	}

	@Override
	public boolean has(String key) {
		return jsonData.has(key);
	}
}
