/*
 * Builds one immutable message from a JSON object by reading its title, text, extra object,
 * timestamp and optional image link.
 */
package com.talsaro.fitness.base.controller.msg_center;

import android.net.Uri;

import org.json.JSONObject;

public class MessageItem {
    public final String title;
    public final String msg;
    public final JSONObject extra;
    public final long timestamp;
    public final Uri imageUri;

    public MessageItem(JSONObject obj) {
        title = obj.optString("title");
        msg = obj.optString("msg");
        extra = obj.optJSONObject("extra");
        // Scales ts by 1000, so 12 becomes 12000; a missing or non-numeric ts yields 0.
        timestamp = obj.optLong("ts") * 1000;
        // The null fallback makes a missing image key leave imageUri null instead of parsing a
        // string.
        String str = obj.optString("image", null);
        if (str != null) {
            imageUri = Uri.parse(str);
        } else {
            imageUri = null;
        }
    }


}
