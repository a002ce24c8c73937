/*
 * Adds writes and persistence to Config. The store is filled once from the support's load, each
 * setter changes it only in memory, and save hands the whole object back to the support to
 * persist.
 */
package com.talsaro.common.config;

import org.json.JSONArray;
import org.json.JSONException;

public class MutableConfig extends Config implements IMutableConfig {
	protected MutableConfigSupport support;

	public MutableConfig(MutableConfigSupport support) {
		super(support.load());
		this.support = support;
	}

	@Override
	public IMutableConfig setString(String key, String value) {
		try {
			// A null value makes put remove the key instead of storing a null.
			jsonData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns this so that setters can be chained before one save.
		return this;
	}

	@Override
	public IMutableConfig setInt(String key, int value) {
		try {
			jsonData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public IMutableConfig setLong(String key, long value) {
		try {
			jsonData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public IMutableConfig setDouble(String key, double value) {
		try {
			// put rejects NaN and infinite doubles with JSONException, which is printed and leaves
			// any old value in place.
			jsonData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public IMutableConfig setArray(String key, JSONArray value) {
		try {
			jsonData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public void save() {
		support.save(jsonData);
	}
}
