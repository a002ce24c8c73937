/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The served AAR is a JNI library whose native code is built
 * for Android only and can't load on the JVM host, so this stand-in keeps each MMKV instance in the app's
 * SharedPreferences file "mmkv_<id>", with MMKV's SharedPreferences/Editor face.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private static Context context;
    private static String rootDir;

    private final String mmapID;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        // The path is built and returned as MMKV does, but no value is ever stored under it: each
        // store lives in SharedPreferences.
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(mmapID);
    }

    /** The store's file of the app that initialized MMKV last (a host may start the app more than once). */
    private SharedPreferences file() {
        return context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE);
    }

    public void clearAll() {
        file().edit().clear().commit();
    }

    public boolean containsKey(String key) {
        return file().contains(key);
    }

    public void removeValueForKey(String key) {
        file().edit().remove(key).commit();
    }

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return file().getAll(); }
    @Nullable @Override public String getString(String key, @Nullable String defValue) { return file().getString(key, defValue); }
    @Nullable @Override public Set<String> getStringSet(String key, @Nullable Set<String> defValues) { return file().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return file().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return file().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return file().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return file().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return file().contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * MMKV throws UnsupportedOperationException for both registering and unregistering a listener;
     * this stub hands both to the backing SharedPreferences file.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { file().registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { file().unregisterOnSharedPreferenceChangeListener(listener); }

    // Editor: like MMKV, every write is stored at once
    @Override public Editor putString(String key, @Nullable String value) { file().edit().putString(key, value).commit(); return this; }
    @Override public Editor putStringSet(String key, @Nullable Set<String> values) { file().edit().putStringSet(key, values).commit(); return this; }
    @Override public Editor putInt(String key, int value) { file().edit().putInt(key, value).commit(); return this; }
    @Override public Editor putLong(String key, long value) { file().edit().putLong(key, value).commit(); return this; }
    @Override public Editor putFloat(String key, float value) { file().edit().putFloat(key, value).commit(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { file().edit().putBoolean(key, value).commit(); return this; }
    @Override public Editor remove(String key) { file().edit().remove(key).commit(); return this; }
    @Override public Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
