package com.talsaro.sport.aicoach;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.talsaro.common.uibase.ShadowApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local table of finished trainings: each is saved before its upload and marked with the server's record id
 * once the upload has succeeded.
 */
public class AICoachRecordDBHelper extends SQLiteOpenHelper {

    private static AICoachRecordDBHelper sInstance;

    public static synchronized AICoachRecordDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AICoachRecordDBHelper();
        }
        return sInstance;
    }

    private AICoachRecordDBHelper() {
        super(ShadowApp.context(), "ai_coach_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ai_coach_record (id INTEGER PRIMARY KEY AUTOINCREMENT, record_json TEXT, "
                + "upload_succ INTEGER DEFAULT 0, record_id INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a training not yet uploaded; returns its local id. */
    public long insertRecordData(AICoachRecordData data) {
        ContentValues values = new ContentValues();
        values.put("record_json", new Gson().toJson(data));
        return getWritableDatabase().insert("ai_coach_record", null, values);
    }

    public void updateAICoachRecordUploadSuccStatus(long localId, int recordId) {
        ContentValues values = new ContentValues();
        values.put("upload_succ", 1);
        values.put("record_id", recordId);
        getWritableDatabase().update("ai_coach_record", values, "id = ?", new String[]{String.valueOf(localId)});
    }

    /** The trainings whose upload has not succeeded, by their local id, oldest first. */
    public Map<Long, AICoachRecordData> queryNotUploadedRecords() {
        Map<Long, AICoachRecordData> records = new LinkedHashMap<>();
        try (Cursor cursor = getReadableDatabase().query("ai_coach_record", new String[]{"id", "record_json"},
                "upload_succ = ?", new String[]{"0"}, null, null, "id")) {
            while (cursor.moveToNext()) {
                records.put(cursor.getLong(0), new Gson().fromJson(cursor.getString(1), AICoachRecordData.class));
            }
        }
        return records;
    }
}
