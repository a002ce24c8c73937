/*
 * Turns one page of the AI coach history response into list rows and folds it into the presenter's
 * accumulated state. parseJson reads the rank block and the records, and groups consecutive
 * records under a year-month-day key from tsToStr. It then merges the page into the shared
 * presentMap passed to the constructor, and flattens the whole presentMap with mapToList into
 * iAiHistroyBaseBeanList. mapToList emits an optional rank row first, then for each day a title
 * row followed by that day's records. Row order and rank detection both depend on presentMap
 * keeping insertion order across pages.
 */
package com.talsaro.fitness.aicoach.history;

import android.text.TextUtils;

import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiHistoryItemBean implements JSONCacheAble, Serializable {
    private static final String TAG ="AiHistoryItemBean";
    /**
     * Days of the current page only, rebuilt on each parseJson call; consecutive records with the
     * same day key share one list.
     */
    public LinkedHashMap<String, List<AiHistoryBean>> map;
    /**
     * Output of parseJson: the flattened rows of the whole accumulated presentMap, not just this
     * page; empty when the page had no records, null when the root was null.
     */
    public List<IAiHistroyBaseBean> iAiHistroyBaseBeanList;
    /**
     * Shared with the caller and only read here, to get the day key of its last element.
     */
    public List<IAiHistroyBaseBean> presentList;
    /**
     * Shared with the caller and mutated by parseJson; it accumulates the rank entry and every day
     * across pages.
     */
    public LinkedHashMap<String, List<AiHistoryBean>> presentMap;

    /**
     * mapToList gives day header rows type 1, marks a day's last record with type 3, and builds
     * rank rows with type 4.
     */
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_ITEM = 2;
    public static final int ITEM_TYPE_BOTTOM = 3;
    public static final int ITEM_TYPE_RANK = 4;

    public AiHistoryItemBean(List<IAiHistroyBaseBean> presentList, LinkedHashMap<String, List<AiHistoryBean>> presentMap) {
        this.presentList = presentList;
        this.presentMap = presentMap;
    }

    @Override
    public void parseJson(JSONObject jsonObjectRoot) {
        if (jsonObjectRoot == null) {
            return;
        }
        iAiHistroyBaseBeanList = new ArrayList<>();
        map = new LinkedHashMap();//必须要
        // optString and optInt give "" and 0 for missing keys, so the rank entry is still built
        // when the rank block is absent.
        String rankUrl = jsonObjectRoot.optString("rank_url");
        int myWeekRank = jsonObjectRoot.optInt("my_week_rank");
        List<String> userIds = new ArrayList<>();
        JSONArray userIdJsonArray = jsonObjectRoot.optJSONArray("top_user_ids");
        if (userIdJsonArray != null && userIdJsonArray.length() > 0) {
            for (int i = 0; i < userIdJsonArray.length(); i++) {
                try {
                    // Each id must be a string of digits. A JSONException skips that id, but a
                    // number element or a non-numeric string throws ClassCastException or
                    // NumberFormatException out of parseJson.
                    userIds.add(NetConfig.getUserAvatar160Url(Long.parseLong((String) userIdJsonArray.get(i))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray infosArr = jsonObjectRoot.optJSONArray("infos");
        YDLog.e("datajson" , String.valueOf(infosArr));
        // Without records the method returns before the rank entry is added, so
        // iAiHistroyBaseBeanList stays empty and the presenter reports a parse error.
        if (infosArr == null || infosArr.length() == 0){
            return;
        }
        LinkedHashMap<String, List<AiHistoryBean>> rankMap = new LinkedHashMap<>();
        List<AiHistoryBean> rankList = new ArrayList<>();
        rankList.add(new AiHistoryBean(rankUrl, myWeekRank, userIds));
        // The key ends in "rank" so mapToList can tell it from date keys. It becomes a row only as
        // the first entry of presentMap, and putting it again on later pages keeps its first
        // position in the LinkedHashMap.
        rankMap.put(rankUrl + "rank", rankList);
        if (!presentMap.containsKey(rankUrl)) {
            presentMap.putAll(rankMap);
        }
        // Day key of the last loaded row; if this page starts on that same day, the old and new
        // records of that day are merged below.
        String lastDay = getLastItemKey(presentList); //列表中的最后一个
        List<AiHistoryBean> dayList = null;
        // mapLast holds the key of the first day in this page, and lastMap holds the key of the
        // previous record.
        String mapLast = "";
        String lastMap = ""; //最后一个不一样的map
        for (int i = 0; i < infosArr.length(); i++) {
            JSONObject json = infosArr.optJSONObject(i);
            YDLog.e("datajson" , infosArr.toString());
            int action_times = json.optInt("action_times");
            YDLog.e("dataGet" , ""+action_times );
            int calories = json.optInt("calories");
            long cost_time = json.optLong("cost_time");
            long nature_time = json.optLong("nature_time");
            long aim_value = json.optLong("aim_value");
            int record_id = json.optInt("record_id");
            float score = (float) json.optDouble("score");
            long start_ts = json.optLong("start_ts");
            int video_id = json.optInt("video_id");
            String action_name = json.optString("video_name");
            int action_cnt = json.optInt("action_cnt");
            int record_kind = json.optInt("record_kind");
            int cheat_status = json.optInt("cheat_status");
            // Records are keyed by calendar day in the default time zone, so records from the same
            // date fall in the same group.
            String currentKey = tsToStr(start_ts, null);

            AiHistoryBean iAiHistroyBaseBean = new AiHistoryBean(action_times , calories , cost_time , nature_time , aim_value , record_id , score , start_ts , video_id , action_name , action_cnt , record_kind , cheat_status );
            if(nature_time < cost_time){
                if(cost_time <aim_value){

                }else if(cost_time ==aim_value){

                }else {

                }
            }else {

            }

            // A key change closes the group of lastMap. Example: with keys A, A, B, map becomes
            // {A:[r1,r2]} when r3 arrives, and B is stored on the last iteration.
            if(!lastMap.equals(currentKey)){
                if(TextUtils.isEmpty(lastMap)){//第一个item
                        if(dayList != null){
                            dayList.clear();
                        }else {
                            dayList = new ArrayList<>();
                        }
                }else {
                    // A copy is stored because dayList is cleared and reused for the next day.
                    List<AiHistoryBean> dayListe = new ArrayList<>();
                    dayListe.addAll(dayList);
                        //拼完append
                    if(mapLast.isEmpty()){  //mapLast 上次的日期  最开始时上次就是存入  list中的时间
                        mapLast = lastMap;
                    }
                    map.put(lastMap,dayListe);
                    if(dayList != null){
                        dayList.clear();
                    }else {
                        dayList = new ArrayList<>();
                    }
                }
            }
            if (dayList != null) {
                dayList.add(iAiHistroyBaseBean);
            }
            // The last record's day is stored as the live dayList, unless that key was already put
            // by an earlier, non-adjacent group.
            if( i == infosArr.length() - 1 && !map.containsKey(currentKey)){
                map.put(currentKey,dayList);
            }else {
                YDLog.logDebeg("tangtang" , "====="+ map.containsKey(currentKey) +"DayTime"+currentKey);
            }
            lastMap = currentKey;
        }
        // A page of one day has no key change: that day is its first one.
        if (mapLast.isEmpty()) {
            mapLast = lastMap;
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        // Example: the previous page ended on day D and this page starts with D, so D's old
        // records followed by its new ones replace D in presentMap, and the page's other days come
        // after it. Any other day already in presentMap is replaced by putAll, not merged.
        if (mapLast.equals(lastDay)) {
            List<AiHistoryBean> temp = new ArrayList<>();
            List<AiHistoryBean> tempOld = presentMap.get(mapLast);
            List<AiHistoryBean> tempNew = map.get(mapLast);
            if (tempOld != null && !tempOld.isEmpty()) {
                temp.addAll(tempOld);
            }
            if (tempNew != null && !tempNew.isEmpty()) {
                temp.addAll(tempNew);
            }
            presentMap.put(mapLast, temp);
            if (map.containsKey(mapLast)) {
                map.remove(mapLast);
            }
            presentMap.putAll(map);
        } else {
            presentMap.putAll(map);//历史的map
        }
        // Rebuilt from the full presentMap, so each call yields every row loaded so far.
        iAiHistroyBaseBeanList.addAll(mapToList(presentMap , true));//需要处理的map中的数据转为列表添加
    }

    @Override
    public JSONObject toJson() {
        // Serialization is not supported; returns null.
        return null;
    }

    /**
     * ts is in seconds and is multiplied by 1000 for Date, then formatted in the default time
     * zone. A null or empty pattern falls back to the year-month-day pattern used for day keys.
     */
    public static String tsToStr(long ts, String fromat) {
        if (TextUtils.isEmpty(fromat)) {
            fromat = "yyyy年MM月dd日";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(fromat, Locale.ENGLISH);
        Date date = new Date(ts * 1000);
        return sdf.format(date);
    }

    /**
     * Day totals skip records whose cheat status is 1. With needDayInfo false no header is added
     * and the totals are not reset, so they keep adding up across days.
     */
    public static List<IAiHistroyBaseBean> mapToList(LinkedHashMap<String, List<AiHistoryBean>> map , boolean needDayInfo) {
        List<IAiHistroyBaseBean> list = new ArrayList<>();
        long nature_time =0;
        long dayCal =0;
        long ts = 0;
        int mapIndex = 0;
        Set<Map.Entry<String, List<AiHistoryBean>>> entries = map.entrySet();
        for (Map.Entry<String, List<AiHistoryBean>> entry : entries) {
            mapIndex++;
            String key = entry.getKey();
            YDLog.logDebeg(TAG , "key:" + key);
            List<AiHistoryBean> value = entry.getValue();

            if (value == null || value.isEmpty()) {
                continue;
            }
            // mapIndex counts every entry, including skipped empty ones, so only a rank entry in
            // first position becomes a rank row. When hasOutSchoolLogin is true, that entry is
            // dropped.
            if (mapIndex == 1 && key.contains("rank")) {
                if (!AppInstance.account().hasOutSchoolLogin()) {
                    AiHistoryBean iAiHistroyBaseBean = value.get(0);
                    list.add(new AiHistoryRankBean(ITEM_TYPE_RANK, iAiHistroyBaseBean.getRank_url(), iAiHistroyBaseBean.getMy_week_rank(), iAiHistroyBaseBean.getPathList()));
                }
                continue;
            }
            for (int i = 0 ; i < value.size() ; i ++){
                    if(value.get(i).getCheatStatus() != 1){
                        dayCal += value.get(i).getCalories();
                        nature_time += value.get(i).getNatureTime();
                        if(i == value.size()-1){
                            // Type 3 equals ITEM_TYPE_BOTTOM. The header ts comes from this record
                            // only when it is not flagged 1.
                            value.get(i).setType(3);
                            ts = value.get(i).getStartTs();
                        }
                    }

            }
            YDLog.logDebeg(TAG ,"mapIndex="+mapIndex +"dayTime:"+ nature_time);
            // Header row with type 1 (ITEM_TYPE_TITLE), the day key, and the summed natural time
            // and calories.
            AiHistoryDayBean dayInfo = new AiHistoryDayBean(key , 1,nature_time,dayCal,ts);
                if(needDayInfo){
                    list.add(dayInfo);
                    nature_time =0;
                    dayCal =0;
                }
            list.addAll(value);
        }
        return list;
    }

    /**
     * Day key of the first row's ts, or "" for a null or empty list.
     */
    public String getFirstItemKey(List<IAiHistroyBaseBean> list) {
        if (list != null && !list.isEmpty()) {
            return tsToStr(list.get(0).ts, null);
        }
        return "";
    }

    /**
     * Same as getFirstItemKey but for the last row; parseJson uses it to find a day split across
     * pages.
     */
    public String getLastItemKey(List<IAiHistroyBaseBean> list) {
        if (list != null && !list.isEmpty()) {
            return tsToStr(list.get(list.size() - 1).ts, null);
        }
        return "";
    }
}
