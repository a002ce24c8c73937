/*
 * Holds three process-wide filter lists and refreshes them all with one get_course_filters request
 * that carries the user id. On success each list is cleared and refilled in place from the
 * benefits, equipments and categories arrays; on failure all three stay as they were. Either way
 * the callback receives the same three lists, plus null or the server's message.
 */
package com.talsaro.yue.fitness_video.sport_video;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The course filters from the server: effects (benefits), equipment and body parts (categories). */
public class FilterManager {

    public interface FilterCallback {
        /** errMsg is null on success. */
        void onFiltersLoaded(List<FilterItem> benefitFilterList, List<FilterItem> equipmentFilterList,
                             List<FilterItem> categoryFilterList, String errMsg);
    }

    private static FilterManager sInstance;
    /**
     * The lists are never replaced, so lists taken from the getters or the callback reflect later
     * refills.
     */
    private final List<FilterItem> effectFilters = new ArrayList<>();
    private final List<FilterItem> equipmentFilters = new ArrayList<>();
    private final List<FilterItem> bodyPartFilters = new ArrayList<>();

    public static FilterManager getInstance() {
        if (sInstance == null) {
            sInstance = new FilterManager();
        }
        return sInstance;
    }

    public List<FilterItem> getEffectFilters() {
        return effectFilters;
    }

    public List<FilterItem> getEquipmentFilters() {
        return equipmentFilters;
    }

    public List<FilterItem> getBodyPartFilters() {
        return bodyPartFilters;
    }

    public void queryFilters(final FilterCallback callback) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        NetWork.netWork().asyncPostInternal(NetConfig.fitnessBaseUrl() + "get_course_filters", params,
                new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        if (result.ok()) {
                            fill(effectFilters, result.data(), "benefits");
                            fill(equipmentFilters, result.data(), "equipments");
                            fill(bodyPartFilters, result.data(), "categories");
                        }
                        // Reached on failure too, so a first failed load hands back three empty
                        // lists along with the error.
                        callback.onFiltersLoaded(effectFilters, equipmentFilters, bodyPartFilters,
                                result.ok() ? null : result.msg());
                    }
                });
    }

    /**
     * A missing or non-array key leaves the list empty, because clear runs first and the loop
     * stops when items is null.
     */
    private static void fill(List<FilterItem> list, JSONObject data, String key) {
        list.clear();
        JSONArray items = data.optJSONArray(key);
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(new FilterItem(items.optJSONObject(i)));
        }
    }
}
