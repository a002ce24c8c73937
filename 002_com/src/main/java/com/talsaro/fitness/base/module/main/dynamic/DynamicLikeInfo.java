/*
 * Parses and rebuilds one page of users who liked a post: the total user_num, a has_more flag, the
 * offset, and one AssistUser per listed user. Unlike the list types beside it, it does no network
 * requests, and its has_more is a boolean rather than a 0/1 int.
 */
package com.talsaro.fitness.base.module.main.dynamic;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLikeInfo implements JSONCacheAble{
    private static final String kUserNum = "user_num";
    private static final String kHasMore = "has_more";
    private static final String kOffset = "offset";
    private static final String kInfos = "infos";

    public int user_num;
    public boolean has_more;
    public int offset;
    /**
     * parseJson appends here without clearing, so parsing a second page adds to the first.
     */
    public List<AssistUser> assistUsers = new ArrayList<>();

    public DynamicLikeInfo() {
    }

    public DynamicLikeInfo(JSONObject objs) {
        parseJson(objs);
    }

    /**
     * A non-static inner class, so each instance is created through a DynamicLikeInfo, as
     * parseJson does.
     */
    public class AssistUser implements JSONCacheAble {
        public static final String kUserId = "user_id";
        public static final String kNick = "nick";
        public long user_id;
        public String nick;
        
        public AssistUser() {
        }
        
        public AssistUser(JSONObject objs) {
            parseJson(objs);
        }
        
        @Override
        public JSONObject toJson() {
            JSONObject objRet = new JSONObject();
            try {
                objRet.put(kUserId, user_id);
                objRet.put(kNick, nick);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return objRet;
        }

        @Override
        public void parseJson(JSONObject obj) {
            if (obj == null) {
                return;
            }
            
            // An absent user_id falls back to 10000 and an absent nick to a fixed default name
            // instead of an empty string.
            user_id = obj.optLong(kUserId, 10000);
            nick = obj.optString(kNick, "小悦");
        }
        
    }
    
    @Override
    public JSONObject toJson() {
        JSONObject objRet = new JSONObject();
        try {
            objRet.put(kUserNum, user_num);
            objRet.put(kHasMore, has_more);
            objRet.put(kOffset, offset);
            
            JSONArray array = new JSONArray();
            for (AssistUser user : assistUsers) {
                array.put(user.toJson());
            }
            objRet.put(kInfos, array);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return objRet;
    }

    @Override
    public void parseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }
        
        
        user_num = obj.optInt(kUserNum);
        // optBoolean accepts a boolean or the strings true and false and gives false otherwise, so
        // a numeric 1 reads as false.
        has_more = obj.optBoolean(kHasMore);
        offset = obj.optInt(kOffset);
        
        // A missing or empty infos array leaves assistUsers unchanged.
        JSONArray array = obj.optJSONArray(kInfos);
        if (array != null && array.length() != 0) {
            int count = array.length();
            for (int i = 0; i < count; ++i) {
                JSONObject item = array.optJSONObject(i);
                AssistUser user = new AssistUser(item);
                assistUsers.add(user);
            }
        }
    }
}
