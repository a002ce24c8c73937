/*
 * Builds a request signature: the method, path and sorted parameters are joined into one source
 * string, signed with HMAC-SHA1 under the key, and returned as Base64 text.
 */
package com.talsaro.common.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: HMAC-SHA1 with the key over "METHOD&enc(path)&enc(k1=v1&k2=v2...)", the
 * parameters sorted by name, then Base64 without line breaks.
 */
public class OpenSign {
    public static String makeSig(String method, String path, HashMap<String, Object> params, String key) throws Exception {
        StringBuilder query = new StringBuilder();
        // TreeMap sorts the keys by String's natural order, which is case-sensitive, so "B" comes
        // before "a". Values are appended through String.valueOf, so a null value becomes "null".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(e.getKey()).append('=').append(e.getValue());
        }
        // For example, method "get", path "/v1/x" and params {b=2, a=1} give
        // "GET&%2Fv1%2Fx&a%3D1%26b%3D2". The joined query is encoded as a whole, so its own '='
        // and '&' become %3D and %26.
        String source = method.toUpperCase() + "&" + URLEncoder.encode(path, "UTF-8") + "&"
                + URLEncoder.encode(query.toString(), "UTF-8");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] sig = mac.doFinal(source.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sig, Base64.NO_WRAP);
    }
}
