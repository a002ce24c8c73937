/*
 * Caches history records as JSON text, keyed by record id, in a single-table SQLite database.
 * insertOrUpdate writes every record of a history page and replaces any row with the same id, so a
 * refetched record overwrites its older copy.
 */
package com.talsaro.fitness.aicoach.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.AICoachHistory;

/** The training history kept on the phone: one row per server record, the newest copy wins. */
public class AICoachDBManager extends SQLiteOpenHelper {

    private static AICoachDBManager sInstance;

    public static synchronized AICoachDBManager getInstance() {
        if (sInstance == null) {
            sInstance = new AICoachDBManager();
        }
        return sInstance;
    }

    private AICoachDBManager() {
        super(ShadowApp.context(), "ai_coach_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ai_coach_history (record_id INTEGER PRIMARY KEY, record_json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrUpdate(AICoachHistory history) {
        // A null history or a null record list is a no-op.
        if (history == null || history.getInfos() == null) return;
        SQLiteDatabase db = getWritableDatabase();
        for (JsonObject record : history.getInfos()) {
            ContentValues values = new ContentValues();
            // Each record needs a numeric record_id. If it is missing, get returns null and this
            // line throws, ending the loop after the earlier records have already been written.
            values.put("record_id", record.get("record_id").getAsInt());
            values.put("record_json", record.toString());
            db.insertWithOnConflict("ai_coach_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
