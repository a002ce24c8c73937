/*
 * Holds the detail rows of the topic last refreshed, as a process-wide singleton. refresh chains
 * three requests: the topic detail, then the first few like users, then the first page of
 * discussions through reload. Each discussion page ends in onQueryFinished, which rebuilds the
 * whole row list from detail, likeInfo and the discussions loaded so far, then tells the listener.
 * query and queryMore use the stored topicId, so refresh must run once before them.
 */
package com.talsaro.fitness.controller.discovery.topics;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.base.YDNetWorkRequest;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.controller.account.AccountTopicApi;
import com.talsaro.fitness.controller.discovery.topics.model.TopicDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one topic's detail, shared by its screens: the topic, who liked it (when anyone did), the comments'
 * head, then the comments and replies as the server pages them.
 */
public class TopicDetailManager extends QueryList<TopicDetailRow> implements QueryList.OnQueryFinishedListener {
    private static TopicDetailManager instance;

    /**
     * Returned by data() and refilled in place on every successful page, so holders of the list
     * see the new rows.
     */
    private final List<TopicDetailRow> rows = new ArrayList<>();
    private String topicId;
    private TopicDetailInfo detail;
    private DynamicLikeInfo likeInfo;
    private DiscussionInfo discussions;
    private OnQueryFinishedListener listener;

    public static synchronized TopicDetailManager instance() {
        if (instance == null) {
            instance = new TopicDetailManager();
        }
        return instance;
    }

    /** The topic, its likes and the first page of its comments, all anew; listener may be null. */
    public void refresh(final String topicId, OnQueryFinishedListener listener) {
        this.topicId = topicId;
        this.listener = listener;
        // topicId must be a decimal integer; anything else throws NumberFormatException before any
        // request starts.
        final int id = Integer.parseInt(topicId);
        new YDNetWorkRequest().execute(NetConfig.dynamicBaseUrl() + "fitapp_get_topic_detail",
                new YDHttpParams("user_id", AppInstance.uid(), "topic_id", id), new IYDNetWorkCallback() {
                    @Override
                    public <T extends JSONCacheAble> void onYDNetWorkCallback(int code, String msg, T data, CancelAble c) {
                        // A failed detail request ends the chain here: no like or discussion
                        // request is made and the rows stay as they were.
                        if (code != 0) {
                            finish(false, false, msg);
                            return;
                        }
                        detail = (TopicDetailInfo) data;
                        AccountTopicApi.queryLikeUsers(id, 0, "part", new IYDNetWorkCallback() {
                            @Override
                            public <L extends JSONCacheAble> void onYDNetWorkCallback(int code, String msg, L data, CancelAble c) {
                                // A failed like query is not an error for the screen; it only
                                // drops the likes row.
                                likeInfo = code == 0 ? (DynamicLikeInfo) data : null;
                                reload(topicId, TopicDetailManager.this.listener);
                            }
                        });
                    }
                }, new TopicDetailInfo());
    }

    /** The first page of the comments again (after one was published or deleted). */
    public void reload(String topicId, OnQueryFinishedListener listener) {
        this.listener = listener;
        // A new DiscussionInfo starts the paging over, so pages loaded earlier leave the rows.
        discussions = new DiscussionInfo(Integer.parseInt(topicId));
        discussions.query(this);
    }

    public void loadMore(String topicId, OnQueryFinishedListener listener) {
        this.listener = listener;
        // Continues paging the DiscussionInfo built by the last reload.
        discussions.queryMore(this);
    }

    /** The signed-in user's like of the topic, taken by the server. */
    public void markPraised(String topicId) {
        // Only changes the cached detail in memory, and only when it belongs to the given topic.
        if (detail != null && topicId.equals(this.topicId)) {
            detail.getTopic().setPraised(true);
        }
    }

    @Override
    public void onQueryFinished(QueryList list, boolean ok, boolean more, String err) {
        if (ok) {
            int before = rows.size();
            rows.clear();
            // Row order: the topic, a likes row if at least one user liked it, the comments head,
            // then each discussion.
            rows.add(new TopicDetailRow(detail));
            if (likeInfo != null && likeInfo.user_num > 0) {
                rows.add(new TopicDetailRow(likeInfo));
            }
            // Built with rows.size() at this point, which is 1 without a likes row and 2 with one.
            rows.add(new TopicDetailRow(rows.size()));
            for (DiscussionInfo.Discussion discussion : discussions.data()) {
                // A discussion whose parent_discuss_id is 0 is a top-level comment; any other
                // value makes it a reply.
                rows.add(new TopicDetailRow(discussion.parent_discuss_id == 0
                        ? TopicDetailRow.TopicDetailRowType.kParentCommentInfo
                        : TopicDetailRow.TopicDetailRowType.kChildCommentInfo, discussion));
            }
            if (more) {
                // The count passed is the growth of the whole list: 23 rows before and 33 after
                // gives notifyAppend(10).
                notifyAppend(rows.size() - before);
            } else {
                notifyListUpdate();
            }
        }
        finish(ok, more, err);
    }

    private void finish(boolean ok, boolean more, String err) {
        if (listener != null) {
            listener.onQueryFinished(this, ok, more, err);
        }
    }

    @Override
    public void query(OnQueryFinishedListener listener) {
        refresh(topicId, listener);
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        loadMore(topicId, listener);
    }

    @Override
    public boolean hasMore() {
        return discussions != null && discussions.hasMore();
    }

    @Override
    public List<TopicDetailRow> data() {
        return rows;
    }

    @Override
    public void cancel() {
        if (discussions != null) {
            discussions.cancel();
        }
    }
}
