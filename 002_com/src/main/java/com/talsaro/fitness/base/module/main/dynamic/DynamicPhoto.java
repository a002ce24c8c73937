/*
 * One photo of a post, with its id and its thumbnail and original-size URLs, read from and written
 * to JSON and serialized together with Dynamic.
 */
package com.talsaro.fitness.base.module.main.dynamic;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPhoto implements JSONCacheAble,Serializable{
    private static final String kPhotoId = "photo_id";
    private static final String kThumbUrl = "thumb_url";
    private static final String kOrigUrl = "orig_url";

    public int photo_id;
    public String thumb_url;
    public String orig_url;

    public DynamicPhoto() {
    }

    public DynamicPhoto(JSONObject objs) {
        parseJson(objs);
    }

    @Override
    public JSONObject toJson() {
        JSONObject objRet = new JSONObject();

        try {
            objRet.put(kPhotoId, photo_id);
            objRet.put(kThumbUrl, thumb_url);
            objRet.put(kOrigUrl, orig_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objRet;
    }

    @Override
    public void parseJson(JSONObject obj) {
        // A null object leaves every field at its default, so photo_id stays 0 and both URLs stay
        // null, whereas a parsed object with missing keys gets empty URLs.
        if (obj == null) {
            return;
        }

        photo_id = obj.optInt(kPhotoId);
        thumb_url = obj.optString(kThumbUrl, "");
        orig_url = obj.optString(kOrigUrl, "");
    }
}
