/*
 * One feed post read from and written back to JSON, with its photos held as DynamicPhoto entries;
 * it is Serializable, as are DynamicPhoto and DynamicInfo, which holds lists of these posts.
 */
package com.talsaro.fitness.base.module.main.dynamic;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dynamic  implements JSONCacheAble,Serializable {
    private static final String kTopicId = "topic_id";
    private static final String kTitle = "title";
    private static final String kContent = "content";
    private static final String kUserId = "user_id";
    private static final String kNick = "nick";
    private static final String kDiscussCnt = "discuss_cnt";
    private static final String kLikeCnt = "like_cnt";
    private static final String kReadCnt = "read_cnt";
    private static final String kSex = "sex";
    private static final String kDescInterval = "desc_interval";
    private static final String kDistance = "distance";
    private static final String kIslike = "is_like";
    private static final String kPhotoList = "photo_list";
    private static final String kSportIcon = "sport_icon";
    private static final String kTopicType = "topic_type";



    public int topic_id;
    public String title;
    public String content;
    public long user_id;
    public String nick;
    public int discuss_cnt;
    public int like_cnt;
    public int read_cnt;
    public int sex;
    public String desc_interval;
    public int distance;
    public int is_like;
    /**
     * Starts empty; parseJson appends to it, so parsing into an instance that already has photos
     * adds to them.
     */
    public List<DynamicPhoto> photos = new ArrayList<>();
    /**
     * topicType and sportIcon are exposed only through getters and are written last by toJson.
     */
    private String topicType;
    private String sportIcon;

    public Dynamic() {
    }

    public Dynamic(JSONObject objs) {
        parseJson(objs);
    }

    @Override
    public JSONObject toJson() {
        JSONObject objRet = new JSONObject();

        try {
            objRet.put(kTopicId,topic_id);
            objRet.put(kTitle, title);
            objRet.put(kContent, content);
            objRet.put(kUserId,user_id);
            objRet.put(kNick, nick);
            objRet.put(kDiscussCnt,discuss_cnt);
            objRet.put(kLikeCnt,like_cnt);
            objRet.put(kReadCnt,read_cnt);
            objRet.put(kSex,sex);
            objRet.put(kDescInterval,desc_interval);
            objRet.put(kDistance,distance);
            objRet.put(kIslike,is_like);

            JSONArray array = new JSONArray();
            for (DynamicPhoto photo : photos) {
                array.put(photo.toJson());
            }
            objRet.put(kPhotoList, array);
            objRet.put(kSportIcon, sportIcon);
            objRet.put(kTopicType,topicType);

        } catch (JSONException e) {
            // On a JSONException the keys written so far are kept and the partly filled object is
            // returned.
            e.printStackTrace();
        }

        return objRet;
    }

    @Override
    public void parseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }

        topic_id = obj.optInt(kTopicId);
        title = obj.optString(kTitle,"");
        content = obj.optString(kContent, "");
        // Absent numbers become 0 and absent strings become empty, except user_id, which falls
        // back to 10000.
        user_id = obj.optLong(kUserId, 10000);
        nick = obj.optString(kNick, "");
        discuss_cnt = obj.optInt(kDiscussCnt);
        like_cnt = obj.optInt(kLikeCnt);
        read_cnt = obj.optInt(kReadCnt);
        sex = obj.optInt(kSex);
        desc_interval = obj.optString(kDescInterval, "");
        distance = obj.optInt(kDistance);
        is_like = obj.optInt(kIslike);

        // A missing or empty photo_list leaves photos unchanged; a non-object element still yields
        // a DynamicPhoto, with default fields.
        JSONArray array = obj.optJSONArray(kPhotoList);
        if (array != null && array.length() != 0) {
            int count = array.length();
            for (int i = 0; i < count; ++i) {
                JSONObject item = array.optJSONObject(i);
                DynamicPhoto photo = new DynamicPhoto(item);
                photos.add(photo);
            }
        }
        // optString without a fallback returns an empty string for absent keys, so after parsing a
        // non-null object these two are never null.
        topicType = obj.optString(kTopicType);
        sportIcon = obj.optString(kSportIcon);
    }

    public String getTopicType() {
        return topicType;
    }

    public String getSportIcon() {
        return sportIcon;
    }
}
