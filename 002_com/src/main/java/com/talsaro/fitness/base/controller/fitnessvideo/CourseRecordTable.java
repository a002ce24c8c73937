/*
 * Defines and writes a SQLite table of course sessions under a name the caller chooses. create()
 * uses "if not exists", so repeated calls are harmless. insert() calls it first so the named table
 * exists before the row is written. Each row holds the session totals plus the action list as JSON
 * text in course_info, which must not be null.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class CourseRecordTable {

    /**
     * As an integer primary key, _id takes the row id that SQLite assigns when insert() leaves it
     * unset.
     */
    public static final String kColLocalId = "_id";
    public static final String kColServerId = "sid";
    public static final String kColStartTime = "start_time";
    public static final String kColEndTime = "end_time";
    public static final String kColCostCaloric = "cost_caloric";
    public static final String kColStatus = "status";
    public static final String kColIsComplete = "is_complete";
    public static final String kColCostTime = "cost_time";
    public static final String kColCourseInfo = "course_info";

    public static final String tableNamePrefix = "course_record_";

    public static void create(SQLiteDatabase db, String table_name) {
        String sql = "create table if not exists " + table_name + "(" + kColLocalId + " integer primary key, " +
                kColServerId + " integer, " +
                kColStartTime + " integer, " +
                kColEndTime + " integer, " +
                kColCostCaloric + " integer, " +
                kColStatus + " integer, " +
                kColIsComplete + " integer, " +
                kColCostTime + " integer, " +
                kColCourseInfo + " text not null);";

        db.execSQL(sql);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. The record's
     * localId is not written.
     */
    public static long insert(SQLiteDatabase db, com.talsaro.fitness.base.controller.fitnessvideo.CourseRecord record, String table_name) {

        create(db, table_name);

        ContentValues contentValues = new ContentValues();
        contentValues.put(kColCostCaloric, record.getCostCaloric());
        contentValues.put(kColCostTime, record.getCostTime());
        // toJson() needs the record's actions set; it always returns a string, so the not-null
        // column is satisfied.
        contentValues.put(kColCourseInfo,record.toJson().toString());
        contentValues.put(kColEndTime, record.getEndTime());
        contentValues.put(kColIsComplete, record.getIsComplete());
        contentValues.put(kColServerId, record.getServerId());
        contentValues.put(kColStatus, record.getStatus());
        contentValues.put(kColStartTime, record.getStartTime());
        return db.insert(table_name, null, contentValues);
    }
}
