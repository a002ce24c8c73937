/*
 * Filled from a detail response by parseJson. The nested Topic object is created with the info and
 * filled in place, and other code reads it through getTopic.
 */
package com.talsaro.fitness.controller.discovery.topics.model;

import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A topic's detail as the server sends it: the topic and the page that sharing links to. */
public class TopicDetailInfo implements JSONCacheAble {
    private Topic topic = new Topic();
    private String shareUrl;

    @Override
    public void parseJson(JSONObject obj) {
        shareUrl = obj.optString("share_url", "");
        JSONObject t = obj.optJSONObject("topic");
        // Without a "topic" object only shareUrl is set, and the topic keeps its defaults: a null
        // title, not praised, and no paragraphs or images.
        if (t == null) {
            return;
        }
        topic.title = t.optString("title", "");
        // Only an is_like equal to 1 counts as liked; a missing key reads as 0.
        topic.praised = t.optInt("is_like") == 1;
        JSONArray contents = t.optJSONArray("contents");
        // A missing array adds nothing; each entry is appended, so the paragraphs keep the
        // server's order.
        for (int i = 0; contents != null && i < contents.length(); i++) {
            topic.contents.add(new TopicContentInfo(contents.optJSONObject(i)));
        }
        JSONArray images = t.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            topic.images.add(new TopicImageInfo(images.optJSONObject(i)));
        }
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public Topic getTopic() {
        return topic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The topic: its title, paragraphs and pictures, and whether the signed-in user liked it. */
    public static class Topic {
        private String title;
        /**
         * Can also change after parsing, through setPraised, when the user likes the topic.
         */
        private boolean praised;
        private final List<TopicContentInfo> contents = new ArrayList<>();
        private final List<TopicImageInfo> images = new ArrayList<>();

        public String getTitle() {
            return title;
        }

        public boolean isPraised() {
            return praised;
        }

        public void setPraised(boolean praised) {
            this.praised = praised;
        }

        public List<TopicContentInfo> getContents() {
            return contents;
        }

        public List<TopicImageInfo> getImages() {
            return images;
        }
    }
}
