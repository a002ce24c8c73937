/*
 * Manages SQLite files in the app's databases directory. It copies the bundled city database out
 * of a raw resource, checks whether a database opens read-only, resolves that database's path, and
 * copies a database to an external-storage folder. The constructor must run first because it sets
 * the static databaseDir, which every other method uses to build paths. Since that field is
 * static, each new instance overwrites it for all instances.
 */
package com.talsaro.fitness.base.person.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.talsaro.fitness.base.AppResourceIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbInstaller {
	public final static String CITY_DB_NAME = "my_city.db";
	private Context context;

	/**
	 * Ends with a slash, so a file name is appended directly, giving for example
	 * ".../databases/my_city.db".
	 */
	private static String databaseDir;

	public CityDbInstaller(Context context) {
		this.context = context;
		databaseDir = "/data/data/" + context.getPackageName()
				+ "/databases/";
	}

	/**
	 * A file counts as present only if it opens read-only. A missing or unreadable file throws
	 * SQLiteException, which is swallowed, so the method returns false. db keeps its reference
	 * after close, so the return value reflects whether the open succeeded.
	 */
	public boolean databaseFileExists(String dbName) {

		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase
					.openDatabase(databaseDir + dbName, null,
							SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}

		if (db != null) {

			db.close();

		}

		return db != null;
	}

	/**
	 * Uses the same open test, but returns the full path on success and null on failure.
	 */
	public String resolveDatabasePath(String dbName) {
		SQLiteDatabase db = null;
		String path = null;
		try {
			path = databaseDir + dbName;
			db = SQLiteDatabase
					.openDatabase(path, null,
							SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}

		if (db != null) {
			db.close();
		}
		return db != null ? path : null;
	}
	
	public void exportDatabase(String dbName) throws IOException{
		//将数据库备份到外部存储的 /sport_base 文件夹
		String dbDir = databaseDir + dbName;
		File path = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/sport_base");
		if (!path.exists()) {
			path.mkdir();
		}
		InputStream is = new FileInputStream(dbDir);
		FileOutputStream fos = new FileOutputStream(path.getAbsoluteFile() + "/" + dbName);
		int len = 0;
		byte[] buffer = new byte[8192];
		while (true) {
			len = is.read(buffer);
			if (len > 0) {
				fos.write(buffer, 0, len);
				fos.flush();
			} else {
				break;
			}
		}
		is.close();
		fos.close();
	}
	

	/**
	 * Catches any Throwable as well as SQLiteException, so every failure to open reports false.
	 */
	public boolean cityDbExists() {
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openDatabase(databaseDir
					+ CITY_DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		} catch (Throwable e) {

		}

		if (db != null) {

			db.close();

		}
		return db != null;
	}

	/**
	 * 将城市数据库从raw资源复制到数据库目录
	 * 
	 * @throws IOException
	 */
	public void installCityDb() throws IOException {

		String dbPath = databaseDir + CITY_DB_NAME;

		File mfile = new File(databaseDir);

		if (!mfile.exists()) {
			// mkdir creates only the last directory level.
			mfile.mkdir();
		}

		// FileOutputStream truncates any existing file, so running the install again replaces the
		// previous copy.
		FileOutputStream fos = new FileOutputStream(dbPath);

		InputStream is = context.getResources().openRawResource(
				AppResourceIds.raw.my_city);

		byte[] buff = new byte[8192];
		int readed;

		while (true) {
			readed = is.read(buff);
			if (readed > 0) {
				fos.write(buff, 0, readed);
				fos.flush();
			} else {
				break;
			}
		}

		is.close();
		fos.close();

	}

}
