package com.talsaro.fitness.controller.account;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.YDNetWorkRequest;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;

/**
 * Requests on a topic (a dynamic is a topic too, under its topic_id) and on its discussions. Report types are 1
 * pornographic, 2 ads, 3 other; other operations send 0.
 */
public class AccountTopicApi {

    /** oper: "like", "cancel_like", "delete" or "report". */
    public static CancelAble operateTopic(int userId, int topicId, String oper, int reportType, IYDNetWorkCallback callback) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "topic_id", topicId, "oper_type", oper,
                "report_type", reportType);
        return new YDNetWorkRequest().execute(NetConfig.dynamicBaseUrl() + "fitapp_operate_topic", params, callback, null);
    }

    /** The users who liked the topic, from offset; operType "part" (the first few) or "all" (a page). */
    public static CancelAble queryLikeUsers(int topicId, int offset, String operType, IYDNetWorkCallback callback) {
        YDHttpParams params = new YDHttpParams("topic_id", topicId, "offset", offset, "oper_type", operType);
        return new YDNetWorkRequest().execute(NetConfig.dynamicBaseUrl() + "fitapp_get_like_users", params, callback,
                new DynamicLikeInfo());
    }

    /** A comment on the topic, or a reply to the discussion parentDiscussId (0: none). */
    public static CancelAble publishDiscussion(int userId, String content, int topicId, long parentDiscussId,
                                               IYDNetWorkCallback callback) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "content", content, "topic_id", topicId,
                "parent_discuss_id", parentDiscussId);
        return new YDNetWorkRequest().execute(NetConfig.dynamicBaseUrl() + "fitapp_publish_discussion", params,
                callback, null);
    }

    /** oper: "delete" or "report". */
    public static CancelAble operateDiscussion(int userId, int topicId, long discussId, String oper, int reportType,
                                               IYDNetWorkCallback callback) {
        YDHttpParams params = new YDHttpParams("user_id", userId, "topic_id", topicId, "discuss_id", discussId,
                "oper_type", oper, "report_type", reportType);
        return new YDNetWorkRequest().execute(NetConfig.dynamicBaseUrl() + "fitapp_operate_discussion", params,
                callback, null);
    }
}
