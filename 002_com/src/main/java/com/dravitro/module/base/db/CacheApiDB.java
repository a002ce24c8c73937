/*
 * Opens the API cache database, yd_cache_api.db at version 1, and hands out one CacheApiDao that
 * shares this helper.
 */
package com.dravitro.module.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravitro.module.base.db.dao.CacheApiDao;

/**
 * The API cache database (yd_cache_api.db) and its DAO.
 */
public class CacheApiDB extends SQLiteOpenHelper {

    private final CacheApiDao cacheApiDao = new CacheApiDao(this);

    public CacheApiDB(Context context) {
        super(context, "yd_cache_api.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so each request path holds at most one cached row; both time
        // columns default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS cache_api (path TEXT PRIMARY KEY NOT NULL, cache_json TEXT, "
                + "expire_time INTEGER NOT NULL DEFAULT 0, update_time INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CacheApiDao getCacheApiDao() {
        return cacheApiDao;
    }
}
