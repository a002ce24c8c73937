package com.talsaro.fitness.aicoach.history;

import java.util.List;

/** The weekly rank row: the user's rank, the top users' avatars and the rank page. */
public class AiHistoryRankBean extends AiHistoryBean {
    public AiHistoryRankBean(int type, String rankUrl, int myWeekRank, List<String> pathList) {
        super(rankUrl, myWeekRank, pathList);
        this.type = type;
    }
}
