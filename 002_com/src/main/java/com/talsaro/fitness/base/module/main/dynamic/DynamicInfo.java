/*
 * Pages through feed posts from the fitapp_get_dynamic_info endpoint for a chosen oper_type, and
 * separately caches a post list as JSON. query and queryMore go through the transient QueryImp.
 * QueryImp builds its parameters from oper_type, other_user_id, topic_id and offset, parses the
 * reply with parseJsonObject, and merges the posts into dynamicList via onQueryFinished before it
 * notifies the listener. parseJson and toJson use topicList instead, which getTopicList returns.
 * QueryImp calls equals on oper_type for every request, so it has to be set through the
 * constructor or setOperType before query is called.
 */
package com.talsaro.fitness.base.module.main.dynamic;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInfo extends QueryList<Dynamic> implements JSONCacheAble,Serializable {
    private static final String kInfos = "infos";
    private static final String kHasMore = "has_more";
    private static final String kOffset = "offset";
    private static final String kNum = "num";

    /**
     * Selects a lookup of the post given by addTopicId instead of a paged list; for it no offset
     * is sent.
     */
    public static final String kDynamicTypeDetail = "topic_ids"; // 是获取固定帖子了类型
    public static final String kDynamicTypeMy = "my";
    public static final String kDynamicTypeAll = "all";
    public static final String kDynamicTypeHot = "hot";
    public static final String kDynamicTypeSameCity = "same_city";



    private String oper_type;

    private int topic_id;
    private long other_user_id;

    private int offset;
    private int has_more;
    public int num;
    /**
     * Replaced whenever a response carries a non-empty photo_info array, and left as it is
     * otherwise.
     */
    private ArrayList<HotPhoto> photo_list = new ArrayList<>();

    /**
     * dynamicList holds network pages and is what data() returns; topicList holds posts appended
     * by parseJson and written by toJson.
     */
    private ArrayList<Dynamic> dynamicList = new ArrayList<>();
    private ArrayList<Dynamic> topicList = new ArrayList<>();
    /**
     * QueryImp, with its pending Call and listener, is excluded from serialization; readObject
     * builds a fresh one so a restored instance can still query.
     */
    private transient QueryImp queryImp = new QueryImp();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The default fields are read from the stream first, and only then is the transient helper
        // rebuilt.
        in.defaultReadObject();
        queryImp = new QueryImp();
    }

    public DynamicInfo() {
    }

    public DynamicInfo(String operType) {
        this.oper_type = operType;
    }

    public DynamicInfo(JSONObject objs) {
        parseJson(objs);
    }

    @Override
    public JSONObject toJson() {
        JSONObject objRet = new JSONObject();
        try {
            objRet.put(kNum, num);
            objRet.put(kHasMore,has_more);
            objRet.put(kOffset, offset);
            JSONArray array = new JSONArray();
            for (Dynamic datas : topicList) {
                array.put(datas.toJson());
            }
            objRet.put(kInfos, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objRet;
    }

    @Override
    public void parseJson(JSONObject obj) {
        // Appends, so parsing the same object twice duplicates posts; paging fields and photo_list
        // are updated from the object as well.
        topicList.addAll(parseJsonObject(obj));

    }

    public List<Dynamic> getTopicList() {
        return topicList;
    }

    public void setOperType(String operType) {
        this.oper_type = operType;
    }

    /**
     * Returns this so setup can be chained, for example new
     * DynamicInfo(kDynamicTypeMy).addOtherUserId(id).
     */
    public DynamicInfo addOtherUserId(long user_id) {
        this.other_user_id = user_id;
        return this;
    }

    public DynamicInfo addTopicId(int topic_id) {
        this.topic_id = topic_id;
        return this;
    }
    public ArrayList<HotPhoto> photoData() {
        return photo_list;
    }


    private ArrayList<Dynamic> parseJsonObject(JSONObject objInfo) {
        ArrayList<Dynamic> data = new ArrayList<>();
        if (objInfo != null) {
            // Absent paging fields become 0, so hasMore() is false when has_more is missing.
            num = objInfo.optInt("num");
            has_more = objInfo.optInt("has_more");
            offset = objInfo.optInt("offset");

            JSONArray array = objInfo.optJSONArray("photo_info");
            if (array != null && array.length() != 0) {
                photo_list.clear();
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj = array.optJSONObject(i);
                    HotPhoto createHot = new HotPhoto(obj);
                    photo_list.add(createHot);

                }
            }

            array = objInfo.optJSONArray(kInfos);
            if (array != null && array.length() != 0) {
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj = array.optJSONObject(i);
                    data.add(new Dynamic(obj));
                }
            }


        }
        return data;
    }

    @Override
    public void query(OnQueryFinishedListener listener) {
        queryImp.query(false, listener);
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        queryImp.query(true, listener);
    }

    @Override
    public boolean hasMore() {
        return has_more == 1;
    }

    @Override
    public List<Dynamic> data() {
        return dynamicList;
    }

    @Override
    public void cancel() {
        queryImp.cancel();
    }

    private void onQueryFinished(boolean queryMore, List<Dynamic> datas) {
        int count = datas.size();
        // An empty queryMore result ends paging; an empty first-page result returns before the
        // clear, so the existing list is kept.
        if (queryMore && count == 0) {
            has_more = 0;
        }

        if (count == 0) {
            return;
        }

        if (!queryMore) {
            dynamicList.clear();
        }

        dynamicList.addAll(datas);
    }

    private class QueryImp implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private Call call;
        private OnQueryFinishedListener listener;
        private String url;
        private boolean queryMore;

        public QueryImp() {
            url = NetConfig.dynamicBaseUrl() + "fitapp_get_dynamic_info";
        }

        void query(boolean queryMore, OnQueryFinishedListener listener) {
            this.listener = listener;
            // While a request is pending only the listener is swapped, and no second request is
            // sent.
            if (this.call != null) {
                return;
            }

            this.queryMore = queryMore;
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", AppInstance.uid());
            params.put("oper_type", oper_type);

            // Only the my type sends other_user_id: the value from addOtherUserId, or 0 if that
            // was never called.
            if (oper_type.equals(DynamicInfo.kDynamicTypeMy)) {
                params.put("other_user_id", other_user_id);
            }

            // Paged types reset offset to 0 on a first-page query and otherwise send the offset
            // from the last response; the detail type sends topic_id under topic_ids and no
            // offset.
            if (!oper_type.equals(kDynamicTypeDetail)) {
                if (!queryMore){
                    offset = 0;
                }
                params.put(kOffset, offset);
            } else {
                params.put("topic_ids", topic_id);
            }

            call = NetWork.netWork().asyncPostInternal(url, params, this);
        }

        @Override
        public void onNetFinished(NetResult result) {
            // A cancelled query has no listener, so its result is discarded without changing
            // dynamicList.
            if (listener == null) {
                return;
            }
            call = null;

            if (!result.ok()) {
                listener.onQueryFinished(DynamicInfo.this, false, queryMore, result.msg());
            } else {
                List<Dynamic> items = parseJsonObject(result.data());
                onQueryFinished(queryMore, items);
                listener.onQueryFinished(DynamicInfo.this, true, queryMore, null);
            }
            // Each request reports to its listener at most once.
            listener = null;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
            listener = null;
        }
    }

}
