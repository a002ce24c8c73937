/*
 * Holds one row of the topic detail list. rowType says which single payload field is filled. The
 * topic detail and like constructors fix the type themselves. The comment header constructor
 * stores only a position. The other fields stay null, or 0 for headerPosition.
 */
package com.talsaro.fitness.controller.discovery.topics;

import com.talsaro.fitness.base.module.main.dynamic.DiscussionInfo;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.controller.discovery.topics.model.TopicDetailInfo;

public class TopicDetailRow {
    public enum TopicDetailRowType {
        kTopicDetail,
        kPraiseInfo,
        kParentCommentInfo,
        kChildCommentInfo,
        kCommentHeader,

    }

    /**
     * Read this before any payload field, because only the field matching the type is set.
     */
    public TopicDetailRowType rowType;
    public TopicDetailInfo topicDetail;
    public DynamicLikeInfo praiseInfo;
    public DiscussionInfo.Discussion discussion;
    /**
     * Only kCommentHeader rows set this. Other rows keep the default 0.
     */
    public int headerPosition;

    public TopicDetailRow(TopicDetailInfo topicDetail) {
        this.rowType = TopicDetailRowType.kTopicDetail;
        this.topicDetail = topicDetail;
    }

    public TopicDetailRow(DynamicLikeInfo praiseInfo) {
        this.rowType = TopicDetailRowType.kPraiseInfo;
        this.praiseInfo = praiseInfo;
    }

    /**
     * The type is taken as given with no check. The caller must pass a comment kind, such as
     * kParentCommentInfo or kChildCommentInfo, together with its discussion.
     */
    public TopicDetailRow(TopicDetailRowType rowType, DiscussionInfo.Discussion discussion) {
        this.rowType = rowType;
        this.discussion = discussion;
    }

    public TopicDetailRow(int position) {
        this.rowType = TopicDetailRowType.kCommentHeader;
        this.headerPosition = position;
    }

}
