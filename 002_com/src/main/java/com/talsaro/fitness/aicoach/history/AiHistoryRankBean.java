package com.talsaro.fitness.aicoach.history;

import java.util.List;

/** The weekly rank row: the user's rank, the top users' avatars and the rank page. */
public class AiHistoryRankBean extends IAiHistroyBaseBean {
    private final String rank_url;
    private final int my_week_rank;
    private final List<String> pathList;

    public AiHistoryRankBean(int type, String rankUrl, int myWeekRank, List<String> pathList) {
        this.type = type;
        this.rank_url = rankUrl;
        this.my_week_rank = myWeekRank;
        this.pathList = pathList;
    }

    public String getRank_url() {
        return rank_url;
    }

    public int getMy_week_rank() {
        return my_week_rank;
    }

    public List<String> getPathList() {
        return pathList;
    }
}
