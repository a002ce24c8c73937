/*
 * Stores log entries in one SQLite table with one row per entry, holding its time and JSON text.
 * It reads them back as LogItem objects sorted by time.
 */
package com.talsaro.common.error;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TableLog {
	private static final String kTableName = "yd_error_log";
	private static final String kColLocalId = "_id";
	private static final String kColTime = "time";
	private static final String kColInfo = "info";

	private static String[] kQueryCols = { kColInfo, kColTime };

	public static void create(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + kTableName + "("
				+ kColLocalId + " integer primary key, " + kColTime
				+ " integer, " + kColInfo + " text not null);");
	}

	public static long insert(SQLiteDatabase db, LogItem item) {
		ContentValues newValues = new ContentValues();
		newValues.put(kColTime, item.getTime());
		newValues.put(kColInfo, item.toJson().toString());
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(kTableName, null, newValues);
	}

	public static ArrayList<LogItem> querySortByTimeAsc(
			SQLiteDatabase db) {
		ArrayList<LogItem> arr = new ArrayList<LogItem>();
		Cursor c = db.query(kTableName, kQueryCols, null, null, null, null,
				kColTime + " ASC");
		if (c.moveToFirst()) {
			int pos = c.getColumnIndex(kColInfo);
			int timePos = c.getColumnIndex(kColTime);
			do {
				String info = c.getString(pos);
				long time = c.getLong(timePos);
				try {
					// A row whose info text does not parse as JSON is skipped without notice. The
					// time column, not the JSON, sets the rebuilt item's time.
					JSONObject json = new JSONObject(info);
					arr.add(new LogItem(json, time));
				} catch (JSONException e) {
				}
			} while (c.moveToNext());
		}
		c.close();
		return arr;
	}

	public static void removeAll(SQLiteDatabase db) {
		db.delete(kTableName, null, null);
	}
}
