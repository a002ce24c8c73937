package com.talsaro.fitness.aicoach.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talsaro.fitness.aicoach.action.AiActionBean;
import com.talsaro.fitness.aicoach.action.JumpAction;

import org.json.JSONObject;

/** A banner card at the top of the AI tab: its picture, texts and where a tap leads. */
public class SubCardInfos implements MultiItemEntity {
    public int banner_id;
    public String title;
    public String sub_title;
    public String background_url;
    public JumpAction jumpAction;

    public SubCardInfos(JSONObject json) {
        banner_id = json.optInt("banner_id");
        title = json.optString("title");
        sub_title = json.optString("sub_title");
        background_url = json.optString("background_url");
        jumpAction = JumpAction.parseJson(json.optJSONObject("jump_action"));
    }

    @Override
    public int getItemType() {
        return AiActionBean.TYPE_BANNER;
    }
}
