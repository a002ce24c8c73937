/*
 * Static front end for a persistent error log. Each call lazily opens one shared database, then
 * stores entries as LogItem rows through TableLog or reads them back oldest first as JSON. The
 * write methods catch every Throwable, so a failed write never reaches the caller.
 */
package com.talsaro.common.error;

import android.database.sqlite.SQLiteDatabase;

import com.talsaro.common.uibase.ShadowApp;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

public class ErrorLog {

	private static SQLiteDatabase sDB;

	/**
	 * Opened once on first use and kept in the static field for all later calls.
	 */
	private static void initDB() {
		if (sDB == null) {
			sDB = new DBHelper(ShadowApp.application(), "error_log")
					.getReadableDatabase();
		}
	}

	public static void logException(Exception ex) {
		try {
			initDB();
			TableLog.insert(sDB, new LogItem(ex));
		} catch (Throwable e) {
		}
	}

	public static void logError(String error) {
		try {
			initDB();
			TableLog.insert(sDB, new LogItem(error));
		} catch (Throwable e) {
		}
	}

	public static void logError(Object... objKeyValue) {
		try {
			initDB();
			TableLog.insert(sDB, new LogItem(objKeyValue));
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public static void clear() {
		try {
			initDB();
			TableLog.removeAll(sDB);
		} catch (Throwable e) {
		}
	}

	/**
	 * Returns null, not an empty array, when the log has no entries. Unlike the write methods, it
	 * lets database errors propagate.
	 */
	public static JSONArray jsonErrors() {
		initDB();
		JSONArray data = null;
		List<LogItem> arr = TableLog.querySortByTimeAsc(sDB);
		if (!arr.isEmpty()) {
			data = new JSONArray();
			for (LogItem item : arr) {
				data.put(item.toJson());
			}
		}
		return data;

	}

	public static void dumpFile(File f) {
		initDB();
		List<LogItem> arr = TableLog.querySortByTimeAsc(sDB);
		// The file is left untouched when the log is empty.
		if (!arr.isEmpty()) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(f);
				DataOutputStream dos = new DataOutputStream(fos);
				// writeChar and writeChars emit each character as two bytes.
				dos.writeChar('[');
				for (LogItem item : arr) {
					dos.writeChars(item.toJson().toString());
					dos.writeChars(",\n");
				}
				dos.writeChar(']');
				dos.close();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
