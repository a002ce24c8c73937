package com.talsaro.fitness.aicoach.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A video's anti-cheat checks. */
public class AICoachCheatDetectInfo {
    @SerializedName("switch_detect")
    private List<SwitchDetect> switchDetect;

    public List<SwitchDetect> getSwitchDetect() {
        return switchDetect;
    }

    /** One check of the training (e.g. "face"): whether it is on, whether the user has passed it, where to pass it. */
    public static class SwitchDetect {
        @SerializedName("detect_name")
        private String detectName;
        @SerializedName("status")
        private Integer status;
        @SerializedName("has_auth")
        private Integer hasAuth;
        @SerializedName("auth_page_url")
        private String authPageUrl;

        public String getDetectName() {
            return detectName;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getHasAuth() {
            return hasAuth;
        }

        public String getAuthPageUrl() {
            return authPageUrl;
        }
    }
}
