/*
 * Keeps one SQLite helper over ai_coach_train.db and creates the train_record table the first time
 * the database is opened. Each save appends one row, copying the record's fields into the matching
 * columns, while SQLite assigns the autoincrement id.
 */
package com.talsaro.fitness.aicoach.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.AICoachDBBean;

/** The older training screen's records kept on the phone, one row per finished training. */
public class AICoachDBHelper extends SQLiteOpenHelper {
    private static AICoachDBHelper sInstance;

    /**
     * Synchronized so concurrent first callers end up sharing one instance and its one database
     * connection.
     */
    public static synchronized AICoachDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AICoachDBHelper();
        }
        return sInstance;
    }

    private AICoachDBHelper() {
        super(ShadowApp.context(), "ai_coach_train.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE train_record (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id INTEGER, action_name TEXT,"
                + " start_time INTEGER, end_time INTEGER, count INTEGER, server_count INTEGER, score INTEGER,"
                + " calories INTEGER)");
    }

    /**
     * The schema is at version 1 and upgrades do nothing. Raising the version without filling this
     * in leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(AICoachDBBean record) {
        ContentValues values = new ContentValues();
        values.put("video_id", record.getVideoId());
        values.put("action_name", record.getActionName());
        values.put("start_time", record.getStartTime());
        values.put("end_time", record.getEndTime());
        values.put("count", record.getCount());
        values.put("server_count", record.getServerCount());
        values.put("score", record.getScore());
        values.put("calories", record.getCalories());
        getWritableDatabase().insert("train_record", null, values);
    }
}
