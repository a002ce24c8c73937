package com.talsaro.fitness.base.controller.tools;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.talsaro.common.utils.log.IWLogImpl;
import com.talsaro.common.utils.log.WLogBaseProvider;

import java.util.logging.Level;

public class YDLogProvider extends WLogBaseProvider{


    private static final String AUTHORITY = "com.talsaro.fitness.provider.wlogprovider";

    public static final String CONTENT_WLOG_BOOLEAN_URI = "content://" + AUTHORITY + "/boolean/";
    public static final String CONTENT_WLOG_STRING_URI = "content://" + AUTHORITY + "/string/";
    public static final String CONTENT_WLOG_INT_URI = "content://" + AUTHORITY + "/integer/";
    public static final String CONTENT_WLOG_LONG_URI = "content://" + AUTHORITY + "/long/";

    public static final int WLog_BOOLEAN = 0x1;
    public static final int WLog_STRING = 0x2;
    public static final int WLog_INT = 0x3;
    public static final int WLog_LONG = 0x4;

    public static final String WLog_KEY = "key";
    public static final String WLog_VALUE = "value";
    public static final String WLog_LEVEL = "level";


    /**
     * Each pattern needs exactly two path segments after the type, which matches the three-segment
     * check in getWLogModelByUri().
     */
    protected static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static ArrayMap<String, IWLogImpl> sWLogerences;

    static {
        sUriMatcher.addURI(AUTHORITY, "boolean/*/*", WLog_BOOLEAN);
        sUriMatcher.addURI(AUTHORITY, "string/*/*", WLog_STRING);
        sUriMatcher.addURI(AUTHORITY, "integer/*/*", WLog_INT);
        sUriMatcher.addURI(AUTHORITY, "long/*/*", WLog_LONG);

        sWLogerences = new ArrayMap<>();
    }


    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        // Parsing comes first, so a URI with the wrong segment count throws before the matcher is
        // consulted.
        WLogModel model = getWLogModelByUri(uri);
        if (model == null) {
            throw new IllegalArgumentException("update WLogModel is null");
        }
        if (sUriMatcher != null) {
            int flag = sUriMatcher.match(uri);
            switch (flag) {
                case WLog_STRING:
                    persistString(model.getName(), values);
                    break;
            }
        }
        // Returns 0 whether or not anything was written.
        return 0;
    }

    @Override
    protected void persistString(String preName, ContentValues values) {
        if (values == null) {
            throw new IllegalArgumentException(" values is null!!!");
        }
        String key = values.getAsString(WLog_KEY);
        String value = values.getAsString(WLog_VALUE);
        String level = values.getAsString(WLog_LEVEL);
        // The level is optional; an empty or missing level logs at INFO through the two-argument
        // overload.
        if (TextUtils.isEmpty(level)) {
            getWLogerence(preName).setWLogString(key,value);
        } else {
            try {
                // Level.parse accepts names such as "WARNING" or numeric strings. Because
                // getWLogerence() is called inside this try, its exception for an empty preName is
                // also caught in this branch, but not in the branch above.
                getWLogerence(preName).setWLogString(key, value, Level.parse(level));
            } catch (Throwable th) {
                // unknown level names are ignored
            }
        }
    }

    public static Uri buildUri(String preName, String key, int type) {
        return Uri.parse(getUriByType(type) + preName + "/" + key);
    }

    @Override
    protected IWLogImpl getWLogerence(String preName) {
        if (TextUtils.isEmpty(preName)) {
            throw new IllegalArgumentException("getDWLogerence name is null!!!");
        }
        // The creation is guarded, so concurrent calls for the same name make one WLogImpl; the
        // lookup after the block reads the map outside the lock.
        synchronized (this) {
            if(sWLogerences.get(preName) == null){
                WLogImpl wLogImpl = new WLogImpl(getContext(),preName);
                sWLogerences.put(preName,wLogImpl);
            }
        }
        return sWLogerences.get(preName);
    }

    private WLogModel getWLogModelByUri(Uri uri) {
        if (uri == null || uri.getPathSegments().size() != 3) {
            throw new IllegalArgumentException("getWLogModelByUri uri is wrong : " + uri);
        }
        // Segment 0 is the type, which is left to the UriMatcher.
        String preName = uri.getPathSegments().get(1);
        String key = uri.getPathSegments().get(2);
        WLogModel result = new WLogModel(preName,key);
        return result;
    }


    private static String getUriByType(int type){
        switch (type) {
            case WLog_BOOLEAN:
                return CONTENT_WLOG_BOOLEAN_URI;
            case WLog_STRING:
                return CONTENT_WLOG_STRING_URI;
            case WLog_INT:
                return CONTENT_WLOG_INT_URI;
            case WLog_LONG:
                return CONTENT_WLOG_LONG_URI;
            // Unknown type codes fall back to the string URI, the only type that update() writes.
            default:
                return CONTENT_WLOG_STRING_URI;
        }
    }

}
