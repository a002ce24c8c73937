/*
 * Keeps one writable SQLite database per process for action records, in a file whose name ends
 * with the current user's uid string. db() builds the helper on first use and caches its writable
 * connection. releaseDb() closes that connection and drops the helper, so the next db() call opens
 * again. onCreate makes the action_record table.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.AppInstance;

public class ActionDbHelper extends SQLiteOpenHelper {
    public static final String db_name = "action_db_";
    public static final int version = 1;

    private static ActionDbHelper sInstance = null;
    private static SQLiteDatabase db;

    public ActionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private static ActionDbHelper getsInstance() {
        if (sInstance == null) {
            // The file name is read only when the helper is built, so after a user change,
            // releaseDb() must run before db() for the new uid to give another file.
            sInstance = new ActionDbHelper(ShadowApp.context(), db_name + AppInstance.uidStr(), null, version);
        }

        return sInstance;
    }

    public static void releaseDb() {
        if (db != null) {
            db.close();
            db = null;
            sInstance = null;
        }
    }

    public static SQLiteDatabase db() {
        if (db == null) {
            db = getsInstance().getWritableDatabase();
        }

        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableActionRecord.create(db, "action_record");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
