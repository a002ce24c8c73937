package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's access token (obfuscated name auth.b): a() whether it is still
 * valid, d() the token; getExpiresTime() and the constructor serve the app's token keeper.
 */
public class b {
    private final String token;
    private final long expiresTime;

    public b(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** From an authorization result: "access_token" and "expires_in" (seconds from now). */
    public static b a(Bundle values) {
        String token = values == null ? null : values.getString("access_token");
        long expiresIn = 0;
        try {
            expiresIn = values == null ? 0 : Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException ignored) {
        }
        return new b(token, System.currentTimeMillis() + expiresIn * 1000);
    }

    public boolean a() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    public String d() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
