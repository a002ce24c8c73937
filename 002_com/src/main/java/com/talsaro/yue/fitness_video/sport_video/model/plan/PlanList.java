package com.talsaro.yue.fitness_video.sport_video.model.plan;

import android.content.SharedPreferences;

import com.talsaro.common.utils.JsonEx;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server's plan list (its "plans"), each plan an item over its JSON. The last list set is cached in the user's
 * preferences under the list's key, so it shows before the network answers.
 */
public abstract class PlanList<T extends PlanList.Item> implements JSONCacheAble {

    /** One plan of the list, read from its JSON. */
    public static class Item {
        protected final JSONObject json;

        protected Item(JSONObject json) {
            this.json = json;
        }
    }

    private final String cacheKey;
    protected final ArrayList<T> items = new ArrayList<>();

    protected PlanList(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    protected abstract T item(JSONObject json);

    private static SharedPreferences sp() {
        return UserInstance.userPreferences();
    }

    public boolean hasCache() {
        return sp().contains(cacheKey);
    }

    public void loadCache() {
        parseJson(JsonEx.jsonFromString(sp().getString(cacheKey, null)));
    }

    /** Keeps these plans and caches them. */
    protected void setItems(ArrayList<T> items) {
        if (items != this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        sp().edit().putString(cacheKey, toJson().toString()).apply();
    }

    @Override
    public void parseJson(JSONObject jo) {
        items.clear();
        JSONArray array = jo == null ? null : jo.optJSONArray("plans");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(item(array.optJSONObject(i)));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (T item : items) {
            array.put(item.json);
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("plans", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
