/*
 * Encodes text for URLs as UTF-8 and splits a URL's query into a map of decoded keys and values.
 */
package com.talsaro.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** URL text helpers. */
public class UrlUtils {
    public static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The query parameters of a URL, decoded; a key without '=' maps to "". */
    public static Map<String, String> parstUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return params;
        }
        String query = url.substring(q + 1);
        // Anything after '#' is a fragment, not part of the query, so it is cut off before
        // splitting.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // split drops trailing empty pieces, and the isEmpty check skips the empty ones inside
        // "&&". A repeated key keeps its last value. For example, "p?x=1&&y&z=%zz#top" gives {x=1,
        // y="", z=%zz}.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // URLDecoder throws IllegalArgumentException on a malformed escape such as "%zz",
                // so that pair is stored undecoded instead of being lost.
                params.put(key, val);
            }
        }
        return params;
    }
}
