/*
 * Reads and writes the action_record SQLite table of trained actions, whose rows hold a local _id,
 * a server id, a sync status, times in seconds, calories and plan time. insertActionRecord(s) add
 * local records, while replaceTable writes rows with status 1. updateLocalRemoteTable attaches a
 * server id and status to an existing row. The query methods sum time spent per day or range, list
 * records by time or status, collect server ids and summarize plan days. They read through
 * ActionDbHelper.db() and catch errors, falling back to empty or zero results.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableActionRecord {
    public static final String kTableName = "action_record";
    public static final String kColLocalId = "_id";
    public static final String kColServerId = "sid";
    public static final String kColStartTimeSc = "start_time_sc";
    public static final String kColEndTimeSc = "end_time_sc";
    public static final String kColCostCaloric = "cost_caloric";
    public static final String kColStatus = "status";
    public static final String kColCostTime = "cost_time";
    public static final String kColActionId = "action_id";
    public static final String kColCourseId = "course_id";
    public static final String kColPlanTime = "plan_time";

    /**
     * Selection for single-row updates by local id; the id itself is passed as a bound argument.
     */
    public static final String k_local_id_fix = kColLocalId + " =?";

    /**
     * Writes one row with status 1 and cost_time derived as end minus start; for example, start
     * 1000 and end 1600 give 600. No _id is supplied, so the local id comes from the database. Any
     * error is printed and dropped.
     */
    public static void replaceTable(SQLiteDatabase db, int sid, int course_id, int action_id, long start_time, long end_time, long cost) {
        try {
            ContentValues values = new ContentValues();
            values.put(kColServerId, sid);
            values.put(kColCourseId, course_id);
            values.put(kColActionId, action_id);
            values.put(kColStartTimeSc, start_time);
            values.put(kColEndTimeSc, end_time);
            values.put(kColCostCaloric, cost);
            long cost_time = end_time - start_time;
            values.put(kColCostTime, cost_time);
            values.put(kColStatus, 1);
            db.replace(kTableName, null, values);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the records one by one through the single-row replaceTable; there is no transaction,
     * so a row that fails is only logged and the rest are still written.
     */
    public static void replaceTable(SQLiteDatabase db, List<ActionRecord> records) {
        for (ActionRecord record : records) {
            replaceTable(db, record.getServerId(), record.getCourseId(), record.getActionId(), record.getStartTimeSc(), record.getEndTimeSc(),
                    record.getCostCaloric());
        }
    }

    /**
     * Sets server id and status on the row whose _id equals localId; if no row has that id,
     * nothing changes.
     */
    public static void updateTable(SQLiteDatabase db, int localId, int serverId, int state) {
        try {
            ContentValues values = new ContentValues();
            values.put(kColServerId, serverId);
            values.put(kColStatus, state);
            db.update(kTableName, values, k_local_id_fix, new String[]{Integer.toString(localId)});
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates, if absent, a table named by the courseId argument with the same column layout as
     * action_record. _id is an integer primary key, so SQLite assigns it whenever an insert leaves
     * it out.
     */
    public static void create(SQLiteDatabase db, String courseId) {
        db.execSQL("create table if not exists " + courseId + "(" + kColLocalId + " integer primary key, " +
                kColServerId + " integer, " +
                kColStartTimeSc + " integer, " +
                kColEndTimeSc + " integer, " +
                kColCostCaloric + " integer, " +
                kColStatus + " integer, " +
                kColCostTime + " integer, " +
                kColActionId + " integer, " +
                kColCourseId + " integer, " +
                kColPlanTime + " integer" +
                ");");
    }

    public static long getDayFitnessCostTime(long tsBegin) {
        // A day is 86400 seconds counted from tsBegin, so tsBegin must be in seconds; for example,
        // 1700000000 gives an end of 1700086400.
        long tsEnd = tsBegin + 24 * 60 * 60;

        return getFitnessCostTimeInDuration(tsBegin, tsEnd);
    }

    public static long getFitnessCostTimeInDuration(long tsBegin, long tsEnd) {
        // Sums cost_time over rows whose end time falls in the half-open range from tsBegin
        // inclusive to tsEnd exclusive, with both bounds in seconds and written directly into the
        // SQL text.
        String sql = StrUtil.linkObjects("SELECT SUM(", kColCostTime, ") AS all_time FROM ", kTableName, " where ", kColEndTimeSc + " >= ",
                tsBegin, " and " + kColEndTimeSc + " < ", tsEnd);

        Cursor cursor = null;
        long costTime = 0;
        try {
            SQLiteDatabase db = ActionDbHelper.db();
            cursor = db.rawQuery(sql, null);
            if (null != cursor) {
                // An aggregate select returns one row, and the sum is read by its all_time alias.
                // If the alias is not found or any error occurs, the result stays 0.
                cursor.moveToFirst();
                int l = cursor.getColumnIndex("all_time");
                if (-1 != l) {
                    costTime = cursor.getLong(l);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return costTime;
    }

    /**
     * tsBegin and tsEnd are milliseconds. The start is moved to the beginning of its day, and both
     * are divided by 1000 to match the second-based columns; for example, 1700000123456 becomes
     * 1700000123. Rows must start at or after that day start and end before tsEnd, and they come
     * ordered by start time. A null database gives an empty list.
     */
    public static List<ActionRecord> getActionInfo(long tsBegin, long tsEnd) {
        Cursor cursor = null;
        long dayBegin = TimeUtil.dayBeginningOf(tsBegin);
        SQLiteDatabase db = ActionDbHelper.db();
        List<ActionRecord> list = new ArrayList<ActionRecord>();
        if (null != db) {
            try {
                String sql = "select * from " + kTableName + " where " + kColStartTimeSc + ">=" + dayBegin / 1000 + " and " + kColEndTimeSc
                        + "<" + tsEnd / 1000 + " order by " + kColStartTimeSc + ";";
                cursor = db.rawQuery(sql, null);
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        ActionRecord record = new ActionRecord();
                        if (parseActionRecord(cursor, record)) {
                            list.add(record);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The cursor is closed after the try block rather than in a finally; because every
        // Throwable is caught, this line is reached on both the success path and the error path.
        if (null != cursor) {
            cursor.close();
        }
        return list;
    }

    // 获取最近的一次和最远的一次运动的时间戳(毫秒)
    public static MaxMinTs getMaxMinTs() {
        // The single aggregate row gives the minimum and maximum end time, read by column
        // positions 0 and 1. Both are scaled from seconds to milliseconds and passed to MaxMinTs
        // with max first and min second. A null database or any exception yields MaxMinTs(0, 0).
        Cursor cursor = null;
        SQLiteDatabase db = ActionDbHelper.db();
        MaxMinTs obj = null;
        try {
            if (db != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("select min(").append(kColEndTimeSc).append(") as min_ts , max(").append(kColEndTimeSc).append(") as max from ").append(kTableName).append(";");
                cursor = db.rawQuery(builder.toString(), null);
                if (cursor.moveToFirst()) {
                    long min = cursor.getLong(0);
                    long max = cursor.getLong(1);
                    obj = new MaxMinTs(max * 1000, min * 1000);
                }
            }
        } catch (Exception e) {
            obj = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (obj == null) {
            obj = new MaxMinTs(0, 0);
        }
        return obj;
    }

    public static long getTodayCostTime() {
        long current = System.currentTimeMillis();
        // TimeUtil gives the start of today in milliseconds; dividing by 1000 yields the seconds
        // that getDayFitnessCostTime expects.
        long dayBegin = TimeUtil.dayBeginningOf(current) / 1000;
        long costTime = TableActionRecord.getDayFitnessCostTime(dayBegin);
        return costTime;
    }

    /**
     * Inserts every column except _id, which SQLite assigns. The returned row id is that new local
     * id, or -1 when SQLiteDatabase.insert fails.
     */
    public static long insertActionRecord(ActionRecord record) {
        ContentValues values = new ContentValues();
        values.put(kColCostCaloric, record.getCostCaloric());
        values.put(kColCostTime, record.getCostTime());
        values.put(kColEndTimeSc, record.getEndTimeSc());
        values.put(kColServerId, record.getServerId());
        values.put(kColStatus, record.getStatus());
        values.put(kColStartTimeSc, record.getStartTimeSc());
        values.put(kColActionId, record.getActionId());
        values.put(kColCourseId, record.getCourseId());
        values.put(kColPlanTime, record.getPlanTime());
        long row = ActionDbHelper.db().insert(kTableName, null, values);
        return row;
    }

    /**
     * Opens a transaction on ActionDbHelper.db() around the inserts, which also go through
     * ActionDbHelper.db(). It marks the transaction successful only after every record has been
     * inserted.
     */
    public static void insertActionRecords(List<ActionRecord> records) {
        SQLiteDatabase db = ActionDbHelper.db();
        db.beginTransaction();
        for (ActionRecord r : records) {
            insertActionRecord(r);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Returns all rows with the given sync status, for example 1, the status that replaceTable
     * writes and that a successful push sets. On an error, the rows already read are still
     * returned.
     */
    public static List<ActionRecord> getActionRecordInfoByState(int state) {
        String sql = "select * " + " from " + kTableName + " where " + kColStatus + " = " + state;
        Cursor cursor = null;
        List<ActionRecord> list = new ArrayList<ActionRecord>();
        SQLiteDatabase db = ActionDbHelper.db();
        if (null != db) {
            try {
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    ActionRecord record = new ActionRecord();
                    if (parseActionRecord(cursor, record)) {
                        list.add(record);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Collects the server id of every row into a set, so repeated ids collapse. The ids are read
     * as longs although they are stored from ints. On an error, the ids already read are returned.
     */
    public static Set<Long> getActionRecordServerId() {
        String sql = "select " + kColServerId + " from " + kTableName;
        Cursor cursor = null;
        SQLiteDatabase db = ActionDbHelper.db();
        Set<Long> set = new HashSet<Long>();
        if (null != db) {
            try {
                cursor = db.rawQuery(sql, null);
                int l = cursor.getColumnIndex(kColServerId);
                while (cursor.moveToNext()) {
                    set.add(cursor.getLong(l));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return set;
    }

    /**
     * Fills data from the current cursor row by looking up each column by name, so the cursor must
     * include every column read here, as a select * on this table does. It returns false only when
     * the cursor or record is null.
     */
    private static boolean parseActionRecord(Cursor cursor, ActionRecord data) {
        if (null == cursor || null == data) {
            return false;
        }
        int l = cursor.getColumnIndex(kColCourseId);
        data.setCourseId(cursor.getInt(l));

        l = cursor.getColumnIndex(kColActionId);
        data.setActionId(cursor.getInt(l));

        l = cursor.getColumnIndex(kColEndTimeSc);
        data.setEndTimeSc(cursor.getLong(l));

        l = cursor.getColumnIndex(kColStartTimeSc);
        data.setStartTimeSc(cursor.getLong(l));

        l = cursor.getColumnIndex(kColCostCaloric);
        data.setCostCaloric(cursor.getLong(l));

        l = cursor.getColumnIndex(kColCostTime);
        data.setCostTime(cursor.getLong(l));

        l = cursor.getColumnIndex(kColLocalId);
        data.setLocalId(cursor.getInt(l));

        l = cursor.getColumnIndex(kColServerId);
        data.setServerId(cursor.getInt(l));

        l = cursor.getColumnIndex(kColStatus);
        data.setStatus(cursor.getInt(l));

        l = cursor.getColumnIndex(kColPlanTime);
        data.setPlanTime(cursor.getLong(l));

        return true;
    }

    public static void updateLocalRemoteTable(int localId, int sid, int state) {

        // Only positive local ids reach the update; 0 or a negative id leaves the table untouched.
        if (localId > 0) {
            SQLiteDatabase db = ActionDbHelper.db();
            updateTable(db, localId, sid, state);
        }

    }

    /** The latest end time (seconds) of the actions trained for a plan's day, 0 when there is none. */
    public static long getMaxTimeSecondByPlanTime(long planTime) {
        long max = 0;
        Cursor cursor = null;
        try {
            // The plan time is bound as a parameter, and the single aggregate row is read by
            // position 0; any error leaves the result at 0.
            cursor = ActionDbHelper.db().rawQuery("select max(" + kColEndTimeSc + ") from " + kTableName + " where "
                    + kColPlanTime + " = ?", new String[]{Long.toString(planTime)});
            if (cursor.moveToFirst()) {
                max = cursor.getLong(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return max;
    }

    /** The courses trained for a plan's day. */
    public static Set<Integer> getCourseIdListByPlanTime(long planTime) {
        Set<Integer> ids = new HashSet<Integer>();
        Cursor cursor = null;
        try {
            // distinct already removes repeated course ids within the query, and the set keeps
            // them unique. On an error, the ids read so far are returned.
            cursor = ActionDbHelper.db().rawQuery("select distinct " + kColCourseId + " from " + kTableName + " where "
                    + kColPlanTime + " = ?", new String[]{Long.toString(planTime)});
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }
}
