/*
 * Parses a banner JSON object into Banner entries and, in parallel, the
 * RollBannerLayout.BannerBean each one fills, so bannerList and bannerBeans hold matching items at
 * the same index. Neither class produces JSON, since toJson() returns null.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.ui.widget.RollBannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RollBanners implements JSONCacheAble {
    public List<Banner> bannerList = new ArrayList<>();
    public List<RollBannerLayout.BannerBean> bannerBeans = new ArrayList<>();

    public RollBanners() {}

    public RollBanners(JSONObject jo) {
        parseJson(jo);
    }

    @Override
    public void parseJson(JSONObject jo) {
        // A null object, or one without a non-empty banner array, leaves both lists unchanged; a
        // second parseJson() call appends rather than replaces.
        if (jo == null) {
            return;
        }
        JSONArray array = jo.optJSONArray("banner");
        if (array == null || array.length() == 0) {
            return;
        }
        int size = array.length();
        for (int i = 0; i < size; ++i) {
            JSONObject object = array.optJSONObject(i);
            // optJSONObject gives null for an element that is not an object; that Banner keeps
            // null fields and an unfilled bean but is still added.
            Banner ban = new Banner(object);
            bannerList.add(ban);
            bannerBeans.add(ban.bannerBean);
        }
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public class Banner implements JSONCacheAble {
        public String imageUrl;
        public RollBannerLayout.BannerBean bannerBean = new RollBannerLayout.BannerBean();
        public String action;
        public int ad_identify;
        public String jump_type;
        public String title;

        public Banner() {}

        public Banner(JSONObject jo) {
            parseJson(jo);
        }

        @Override
        public void parseJson(JSONObject jo) {
            if (jo == null) {
                return;
            }
            imageUrl = jo.optString("image", "");
            action = jo.optString("action", "");
            ad_identify = jo.optInt("ad_identify");
            jump_type = jo.optString("jump_type", "");
            title = jo.optString("title", "");

            // Only the image URL and title go into the bean; action, ad_identify and jump_type
            // stay on Banner.
            bannerBean.url = imageUrl;
            bannerBean.title = title;
        }

        @Override
        public JSONObject toJson() {
            return null;
        }
    }
}
