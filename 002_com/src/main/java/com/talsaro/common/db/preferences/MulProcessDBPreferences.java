/*
 * Stores string key–value pairs in one SQLite table and reads and writes them through the app's
 * content provider. When a provider call yields a null cursor or a negative count, the same
 * operation runs on a database opened in this process instead. Typed getters read the string and
 * parse it, and keep the default when the key is absent or cannot be parsed. Typed setters store
 * decimal text through setString. The instance() singleton and its lazily opened db() are also
 * what the provider uses to run the actual queries.
 */
package com.talsaro.common.db.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.talsaro.common.R;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.YDAssert;

public class MulProcessDBPreferences implements IMulProcessPreferences {

	public static final String kTableName = "table_mul_process_preferences";
	public static final String kColKey = "key";
	public static final String kColValue = "value";
	private static final String[] kQueryCols = new String[] { kColValue };
	/**
	 * Selection template that puts the key inside double quotes, so key "a" gives key="a".
	 */
	public static final String kSelection = kColKey + "=\"%s\"";

	/**
	 * Making key the primary key is what lets the provider's replace overwrite an existing row
	 * instead of adding a second one.
	 */
	static void createTable(SQLiteDatabase db) {
		String sql = "create table if not exists %s(" + kColKey
				+ " text primary key," + kColValue + " text not null);";
		sql = String.format(sql, kTableName);
		db.execSQL(sql);
	}

	/**
	 * Built per instance from the string resource and the table name. It must match the path the
	 * provider registers with its UriMatcher, or the provider throws.
	 */
	private final Uri kUri = Uri.parse("content://" + //
			ShadowApp.context().getString(R.string.mul_process_preferences_auth) + "/"//
			+ kTableName);
	private SQLiteDatabase db;
	private ContentResolver resolver;
	private static IMulProcessPreferences sInstance;

	/**
	 * Lazy singleton with no locking. The provider casts the result back to this class.
	 */
	public static IMulProcessPreferences instance() {
		if (sInstance == null)
			sInstance = new MulProcessDBPreferences();
		return sInstance;
	}

	MulProcessDBPreferences() {
		resolver = ShadowApp.context().getContentResolver();
	}

	/**
	 * Opens the database once and caches it. If opening throws, null is returned and the next call
	 * tries again.
	 */
	SQLiteDatabase db() {
		if (db == null) {
			try {
				db = new MulProcessDBOpenHelper(ShadowApp.context())
						.getReadableDatabase();
			} catch (Throwable e) {
			}
		}

		return db;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		// Example: a stored "42" returns 42, while "4.2" or a missing key returns defaultValue.
		String strValue = getString(key, null);

		long iValue = defaultValue;

		if (strValue != null) {
			try {
				iValue = Long.parseLong(strValue);
			} catch (Throwable e) {
			}
		}

		return iValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		String strValue = getString(key, null);

		int iValue = defaultValue;

		if (strValue != null) {
			try {
				iValue = Integer.parseInt(strValue);
			} catch (Throwable e) {
			}
		}

		return iValue;
	}

	@Override
	public String getString(String key, String defaultValue) {
		String value = defaultValue;

		String selection = String.format(kSelection, key);
		// The provider returns a null cursor when its own query throws, and that is the case
		// handled next.
		Cursor cursor = resolver.query(kUri, kQueryCols, selection, null, null);

		// fall back to the local database when the provider is unavailable
		if (cursor == null && db() != null) {
			cursor = db().query(kTableName, kQueryCols, selection, null, null,
					null, null);
		}

		if (cursor != null) {
			// Only the first row is read, and the primary key allows at most one.
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}

			cursor.close();
		}

		return value;
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		String strValue = getString(key, null);

		double dValue = defaultValue;

		if (strValue != null) {
			try {
				dValue = Double.valueOf(strValue);
			} catch (Throwable e) {
			}
		}

		return dValue;
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		String strValue = getString(key, null);

		float fValue = defaultValue;

		if (strValue != null) {
			try {
				fValue = Float.valueOf(strValue);
			} catch (Throwable e) {
			}
		}

		return fValue;
	}

	@Override
	public IMulProcessPreferences setLong(String key, long value) {
		return setString(key, Long.toString(value));
	}

	@Override
	public IMulProcessPreferences setInt(String key, int value) {
		return setString(key, Integer.toString(value));
	}

	@Override
	public IMulProcessPreferences setString(String key, String value) {
		// A null or empty key or value is not stored, and the assert fires instead. Values coming
		// from the typed setters are never empty.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			ContentValues cv = new ContentValues();
			cv.put(kColKey, key);
			cv.put(kColValue, value);
			// The provider answers 1 on success and -1 when its write throws. Only -1 leads to the
			// direct insert, which fails if the key already exists rather than overwriting it.
			int ret = resolver.update(kUri, cv, null, null);

			if (ret < 0 && db() != null) {
				db().insert(kTableName, null, cv);
			}
		} else {
			YDAssert.assertTrue(false);
		}

		return this;
	}

	@Override
	public IMulProcessPreferences setDouble(String key, double value) {
		setString(key, Double.toString(value));
		return this;
	}

	@Override
	public IMulProcessPreferences setFloat(String key, float value) {
		return setString(key, Float.toString(value));
	}

	@Override
	public IMulProcessPreferences remove(String key) {
		String selection = String.format(kSelection, key);
		// The provider returns the deleted row count, or -1 when its delete throws, and only -1
		// falls back to the local database.
		int ret = resolver.delete(kUri, selection, null);

		if (ret < 0 && db() != null) {
			db().delete(kTableName, selection, null);
		}

		return this;
	}
}
