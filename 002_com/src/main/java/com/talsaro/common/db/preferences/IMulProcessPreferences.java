package com.talsaro.common.db.preferences;

/**
 * Key-value preferences shared by all of the app's processes. Setters return this store so calls
 * can be chained.
 */
public interface IMulProcessPreferences {
    long getLong(String key, long defaultValue);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float defaultValue);

    IMulProcessPreferences setLong(String key, long value);

    IMulProcessPreferences setInt(String key, int value);

    IMulProcessPreferences setString(String key, String value);

    IMulProcessPreferences setDouble(String key, double value);

    IMulProcessPreferences setFloat(String key, float value);

    IMulProcessPreferences remove(String key);
}
