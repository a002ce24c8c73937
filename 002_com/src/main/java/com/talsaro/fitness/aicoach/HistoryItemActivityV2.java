package com.talsaro.fitness.aicoach;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** A history record's pictures: the JSON array of their addresses a record carries. */
public class HistoryItemActivityV2 {
    /** The texts of a JSON array; null when json is no array. */
    public static List<String> parseJson(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
