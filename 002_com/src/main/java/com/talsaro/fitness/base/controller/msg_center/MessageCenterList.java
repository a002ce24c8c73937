package com.talsaro.fitness.base.controller.msg_center;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message list mirrored into per-user preferences. items and cachedArray hold the same messages in
 * the same order: refresh results are prepended and load-more results are appended.
 */
public class MessageCenterList extends QueryList<MessageItem> {
    private ArrayList<MessageItem> items = new ArrayList<MessageItem>();
    private boolean hasMore = true;
    private int unreadCount = 0;
    private MessageFetcher fetcher = new MessageFetcher();

    private SharedPreferences prefs = UserInstance.userPreferences("message_center");
    private static final String PREF_ITEMS_KEY = "items";
    private static final String PREF_HAS_MORE_KEY = "hasMore";
    private static final String PREF_UNREAD_COUNT_KEY = "unread_count";
    private JSONArray cachedArray;

    /**
     * Restores unread count, items and hasMore from preferences so the list can show before any
     * request. A missing cache (null) starts from an empty array.
     */
    public MessageCenterList() {
        unreadCount = prefs.getInt(PREF_UNREAD_COUNT_KEY, 0);
        cachedArray = JsonEx.jsonArrayFromString(prefs.getString(PREF_ITEMS_KEY, null));
        hasMore = prefs.getBoolean(PREF_HAS_MORE_KEY, true);
        if (cachedArray != null) {
            loadCachedItems(cachedArray);
        } else {
            cachedArray = new JSONArray();
        }
    }

    private void fillTestData() {
        cachedArray = new JSONArray();
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjk asduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjk asduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjk asduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjk asduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjk asduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjkaduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cachedArray.put(new JSONObject()
                            .put("title", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("msg", "asdjksduaiojksfhjdkshfoqwuerioweurioeuwiofudjksf")
                            .put("ts", System.currentTimeMillis() / 1000)
                            .put("image", "http://images.example/service-logo-nrop.png")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one item per cached element, keeping cache order.
     */
    private void loadCachedItems(JSONArray array) {
        for (int i = 0, size = array.length(); i != size; ++i) {
            items.add(new MessageItem(array.optJSONObject(i)));
        }
    }

    /**
     * Refresh. With an empty list it asks from the current time; otherwise it asks from the first
     * item's timestamp.
     */
    @Override
    public void query(OnQueryFinishedListener listener) {
        fetcher.fetch(false, listener);
    }

    /**
     * Load more from the last item's timestamp.
     */
    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        fetcher.fetch(true, listener);
    }

    /**
     * Holds at most one request at a time. While call is set, fetch only replaces the listener,
     * and loadMore keeps the value of the request in flight.
     */
    private class MessageFetcher implements CancelAble, YDNetWorkBase.YDNetCallBack {
        private String url = NetConfig.apiHost() + "/msg_center/get_user_message";
        private Call call;
        private OnQueryFinishedListener listener;
        private boolean loadMore;

        /**
         * Sends direct 0 when the list is empty or when paging from the last item. Sends direct 1
         * when refreshing from the first item.
         */
        void fetch(boolean loadMore, OnQueryFinishedListener listener) {
            this.listener = listener;
            // The listener is swapped before this guard so the newest caller receives the result
            // of the running request.
            if (call != null) return;
            this.loadMore = loadMore;
            YDHttpParams params = new YDHttpParams();
            if (items.isEmpty()) {
                params.put("ts", System.currentTimeMillis() / 1000);
                params.put("direct", 0);
            } else if (loadMore) {
                params.put("ts", items.get(items.size() - 1).timestamp / 1000);
                params.put("direct", 0);
            } else {
                params.put("ts", items.get(0).timestamp / 1000);
                params.put("direct", 1);
            }
            call = NetWork.netWork().asyncPostInternal(url, params, this);
        }

        /**
         * Clearing the listener turns a late onNetFinished into a no-op.
         */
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
            // The request is over: the next fetch sends a new one.
            call = null;
            // A null listener means the request was cancelled or its result was already delivered,
            // so the result is dropped.
            if (listener != null) {
                if (!result.ok()) {
                    listener.onQueryFinished(MessageCenterList.this, false, loadMore, result.msg());
                } else {
                    JSONArray array = result.data().optJSONArray("msgs");
                    mergeItems(loadMore, array);
                    listener.onQueryFinished(MessageCenterList.this, true, loadMore, null);
                }
                listener = null;
            }
        }
    }

    /**
     * An empty load-more page ends paging and stores hasMore as false. An empty refresh changes
     * nothing.
     */
    private void mergeItems(boolean loadMore, JSONArray array) {
        int len = array.length();
        if (loadMore && len == 0) {
            hasMore = false;
            prefs.edit().putBoolean(PREF_HAS_MORE_KEY, hasMore).apply();
        }
        if (len == 0) return;
        if (!loadMore) {
            unreadCount += len;
            EventBus.getDefault().post(new EventMsgCenterUnreadCountChanged(0));

            ArrayList<MessageItem> list = new ArrayList<MessageItem>();
            for (int i = 0; i != len; ++i) {
                JSONObject obj = array.optJSONObject(i);
                list.add(new MessageItem(obj));
            }
            // Old cached objects are appended to the response array, which then becomes the cache
            // with new messages first. For example, cache [A,B] plus response [C] gives [C,A,B].
            for (int i = 0, size = cachedArray.length(); i != size; ++i) {
                JSONObject obj = cachedArray.optJSONObject(i);
                array.put(obj);
            }
            cachedArray = array;

            // A new list replaces items. The old list is cleared, so a caller still holding it
            // from data() sees it empty.
            list.addAll(items);
            items.clear();
            items = list;
            notifyListUpdate();
            prefs.edit().putInt(PREF_UNREAD_COUNT_KEY, 0).putString(PREF_ITEMS_KEY, cachedArray.toString()).apply();
        } else {
            // Items and cache are appended in step so their indexes stay aligned.
            for (int i = 0; i != len; ++i) {
                JSONObject obj = array.optJSONObject(i);
                items.add(new MessageItem(obj));
                cachedArray.put(obj);
            }
            notifyAppend(len);
            prefs.edit().putString(PREF_ITEMS_KEY, cachedArray.toString()).apply();
        }
    }


    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public List<MessageItem> data() {
        // Returns the live list. A refresh replaces it, so call data() again after an update.
        return items;
    }

    @Override
    public void cancel() {
        fetcher.cancel();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Resets the count in memory and in preferences, then notifies subscribers.
     */
    public void clearUnreadCount() {
        unreadCount = 0;
        prefs.edit().putInt(PREF_UNREAD_COUNT_KEY, 0).apply();
        EventBus.getDefault().post(new EventMsgCenterUnreadCountChanged(0));
    }
}
