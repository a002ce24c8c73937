package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AI coach's screens (the AI tab, preview, history), framework posts answering {code, msg, data}, on the
 * store's "ai_videos", "ai_records", "ai_record_likes", "ai_action_banners" and "users" and the "config_info"
 * entries ai_rank_url and ai_share_url:
 * - /yd_ai_coach/action_list: {data: {sub_card_infos: [banner], action_infos: [{video_id, video_name,
 *   cover_url_v2, join_cnt: its records}]}};
 * - /yd_ai_coach/get_homepage_videos: {infos: [{card_type: 1, title, video_infos: [video]}]};
 * - /yd_ai_coach/get_action_finish_info (video_id): {info: {rank_url, high_record: the user's best times,
 *   top_user_ids: the users by best times, sport_cnt: the user's records of the video, like_num: the
 *   "ai_record_likes" of those records, my_week_rank: as the history's weekly rank}};
 * - /yd_ai_coach/get_share_link (video_id): {info: {title, sub_title, icon_url, link_url}};
 * - /yd_ai_coach/get_user_video_upload_white_list: {is_in_white_list: the user's ai_video_recorder};
 * the weekly rank the history heads with (weekRank) counts each user's records since Monday.
 */
public class AiCoachScreenEndpoints implements Endpoints {
    static final int TOP_USERS = 3;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/yd_ai_coach/action_list", r -> {
            JsonArray actions = new JsonArray();
            for (JsonElement e : store.list("ai_videos")) {
                JsonObject video = e.getAsJsonObject();
                JsonObject action = new JsonObject();
                action.add("video_id", video.get("video_id"));
                action.add("video_name", video.get("video_name"));
                action.add("cover_url_v2", video.get("cover_url"));
                action.addProperty("join_cnt", store.where("ai_records", "video_id", video.get("video_id").getAsString()).size());
                actions.add(action);
            }
            JsonObject list = new JsonObject();
            list.add("sub_card_infos", store.list("ai_action_banners"));
            list.add("action_infos", actions);
            JsonObject data = new JsonObject();
            data.add("data", list);
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/get_homepage_videos", r -> {
            JsonArray videos = new JsonArray();
            for (JsonElement e : store.list("ai_videos")) {
                JsonObject video = e.getAsJsonObject().deepCopy();
                video.remove("attitude_rules");
                videos.add(video);
            }
            JsonObject card = new JsonObject();
            card.addProperty("card_type", 1);
            card.addProperty("title", "AI运动");
            card.add("video_infos", videos);
            JsonArray infos = new JsonArray();
            infos.add(card);
            JsonObject data = new JsonObject();
            data.add("infos", infos);
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/get_action_finish_info", r -> {
            Map<Long, Long> best = bestTimes(store, r.param("video_id"));
            long userId = AiCoachEndpoints.userId(r);
            int trainings = 0;
            int likes = 0;
            for (JsonObject record : store.where("ai_records", "video_id", r.param("video_id"))) {
                if (record.get("user_id").getAsLong() != userId) continue;
                trainings++;
                likes += store.where("ai_record_likes", "record_id", record.get("record_id").getAsLong()).size();
            }
            JsonObject week = new JsonObject();
            weekRank(store, userId, week);
            JsonObject info = new JsonObject();
            info.addProperty("rank_url", config(store, "ai_rank_url"));
            info.addProperty("high_record", best.getOrDefault(userId, 0L));
            info.add("top_user_ids", topUsers(best));
            info.addProperty("sport_cnt", trainings);
            info.addProperty("like_num", likes);
            info.add("my_week_rank", week.get("my_week_rank"));
            JsonObject data = new JsonObject();
            data.add("info", info);
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/get_share_link", r -> {
            JsonObject video = store.find("ai_videos", "video_id", r.longParam("video_id", 0));
            if (video == null) return Reply.fail(404, "视频不存在");
            JsonObject info = new JsonObject();
            info.addProperty("title", "一起来练" + video.get("video_name").getAsString());
            info.addProperty("sub_title", video.get("video_intro").getAsString());
            info.add("icon_url", video.get("cover_url"));
            info.addProperty("link_url", config(store, "ai_share_url") + "?video_id=" + video.get("video_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("info", info);
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/get_user_video_upload_white_list", r -> {
            JsonObject user = store.find("users", "user_id", AiCoachEndpoints.userId(r));
            JsonObject data = new JsonObject();
            data.addProperty("is_in_white_list", user != null && user.has("ai_video_recorder")
                    ? user.get("ai_video_recorder").getAsInt() : 0);
            return Reply.ok(data);
        });
    }

    /** Each user's best count of a video (all videos when videoId is null). */
    static Map<Long, Long> bestTimes(Store store, String videoId) {
        Map<Long, Long> best = new HashMap<>();
        for (JsonElement e : store.list("ai_records")) {
            JsonObject record = e.getAsJsonObject();
            if (videoId != null && !record.get("video_id").getAsString().equals(videoId)) continue;
            best.merge(record.get("user_id").getAsLong(), record.get("action_times").getAsLong(), Math::max);
        }
        return best;
    }

    /** The ids (as text) of the users with the most, most first. */
    static JsonArray topUsers(Map<Long, Long> byUser) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(byUser.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray ids = new JsonArray();
        for (Map.Entry<Long, Long> entry : entries.subList(0, Math.min(TOP_USERS, entries.size()))) {
            ids.add(String.valueOf(entry.getKey()));
        }
        return ids;
    }

    /** The history's weekly rank: rank_url, my_week_rank (by records since Monday) and top_user_ids. */
    static void weekRank(Store store, long userId, JsonObject data) {
        long monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Map<Long, Long> byUser = new HashMap<>();
        for (JsonElement e : store.list("ai_records")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("start_ts").getAsLong() >= monday) byUser.merge(record.get("user_id").getAsLong(), 1L, Long::sum);
        }
        long mine = byUser.getOrDefault(userId, 0L);
        long rank = 1;
        for (long other : byUser.values()) {
            if (other > mine) rank++;
        }
        data.addProperty("rank_url", config(store, "ai_rank_url"));
        data.addProperty("my_week_rank", rank);
        data.add("top_user_ids", topUsers(byUser));
    }

    static String config(Store store, String key) {
        JsonObject entry = store.find("config_info", "key", key);
        return entry == null ? "" : entry.get("value").getAsString();
    }
}
