/*
 * Pages through nearby users fetched from the dynamic service, as a QueryList of NearbyUser.
 * query() starts from offset 0 and replaces the list, while queryMore() sends the offset from the
 * last response and appends. Both go through one QueryImp, which allows a single request in
 * flight. parseJson() updates num, has_more and offset from each response and turns the infos
 * array into NearbyUser objects, each with its photo list.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.main.dynamic.HotPhoto;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyUserInfo extends QueryList<NearbyUserInfo.NearbyUser >{
    public static final String kTypeAll = "all";
    public static final String kTypePart = "part";

    /**
     * Public paging fields that every parsed response overwrites; offset is also reset to 0 by
     * each first-page query.
     */
    public int num;
    public int has_more;
    public int offset;

    /**
     * Sent as oper_type; the no-argument constructor leaves it null.
     */
    private String oper_type;
    private List<NearbyUser> nearbyUserList = new ArrayList<>();
    private QueryImp queryImp = new QueryImp();

    public NearbyUserInfo() {

    }

    public NearbyUserInfo(String oper_type) {
        this.oper_type = oper_type;
    }

    /**
     * Returns only the new page, which QueryImp then merges into data(). A null object returns an
     * empty list and leaves the paging fields unchanged.
     */
    public List<NearbyUser> parseJson(JSONObject object) {
        List<NearbyUser> nearbyUsers = new ArrayList<>();
        if (object != null) {
            num = object.optInt("num");
            has_more = object.optInt("has_more");
            offset = object.optInt("offset");
            JSONArray array =  object.optJSONArray("infos");
            if (array == null || array.length() == 0) {
                return nearbyUsers;
            }
            int size = array.length();
            for (int i=0; i < size; ++i) {
                JSONObject info = array.optJSONObject(i);
                nearbyUsers.add(new NearbyUser(info));
            }
        }
        return nearbyUsers;
    }

    @Override
    public void query(OnQueryFinishedListener listener) {
        queryImp.query(false, listener);
    }

    @Override
    public boolean hasMore() {
        // Only has_more equal to 1 means there is another page; a missing field reads as 0.
        return has_more == 1;
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        queryImp.query(true, listener);
    }

    @Override
    public List<NearbyUser> data() {
        return nearbyUserList;
    }

    @Override
    public void cancel() {
        queryImp.cancel();
    }

    /**
     * A non-static inner class, so each NearbyUser keeps a reference to its NearbyUserInfo.
     */
    public class NearbyUser implements JSONCacheAble {
        public long user_id;
        public String nick;
        public int distance_float;
        public int follow_status;
        public List<HotPhoto> hotPhotos = new ArrayList<>();

        public NearbyUser(JSONObject object) {
            parseJson(object);
        }

        @Override
        public void parseJson(JSONObject object) {
            if (object == null) {
                return;
            }
            // A missing user_id reads as 10000 rather than 0.
            user_id = object.optLong("user_id", 10000L);
            nick = object.optString("nick", "");
            distance_float = object.optInt("distance_float");
            follow_status = object.optInt("follow_status", 0);

            JSONArray array = object.optJSONArray("image_url");
            // A user without image_url keeps an empty hotPhotos list.
            if (array == null || array.length() == 0) {
                return;
            }
            int size = array.length();
            for (int i=0; i < size; ++i) {
                JSONObject json = array.optJSONObject(i);
                HotPhoto hotPhoto = new HotPhoto(json);
                hotPhotos.add(hotPhoto);
            }

        }

        @Override
        public JSONObject toJson() {
            // Produces no JSON for this type.
            return null;
        }
    }


    private class QueryImp implements CancelAble, YDNetWorkBase.YDNetCallBack {
        /**
         * Non-null while a request is outstanding; query() sends nothing new while it is set.
         */
        private Call call;
        private boolean queryMore;
        private String url;
        private  OnQueryFinishedListener listener;

        public QueryImp() {
            url = NetConfig.dynamicBaseUrl() + "fitapp_get_nearby_user";
        }

        void query(boolean isQueryMore, OnQueryFinishedListener onListener) {
            listener = onListener;
            // A call already in flight keeps running, and its result goes to the listener just
            // stored, with the queryMore flag of the original call.
            if (call != null) {
                return;
            }
            queryMore = isQueryMore;
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", AppInstance.uid());
            params.put("oper_type", oper_type);
            if (!isQueryMore) {
                // Example: the first page sends offset 0; if its response carries offset 20, the
                // next queryMore() sends 20.
                offset = 0;
            }
            params.put("offset", offset);

            call = NetWork.netWork().asyncPostInternal(url, params, this);
        }

        @Override
        public void onNetFinished(NetResult result) {
            // After cancel() the listener is null, so a late result is dropped without parsing.
            if (listener == null) {
                return;
            }
            // Clearing call before notifying lets the listener start the next query from inside
            // its callback.
            call = null;
            if (!result.ok()) {
                listener.onQueryFinished(NearbyUserInfo.this, false,
                        queryMore, result.msg());
            } else {
                List<NearbyUser> users = parseJson(result.data());
                onQueryFinished(queryMore, users);
                listener.onQueryFinished(NearbyUserInfo.this, true,
                        queryMore, null);
            }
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

        private void onQueryFinished(boolean queryMore, List<NearbyUser> fbs) {
            int size = fbs.size();
            // An empty more-page forces has_more to 0, which ends paging even if the server said
            // 1.
            if (queryMore && size == 0) {
                has_more = 0;
            }
            // An empty first page returns here before the clear, so the previous list stays.
            if (size == 0) {
                return;
            }

            if (!queryMore) {
                nearbyUserList.clear();
            }

            nearbyUserList.addAll(fbs);
        }

    }

}
