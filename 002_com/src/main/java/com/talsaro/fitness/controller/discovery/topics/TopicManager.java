/*
 * Singleton that builds the topic list rows. query first asks for the topic banners and, whatever
 * their result, then for the first page of topics. Each finished page rebuilds the rows from the
 * banners and every topic loaded so far, then passes the outcome to the stored listener.
 */
package com.talsaro.fitness.controller.discovery.topics;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.module.main.RollBanners;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;
import com.talsaro.fitness.base.module.main.dynamic.DynamicInfo;
import com.talsaro.fitness.controller.account.QueryBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic list, shared by its screens: a banner row (when the server has topic banners) and the topics, paged
 * through the dynamic list's "topic" type.
 */
public class TopicManager extends QueryList<TopicRow> implements QueryList.OnQueryFinishedListener {
    private static TopicManager instance;

    private final List<TopicRow> rows = new ArrayList<>();
    /**
     * Created once, so query and queryMore page the same list.
     */
    private final DynamicInfo topics = new DynamicInfo("topic");
    private RollBanners banners;
    private OnQueryFinishedListener listener;

    public static synchronized TopicManager getInstance() {
        if (instance == null) {
            instance = new TopicManager();
        }
        return instance;
    }

    /** The banners, then the first page of topics; listener may be null. */
    @Override
    public void query(OnQueryFinishedListener listener) {
        this.listener = listener;
        QueryBanner.queryBanners(AppInstance.uid(), QueryBanner.BannerLoc.kLocTopic, new IYDNetWorkCallback() {
            @Override
            public <T extends JSONCacheAble> void onYDNetWorkCallback(int code, String msg, T data, CancelAble cancelAble) {
                // A failed banner request only drops the banner row; the topics are still queried.
                banners = code == 0 ? (RollBanners) data : null;
                topics.query(TopicManager.this);
            }
        });
    }

    @Override
    public void queryMore(OnQueryFinishedListener listener) {
        this.listener = listener;
        topics.queryMore(this);
    }

    @Override
    public void onQueryFinished(QueryList list, boolean ok, boolean more, String err) {
        if (ok) {
            int before = rows.size();
            rows.clear();
            // An answer without banners adds no banner row, so the first topic then becomes row 0.
            if (banners != null && !banners.bannerList.isEmpty()) {
                rows.add(new TopicRow(banners));
            }
            for (Dynamic topic : topics.data()) {
                rows.add(new TopicRow(topic));
            }
            // After a further page, observers are told how many rows were added (the new size
            // minus the old); otherwise the whole list is reported as changed.
            if (more) {
                notifyAppend(rows.size() - before);
            } else {
                notifyListUpdate();
            }
        }
        // Called on failures too; with ok false the rows keep their previous content.
        if (listener != null) {
            listener.onQueryFinished(this, ok, more, err);
        }
    }

    @Override
    public boolean hasMore() {
        return topics.hasMore();
    }

    @Override
    public List<TopicRow> data() {
        return rows;
    }

    @Override
    public void cancel() {
        topics.cancel();
    }
}
