package com.talsaro.fitness.aicoach.history;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What a history row shows of its video or course: icon, and how its result reads (the video's match rule: 0
 * times, 2 time, 1/4/5 score). Both come from the coach's home page videos (POST /yd_ai_coach/get_homepage_videos):
 * query reads the videos of its cards, query2 the course cards (card_type 2, a course by its series id, shown with
 * its first video; a course is scored when that video is).
 */
public class AIHistoryConfig {
    public static final int CARD_TYPE_COURSE = 2;

    public interface onConfigFinish {
        void onFail();

        void onSuccess();
    }

    public interface onConfigFinish2 {
        void onFail();

        void onSuccess();
    }

    private static AIHistoryConfig sInstance;

    private final Map<String, AICoachMainInfo.Infos.VideoInfos> videos = new HashMap<>();
    private final Map<String, AICoachMainInfo.Infos.VideoInfos> courses = new HashMap<>();

    public static synchronized AIHistoryConfig getsInstance() {
        if (sInstance == null) {
            sInstance = new AIHistoryConfig();
        }
        return sInstance;
    }

    /** Loads the videos' icons and rules; finish (may be null) hears how it went. */
    public void query(onConfigFinish finish) {
        new AICoachNetWork(ShadowApp.context()).getAICoachMainInfo(mainInfo -> {
            for (AICoachMainInfo.Infos card : cardsOf(mainInfo)) {
                if (card.getCardType() != CARD_TYPE_COURSE && card.getVideoInfos() != null) {
                    for (AICoachMainInfo.Infos.VideoInfos video : card.getVideoInfos()) {
                        videos.put(String.valueOf(video.getVideoId()), video);
                    }
                }
            }
            if (finish != null) finish.onSuccess();
        }, msg -> {
            if (finish != null) finish.onFail();
        });
    }

    /** Loads the courses' icons and rules; finish hears how it went. */
    public void query2(onConfigFinish2 finish) {
        new AICoachNetWork(ShadowApp.context()).getAICoachMainInfo(mainInfo -> {
            for (AICoachMainInfo.Infos card : cardsOf(mainInfo)) {
                if (card.getCardType() == CARD_TYPE_COURSE && card.getVideoInfos() != null
                        && !card.getVideoInfos().isEmpty()) {
                    courses.put(String.valueOf(card.getSeriesId()), card.getVideoInfos().get(0));
                }
            }
            finish.onSuccess();
        }, msg -> finish.onFail());
    }

    private static Iterable<AICoachMainInfo.Infos> cardsOf(AICoachMainInfo mainInfo) {
        return mainInfo.getInfos() == null ? new ArrayList<>() : mainInfo.getInfos();
    }

    public String getIconById(String videoId) {
        AICoachMainInfo.Infos.VideoInfos video = videos.get(videoId);
        return video == null || video.getCoverUrl() == null ? "" : video.getCoverUrl();
    }

    public String getCourseIconById(String courseId) {
        AICoachMainInfo.Infos.VideoInfos course = courses.get(courseId);
        return course == null || course.getCoverUrl() == null ? "" : course.getCoverUrl();
    }

    /** The video's match rule; 0 (counted in times) when unknown. */
    public int getTypeById(String videoId) {
        AICoachMainInfo.Infos.VideoInfos video = videos.get(videoId);
        return video == null ? 0 : video.getMatchRules();
    }

    public boolean isCourseScoreType(String courseId) {
        AICoachMainInfo.Infos.VideoInfos course = courses.get(courseId);
        int rule = course == null ? 0 : course.getMatchRules();
        return rule == 1 || rule == 4 || rule == 5;
    }
}
