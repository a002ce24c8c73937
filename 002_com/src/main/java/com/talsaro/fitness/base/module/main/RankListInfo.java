/*
 * Loads a paged user ranking from the rank service for the type in oper_type, as a QueryList of
 * RankUser, together with the requesting user's own entry. query() fetches from offset 0 and
 * replaces rankUsers, while queryMore() sends the last response's offset and appends. QueryImp
 * allows one request in flight. Each parsed response also resets selfRankInfo from its user_info
 * array.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListInfo extends QueryList<RankListInfo.RankUser> {
    public static final String kTypeWeek = "week";
    public static final String kTypeMonth = "month";

    private String oper_type;
    private QueryImp queryImp = new QueryImp();

    private int num;
    private int has_more;
    private int offset;
    /**
     * Replaced on every parsed response; it is null when the response has no user_info entry.
     */
    private RankUser selfRankInfo;
    private ArrayList<RankUser> rankUsers = new ArrayList<>();

    public RankListInfo(String type) {
        oper_type = type;
    }

    public void setOperType(String type) {
        // Takes effect at the next query(); a request already in flight keeps the type it was sent
        // with.
        oper_type = type;
    }

    public String getOperType() {
        return oper_type;
    }

    public RankUser getSelfRankInfo() {
        return selfRankInfo;
    }

    /**
     * The local list shadows the rankUsers field, and only the returned page is filled here.
     */
    private ArrayList<RankUser> parseJson(JSONObject object) {
        ArrayList<RankUser> rankUsers = new ArrayList<>();
        if (object != null) {
            num = object.optInt("num");
            has_more = object.optInt("has_more");
            offset = object.optInt("offset");
            JSONArray array =  object.optJSONArray("infos");
            if (array != null && array.length() != 0) {
                int size = array.length();
                for (int i=0; i < size; ++i) {
                    JSONObject info = array.optJSONObject(i);
                    rankUsers.add(new RankUser(info));
                }
            }

            JSONArray selfRank = object.optJSONArray("user_info");
            // Reset before reading, so a response without user_info does not keep the previous
            // self entry.
            selfRankInfo = null;
            if (selfRank != null && selfRank.length() != 0) {
                // Only the first element of user_info is used.
                JSONObject info = selfRank.optJSONObject(0);
                selfRankInfo = new RankUser(info);
            }
        }
        return rankUsers;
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
    public List<RankUser> data() {
        return rankUsers;
    }

    @Override
    public void cancel() {
        queryImp.cancel();
    }

    /**
     * A first page always clears rankUsers, even when it is empty; an empty more-page sets
     * has_more to 0 to stop paging.
     */
    private void onQueryFinished(boolean queryMore, ArrayList<RankUser> fbs) {
        int size = fbs.size();
        if (queryMore && size == 0) {
            has_more = 0;
        }

        if (!queryMore) {
            rankUsers.clear();
        }

        rankUsers.addAll(fbs);
    }

    private class QueryImp implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private Call call;
        private boolean queryMore;
        private String url;
        private  OnQueryFinishedListener listener;

        public QueryImp() {
            url = NetConfig.rankBaseUrl() + "fitapp_get_user_top";
        }

        void query(boolean isQueryMore, OnQueryFinishedListener onListener) {
            listener = onListener;
            // While a call is pending, the new listener replaces the old one and receives that
            // call's result, with its original queryMore flag.
            if (call != null) {
                return;
            }
            queryMore = isQueryMore;
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", AppInstance.uid());
            params.put("oper_type", oper_type);
            if (!isQueryMore) {
                // Example: query() sends offset 0; a response with offset 50 makes the next
                // queryMore() send 50.
                offset = 0;
            }
            params.put("offset", offset);

            call = NetWork.netWork().asyncPostInternal(url, params, this);
        }

        @Override
        public void onNetFinished(NetResult result) {
            // A cancelled query has no listener, so its result is neither parsed nor applied.
            if (listener == null) {
                return;
            }
            // Cleared before the listener runs, so the listener may start another query.
            call = null;
            if (!result.ok()) {
                listener.onQueryFinished(RankListInfo.this, false,
                        queryMore, result.msg());
            } else {
                ArrayList<RankUser> rankUsers = parseJson(result.data());
                onQueryFinished(queryMore, rankUsers);
                listener.onQueryFinished(RankListInfo.this, true,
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

    }

    /**
     * A non-static inner class; its JSON constructor needs a non-null object.
     */
    public class RankUser {
        public long user_id;
        public String nick = "";
        public int cost_time;
        public int rank;

        public RankUser() {

        }

        public RankUser(JSONObject object) {
            // Missing fields fall back to user_id 10000, an empty nick, and 0 for cost_time and
            // rank.
            user_id = object.optLong("user_id", 10000);
            nick = object.optString("nick", "");
            cost_time = object.optInt("cost_time" ,0);
            rank = object.optInt("rank", 0);
        }
    }
}
