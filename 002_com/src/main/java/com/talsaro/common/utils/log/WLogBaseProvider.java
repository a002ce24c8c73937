package com.talsaro.common.utils.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base of a provider through which any process writes log lines: a subclass maps each update to
 * the named log (getWLogerence) and writes it (persistString). Logs are write-only, so queries,
 * inserts and deletes do nothing.
 */
public abstract class WLogBaseProvider extends ContentProvider {

    /** The log a line goes to (its name) and the line's key. */
    public static class WLogModel {
        private final String name;
        private final String key;

        public WLogModel(String name, String key) {
            this.name = name;
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }
    }

    protected abstract void persistString(String preName, ContentValues values);

    protected abstract IWLogImpl getWLogerence(String preName);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
