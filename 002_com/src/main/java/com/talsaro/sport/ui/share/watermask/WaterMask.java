package com.talsaro.sport.ui.share.watermask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.sport.controller.watermask.WaterMaskMgr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One watermark template of WaterMaskMgr's list: its name, its preview picture and its items
 * ("content"), whose files the manager's prepare has cached.
 */
public class WaterMask {
    private final JSONObject json;

    public WaterMask(JSONObject json) {
        this.json = json;
    }

    public String getName() {
        return json.optString("name");
    }

    /** The cached preview picture; null when it is not cached. */
    public Bitmap getIcon() {
        return BitmapFactory.decodeFile(WaterMaskMgr.buildFile(json.optString("preview")).getAbsolutePath());
    }

    JSONArray content() {
        JSONArray content = json.optJSONArray("content");
        return content == null ? new JSONArray() : content;
    }
}
