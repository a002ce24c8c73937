/*
 * Saves, reads and clears a token in its own preferences file: writeAccessToken stores two values
 * under fixed keys, readAccessToken builds a b from them, and clear empties the file.
 */
package com.talsaro.open.weibo.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.b;

/** Keeps the Weibo access token in the app's preferences. */
public class AccessTokenKeeper {
    private static final String kPrefs = "weibo_access_token";
    private static final String kToken = "token";
    private static final String kExpires = "expires_time";

    public static void writeAccessToken(Context context, b token) {
        // A null context or token returns without writing and leaves any saved values in place.
        if (context == null || token == null) {
            return;
        }
        prefs(context).edit().putString(kToken, token.d()).putLong(kExpires, token.getExpiresTime()).apply();
    }

    public static b readAccessToken(Context context) {
        SharedPreferences p = prefs(context);
        // With nothing saved, this passes null and 0 to the constructor.
        return new b(p.getString(kToken, null), p.getLong(kExpires, 0));
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(kPrefs, Context.MODE_PRIVATE);
    }
}
