/*
 * Stores the API answers that the network layer caches and reads them back by request path. Each
 * call gets its database from the helper it was given: a readable one for a lookup, a writable one
 * for a save.
 */
package com.dravitro.module.base.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.dravitro.module.base.db.bean.CacheAPI;

/**
 * Reads and writes the cache_api table: one row per request path, the last answer wins.
 */
public class CacheApiDao {

    private final SQLiteOpenHelper helper;

    public CacheApiDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    @Nullable
    public CacheAPI getCacheAPI(String path) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Try-with-resources closes the cursor whether or not a row is found; the columns are read
        // by position, in the order listed in this query.
        try (Cursor c = db.query("cache_api", new String[]{"path", "cache_json", "expire_time", "update_time"},
                "path = ?", new String[]{path}, null, null, null)) {
            // No row for the path gives null, which RetrofitHelper's cache interceptor treats as
            // nothing cached, so it rethrows the network error.
            if (!c.moveToFirst()) {
                return null;
            }
            return new CacheAPI(c.getString(0), c.getString(1), c.getLong(2), c.getLong(3));
        }
    }

    public void insertCacheAPI(CacheAPI cacheAPI) {
        ContentValues values = new ContentValues();
        values.put("path", cacheAPI.getPath());
        values.put("cache_json", cacheAPI.getCacheJson());
        values.put("expire_time", cacheAPI.getExpireTime());
        values.put("update_time", cacheAPI.getUpdateTime());
        // CONFLICT_REPLACE removes a row that breaks a uniqueness constraint before inserting, so
        // a repeated save replaces the stored answer rather than failing.
        helper.getWritableDatabase().insertWithOnConflict("cache_api", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
