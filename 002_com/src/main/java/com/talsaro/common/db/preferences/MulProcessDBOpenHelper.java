/*
 * Opens the SQLite file behind the cross-process key–value preferences, at version 1, with empty
 * onCreate and onUpgrade hooks.
 */
package com.talsaro.common.db.preferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MulProcessDBOpenHelper extends SQLiteOpenHelper {

	private static final int kVersion = 1;
	public static final String kDBName = "mul_process_preference";

	public MulProcessDBOpenHelper(Context context) {
		super(context, kDBName, null, kVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// The table is made on every open instead of in onCreate, and "if not exists" makes repeat
		// calls do nothing.
		MulProcessDBPreferences.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
