/*
 * Opens the error-log SQLite database at schema version 1 and creates the log table when the
 * database file is first made.
 */
package com.talsaro.common.error;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final int kDbVersion = 1;

	public DBHelper(Context context, String name) {
		super(context, name, null, kDbVersion);
	}

	/**
	 * The SQLiteOpenHelper constructor that takes a DatabaseErrorHandler exists only from API
	 * level 11.
	 */
	@TargetApi(11)
	public DBHelper(Context context, String name,
			DatabaseErrorHandler errorHandler) {
		super(context, name, null, kDbVersion, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableLog.create(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
