package com.talsaro.fitness.aicoach.bean;

import com.google.gson.annotations.SerializedName;

/** The cheer-dance exam's answer to a report: the page with its score. */
public class AILalacaoReportResult {
    @SerializedName("h5_score_url")
    private String h5_score_url;

    public String getH5_score_url() {
        return h5_score_url;
    }
}
