package com.talsaro.fitness.aicoach.bean;

import org.json.JSONObject;

/** One guide video of a preview (an entry of the video info's tag_info): its tab title, intro and video. */
public class AiPreviewVideoGuide {
    private String title;
    private String intro;
    private String videoUrl;
    private String coverUrl;

    public AiPreviewVideoGuide() {
    }

    public AiPreviewVideoGuide(JSONObject json) {
        title = json.optString("title");
        intro = json.optString("intro");
        videoUrl = json.optString("video_url");
        coverUrl = json.optString("cover_url");
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
