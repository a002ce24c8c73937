/*
 * Wraps another IMulProcessPreferences and puts a fixed prefix in front of every key before
 * delegating. This gives callers their own namespace inside the shared table. Defaults, parsing
 * and storage are all left to the wrapped store.
 */
package com.talsaro.common.db.preferences;

public class PrefixPreference implements IMulProcessPreferences {

	private String prefix;
	private IMulProcessPreferences preferences;

	/**
	 * Neither argument is checked, and a null prefix is joined as the text "null".
	 */
	public PrefixPreference(IMulProcessPreferences pref, String prefix) {
		this.prefix = prefix;
		preferences = pref;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		// Example: prefix "user_" with key "id" reads "user_id".
		return preferences.getLong(prefix + key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return preferences.getInt(prefix + key, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return preferences.getString(prefix + key, defaultValue);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return preferences.getDouble(prefix + key, defaultValue);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return preferences.getFloat(prefix + key, defaultValue);
	}

	@Override
	public IMulProcessPreferences setLong(String key, long value) {
		preferences.setLong(prefix + key, value);
		// Setters return this wrapper, not the inner store, so chained calls keep the prefix.
		return this;
	}

	@Override
	public IMulProcessPreferences setInt(String key, int value) {
		preferences.setInt(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setString(String key, String value) {
		preferences.setString(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setDouble(String key, double value) {
		preferences.setDouble(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences setFloat(String key, float value) {
		preferences.setFloat(prefix + key, value);
		return this;
	}

	@Override
	public IMulProcessPreferences remove(String key) {
		// Only the prefixed key is removed, and an unprefixed key with the same name is left
		// alone.
		preferences.remove(prefix + key);
		return this;
	}

}
