/*
 * Exposes the preference table to other processes by matching a single URI, the configured
 * authority plus the table name. For that URI, query, update and delete run against the database
 * held by the MulProcessDBPreferences singleton. Any exception during a matched call becomes a
 * null cursor or -1, which the client takes as a cue to use its own database. Unmatched URIs,
 * insert and getType throw.
 */
package com.talsaro.common.db.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talsaro.common.R;
import com.talsaro.common.uibase.ShadowApp;

public class MulProcessPreferencesContentProvider extends ContentProvider {
	private MulProcessDBPreferences processDBPreferences;
	private UriMatcher urlMatcher;
	private static final int kCodeMainTab = 1;

	@Override
	public boolean onCreate() {
		// The provider can be created before the context holder is set, and the singleton and its
		// URI read ShadowApp.context(), so the holder is built here first.
		if (ShadowApp.context() == null) {
			ShadowApp.buildInstance(getContext());
		}
		processDBPreferences = (MulProcessDBPreferences)MulProcessDBPreferences.instance();
		String auth = getContext().getString(
				R.string.mul_process_preferences_auth);
		// -1 is the code returned for URIs that match nothing, which then fall to the default
		// branch.
		urlMatcher = new UriMatcher(-1);
		urlMatcher.addURI(auth,
				MulProcessDBPreferences.kTableName,
				kCodeMainTab);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		try {
			switch (urlMatcher.match(uri)) {
			case kCodeMainTab: {
				cursor = processDBPreferences.db().query(
						MulProcessDBPreferences.kTableName, projection,
						selection, selectionArgs, null, null, sortOrder);
				return cursor;
			}
			default:
				break;
			}
		} catch (Throwable e) {
			return cursor;
		}
		// Reached only for an unmatched URI.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = -1;

		try {
			switch (urlMatcher.match(uri)) {
			case kCodeMainTab: {
				n = processDBPreferences.db().delete(
						MulProcessDBPreferences.kTableName, selection,
						selectionArgs);
				return n;
			}
			default:
				break;
			}
		} catch (Throwable e) {
			return n;
		}
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int ret = -1;

		try {
			switch (urlMatcher.match(uri)) {
			case kCodeMainTab: {
				// insert or overwrite the row for the given key
				processDBPreferences.db().replace(
						MulProcessDBPreferences.kTableName, null, values);
				// 1 is returned whatever replace itself reports, and only an exception gives -1.
				// The selection and its arguments are not used, because replace keys on the
				// primary key inside values.
				ret = 1;
				return ret;
			}
			default:
				break;
			}
		} catch (Throwable e) {
			return ret;
		}
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
