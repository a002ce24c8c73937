/*
 * Holds one row of the topic list: either a banner group or a single topic. rowType tells which
 * field is set, and the other stays null.
 */
package com.talsaro.fitness.controller.discovery.topics;

import com.talsaro.fitness.base.module.main.RollBanners;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;

public class TopicRow {

    public enum RowType{
        kBanner, //广告
        kTopic
    }

    public RowType rowType;
    public RollBanners banners;
    public Dynamic topic;

    public TopicRow(RollBanners banners) {
        rowType = RowType.kBanner;
        this.banners = banners;
    }

    public TopicRow(Dynamic topic) {
        rowType = RowType.kTopic;
        this.topic = topic;
    }
}
