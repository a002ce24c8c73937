/*
 * Holds the discussion replies of one topic, loaded page by page from the server, and can also be
 * turned into and read back from cached JSON. query and queryMore hand off to the inner QueryImp.
 * QueryImp posts topic_id and offset, then parses the response with parseJsonObject, which also
 * updates has_more, offset and num. It merges that page into items through onQueryFinished and
 * then calls the listener. parseJson and toJson work on a separate list, discussions, which
 * getDiscussions returns, while data() returns items; after each merge the merged list gets its
 * replyNick values filled by matchReplyNick.
 */
package com.talsaro.fitness.base.module.main.dynamic;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionInfo extends QueryList<DiscussionInfo.Discussion> implements JSONCacheAble {
    private static final String kInfos = "infos";
    private static final String kHasMore = "has_more";
    private static final String kOffset = "offset";
    private static final String kNum = "num";

    private int topic_id;
    private int has_more;
    private int offset;
    private int num;
    /**
     * Pages fetched by query and queryMore: a first-page result with entries replaces the
     * contents, queryMore adds to them, and data() returns this list.
     */
    private List<Discussion> items = new ArrayList<>();   //数据存储

    /**
     * Filled only by parseJson, which appends to it, and written out by toJson; network pages
     * never reach this list.
     */
    private ArrayList<Discussion> discussions = new ArrayList<>();
    private QueryImp queryImp = new QueryImp();

    public DiscussionInfo() {
    }

    public DiscussionInfo(int topic_id) {
        this.topic_id = topic_id;
    }

    public class Discussion implements JSONCacheAble {
        private static final String kDiscussId = "discuss_id";
        private static final String kParentDiscussId = "parent_discuss_id";
        private static final String kTopicId = "topic_id";
        private static final String kUserId = "user_id";
        private static final String kNick = "nick";
        private static final String kContent = "content";
        private static final String kDescInterval = "desc_interval";
        private static final String kLikeCnt = "like_cnt";

        public int discuss_id;
        public long parent_discuss_id;
        public int topic_id;
        public long user_id;
        public String nick;
        public String content;
        public String desc_interval;
        public int like_cnt;
        /**
         * Not part of the JSON; matchReplyNick sets it to the nick of the entry whose discuss_id
         * equals this entry's parent_discuss_id, and it stays empty when no such entry is in the
         * same list.
         */
        public String replyNick = "";

        public Discussion() {
        }

        public Discussion(JSONObject objs) {
            parseJson(objs);
        }

        @Override
        public JSONObject toJson() {
            JSONObject objRet = new JSONObject();

            try {
                objRet.put(kDiscussId, discuss_id);
                objRet.put(kParentDiscussId, parent_discuss_id);
                objRet.put(kTopicId, topic_id);
                objRet.put(kUserId, user_id);
                objRet.put(kNick, nick);
                objRet.put(kContent, content);
                objRet.put(kDescInterval, desc_interval);
                objRet.put(kLikeCnt, like_cnt);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return objRet;
        }

        @Override
        public void parseJson(JSONObject obj) {
            if (obj == null) {
                return;
            }

            discuss_id = obj.optInt(kDiscussId);
            parent_discuss_id = obj.optLong(kParentDiscussId);
            topic_id = obj.optInt(kTopicId);
            // Absent numbers become 0 and absent strings become empty, except user_id, which falls
            // back to 10000.
            user_id = obj.optLong(kUserId, 10000);
            nick = obj.optString(kNick, "");
            content = obj.optString(kContent, "");
            desc_interval = obj.optString(kDescInterval, "");
            like_cnt = obj.optInt(kLikeCnt);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject objRet = new JSONObject();
        try {
            objRet.put(kHasMore, has_more);
            objRet.put(kOffset, offset);
            objRet.put(kNum, num);

            JSONArray array = new JSONArray();
            for (Discussion discussion : discussions) {
                array.put(discussion.toJson());
            }
            objRet.put(kInfos, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objRet;
    }

    @Override
    public void parseJson(JSONObject obj) {
        // parseJsonObject also overwrites has_more, offset and num from this object, so loading a
        // cached snapshot changes the offset the next queryMore sends.
        ArrayList<Discussion> datas = parseJsonObject(obj);
        discussions.addAll(datas);

        matchReplyNick(discussions);
    }

    public List<Discussion> getDiscussions() {
        return discussions;
    }

    private ArrayList<Discussion> parseJsonObject(JSONObject objInfo) {
        ArrayList<Discussion> data = new ArrayList<>();
        if (objInfo != null) {
            // Absent paging fields become 0, so hasMore() reports false for a response without
            // has_more.
            has_more = objInfo.optInt(kHasMore, 0);
            offset = objInfo.optInt(kOffset, 0);
            num = objInfo.optInt(kNum, 0);
            JSONArray array = objInfo.optJSONArray(kInfos);
            if (array != null && array.length() != 0) {
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject obj = array.optJSONObject(i);
                    // A non-object array element gives a null JSONObject; the Discussion
                    // constructor then returns early, so the entry is kept with default fields
                    // instead of being skipped.
                    data.add(new Discussion(obj));
                }
            }
        }

        return data;
    }

    /**
     * Compares every entry with every entry, so the cost grows with the square of the list size,
     * and when several entries share a discuss_id the last one in list order wins. Example: an
     * entry with parent_discuss_id 7 takes the nick of the entry whose discuss_id is 7, with the
     * int id widened to long for the comparison.
     */
    private void matchReplyNick(List<Discussion> data) {
        int cnt = data.size();
        for (int i = 0; i < cnt; ++i) {
            Discussion selfDiscusss = data.get(i);
            for (Discussion discusss : data) {
                if (selfDiscusss.parent_discuss_id == discusss.discuss_id) {
                    selfDiscusss.replyNick = discusss.nick;
                }
            }
        }

    }

    public int getNum() {
        return num;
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
    public List<Discussion> data() {
        return items;
    }

    @Override
    public void cancel() {
        queryImp.cancel();
    }

    private void onQueryFinished(boolean queryMore, ArrayList<Discussion> datas) {
        int count = datas.size();
        // An empty page on queryMore ends paging by forcing has_more to 0. An empty first-page
        // result returns before the clear, so the items already loaded are kept.
        if (queryMore && count == 0) {
            has_more = 0;
        }

        if (count == 0) {
            return;
        }

        if (!queryMore) {
            items.clear();
        }

        items.addAll(datas);
        // Nicks are recomputed over the whole merged list, so a reply on this page can resolve a
        // parent loaded on an earlier page.
        matchReplyNick(items);
    }

    private class QueryImp implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private Call call;
        private OnQueryFinishedListener listener;
        private String url;
        private boolean queryMore;

        public QueryImp() {
            this.url = NetConfig.dynamicBaseUrl() + "fitapp_get_discussion_info_v2";
        }

        /**
         * The listener is replaced even while a request is in flight; no second request is sent,
         * and the pending response reports to the newest listener with the queryMore flag of the
         * request that was actually sent.
         */
        void query(boolean queryMore, OnQueryFinishedListener listener) {
            this.listener = listener;
            if (this.call != null) {
                return;
            }

            this.queryMore = queryMore;
            YDHttpParams params = new YDHttpParams();
            params.put("topic_id", topic_id);
            // parent_discuss_id is always sent as 0 and offset is the only paging parameter.
            params.put("parent_discuss_id", 0);

            if (!queryMore) {
                // A first-page query restarts at offset 0, while queryMore sends the offset last
                // parsed from a response.
                offset = 0;
            }
            params.put("offset", offset);
            call = NetWork.netWork().asyncPostInternal(url, params, this);
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
                call = null;
            }
            listener = null;
        }

        @Override
        public void onNetFinished(NetResult result) {
            // A cancelled query has no listener, so a late result is dropped without touching
            // items or has_more.
            if (listener == null) {
                return;
            }
            call = null;

            if (!result.ok()) {
                listener.onQueryFinished(DiscussionInfo.this, false, queryMore, result.msg());
            } else {
                ArrayList<Discussion> items = parseJsonObject(result.data());
                onQueryFinished(queryMore, items);
                listener.onQueryFinished(DiscussionInfo.this, true, queryMore, null);
            }
            // Clearing the listener means each request reports to its listener at most once.
            listener = null;
        }
    }
}
