package com.talsaro.fitness.aicoach.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the user's training history: its records, the cursor for the next page and whether there is one. */
public class AICoachHistory {
    @SerializedName("infos")
    private List<JsonObject> infos;
    @SerializedName("last_record_id")
    private int lastRecordId;
    @SerializedName("has_more")
    private int hasMore;

    public List<JsonObject> getInfos() {
        return infos;
    }

    public int getLastRecordId() {
        return lastRecordId;
    }

    public int getHasMore() {
        return hasMore;
    }
}
