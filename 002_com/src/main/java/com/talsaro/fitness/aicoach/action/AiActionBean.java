package com.talsaro.fitness.aicoach.action;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talsaro.fitness.aicoach.course.SubCardInfos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AI tab's list (POST /yd_ai_coach/action_list): banner cards, then the actions, two to a row. It is also kept
 * as JSON in the cache for when the server cannot be reached.
 */
public class AiActionBean {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ACTION = 2;
    public static final int TYPE_EMPTY = 3;

    public List<SubCardInfos> subCardInfos;
    public List<ActionInfos> actionInfos;

    public void parseJson(JSONObject json) {
        subCardInfos = new ArrayList<>();
        JSONArray cards = json.optJSONArray("sub_card_infos");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            subCardInfos.add(new SubCardInfos(cards.optJSONObject(i)));
        }
        actionInfos = new ArrayList<>();
        JSONArray actions = json.optJSONArray("action_infos");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            ActionInfos info = new ActionInfos();
            info.video_id = action.optInt("video_id");
            info.video_name = action.optString("video_name");
            info.cover_url_v2 = action.optString("cover_url_v2");
            info.join_cnt = action.optInt("join_cnt");
            actionInfos.add(info);
        }
    }

    /** One action: a video the coach counts. */
    public static class ActionInfos implements MultiItemEntity {
        public int video_id;
        public String video_name;
        public String cover_url_v2;
        public int join_cnt;

        @Override
        public int getItemType() {
            return TYPE_ACTION;
        }
    }

    /** The guide shown in place of the banners when there are none. */
    public static class EmptyView implements MultiItemEntity {
        @Override
        public int getItemType() {
            return TYPE_EMPTY;
        }
    }
}
