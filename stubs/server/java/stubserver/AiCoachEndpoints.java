/*
 * Registers the AI coach routes on a StubServer, answering from its Store's tables and from files
 * in an ai_files folder beside the seed file. report stores each upload as an "ai_records" row
 * with the posted RECORD_FIELDS; when no calories are posted, it fills them in from the sport's
 * calories_per_min. It also answers is_new_record, the user's total count and a rank, where the
 * rank is one plus the number of users whose best action_times on that video beat this user's
 * best. The history and sport_detail routes read those rows back, for the session's user or,
 * without a session, the posted user_id. aiFile refuses names that normalize to a path outside
 * ai_files, and a model flagged damaged has its file served one character short.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AI coach's endpoints (AICoachNetWork, framework posts answering {code, msg, data}), on the store's
 * "ai_videos" (a video's info and its training config: attitude rules), "ai_models", "ai_records" (uploaded
 * trainings), "sports" and "match_sport_configs":
 * - /yd_ai_coach/get_ai_coach_video_deploy (video_id): {infos: [video]};
 * - /yd_ai_coach/get_ai_coach_config (video_ids JSON array, or video_id): {infos: [config]};
 * - /yd_ai_coach/get_cheat_detect_info (video_id): {info: {switch_detect: the "ai_cheat_detects" of the video (or
 *   of all, video_id 0), has_auth 0: the face service has no account here}};
 * - /app_config/ai_models: {info: [model], dance_ai_model: 0}, with code 200 as that service answers;
 * - /ai_files/{name}: GET the file stubs/server/ai_files/name, POST (?qhash/md5) {fsize, md5} computed from it;
 *   a model marked "damaged" sends its files one byte short (tests: a transfer that arrives broken);
 * - /yd_ai_coach/report_user_sport_data: stores the upload's fields as sent; answers record_id, calories (sent,
 *   or the sport's calories (cal) per minute over cost_time ms), is_new_record, sport_total_cnt, rank;
 * - /yd_ai_coach/get_user_history_data (last_record_id): the user's records older than it, newest first, 10 a page,
 *   with last_record_id, has_more and the weekly rank; /yd_ai_coach/sport_detail (record_id): {info: record with its
 *   video's rule, move type and cover, pic_urls, rank_info among the video's best counts};
 * - GET /api/v1/client/org/match/sport/configs (org_id, match_id): {configs: {video id: config}} of the org.
 */
public class AiCoachEndpoints implements Endpoints {
    static final String[] RECORD_FIELDS = {"video_id", "video_name", "start_ts", "cost_time", "nature_time",
            "score", "action_times", "action_cnt", "calories", "user_advice", "status", "is_misjudge", "mode",
            "challenge_record_id", "aim_value", "detail", "difficulty", "cheat_reason", "cheat_status", "cheat_type",
            "seq_detail", "group_run_id", "ai_model", "use_knn"};
    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/yd_ai_coach/get_ai_coach_video_deploy", r -> {
            JsonArray infos = new JsonArray();
            JsonObject video = store.find("ai_videos", "video_id", r.longParam("video_id", 0));
            if (video != null) {
                JsonObject info = video.deepCopy();
                info.remove("attitude_rules");
                infos.add(info);
            }
            return Reply.ok(withArray("infos", infos));
        });
        server.post("/yd_ai_coach/get_ai_coach_config", r -> {
            JsonArray ids = r.param("video_ids") != null ? JsonParser.parseString(r.param("video_ids")).getAsJsonArray()
                    : JsonParser.parseString("[" + r.longParam("video_id", 0) + "]").getAsJsonArray();
            JsonArray infos = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject video = store.find("ai_videos", "video_id", id.getAsLong());
                if (video == null) continue;
                JsonObject config = new JsonObject();
                for (String key : new String[]{"video_id", "attitude_rules", "video_url", "move_type", "extra_conf"}) {
                    config.add(key, video.get(key));
                }
                config.addProperty("group_id", r.longParam("group_id", 0));
                config.addProperty("difficulty", r.longParam("difficulty", 0));
                infos.add(config);
            }
            return Reply.ok(withArray("infos", infos));
        });
        server.post("/yd_ai_coach/get_cheat_detect_info", r -> {
            JsonArray detects = new JsonArray();
            for (JsonElement e : store.list("ai_cheat_detects")) {
                JsonObject detect = e.getAsJsonObject().deepCopy();
                long videoId = detect.remove("video_id").getAsLong();
                if (videoId != 0 && videoId != r.longParam("video_id", 0)) continue;
                // the face service holds no account here: nobody has passed its verification
                detect.addProperty("has_auth", 0);
                detects.add(detect);
            }
            JsonObject data = new JsonObject();
            data.add("info", withArray("switch_detect", detects));
            return Reply.ok(data);
        });
        server.post("/app_config/ai_models", r -> {
            JsonArray info = new JsonArray();
            for (JsonElement e : store.list("ai_models")) {
                JsonObject model = e.getAsJsonObject().deepCopy();
                model.addProperty("model_file_url", "http://" + r.header("Host") + "/ai_files/"
                        + model.remove("file").getAsString());
                model.remove("damaged");
                info.add(model);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", "");
            JsonObject data = withArray("info", info);
            data.addProperty("dance_ai_model", 0);
            o.add("data", data);
            return Reply.json(o);
        });
        server.get("/ai_files/{name}", r -> {
            String text = Files.readString(aiFile(r.pathParam("name")), StandardCharsets.UTF_8);
            return Reply.status(200, damaged(store, r.pathParam("name")) ? text.substring(0, text.length() - 1) : text);
        });
        server.post("/ai_files/{name}", r -> {
            byte[] bytes = Files.readAllBytes(aiFile(r.pathParam("name")));
            JsonObject data = new JsonObject();
            data.addProperty("fsize", bytes.length);
            data.addProperty("md5", md5(bytes));
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/report_user_sport_data", r -> report(store, r));
        server.post("/yd_ai_coach/get_user_history_data", r -> {
            long userId = userId(r);
            long last = r.longParam("last_record_id", 0);
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject record : store.where("ai_records", "user_id", userId)) {
                long id = record.get("record_id").getAsLong();
                if (last == 0 || id < last) older.add(record);
            }
            older.sort((a, b) -> Long.compare(b.get("record_id").getAsLong(), a.get("record_id").getAsLong()));
            JsonArray infos = new JsonArray();
            for (JsonObject record : older.subList(0, Math.min(PAGE_SIZE, older.size()))) infos.add(record);
            JsonObject data = withArray("infos", infos);
            data.addProperty("last_record_id", infos.size() == 0 ? last
                    : infos.get(infos.size() - 1).getAsJsonObject().get("record_id").getAsLong());
            data.addProperty("has_more", older.size() > PAGE_SIZE ? 1 : 0);
            AiCoachScreenEndpoints.weekRank(store, userId, data);
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/sport_detail", r -> {
            JsonObject record = store.find("ai_records", "record_id", r.longParam("record_id", 0));
            if (record == null || record.get("user_id").getAsLong() != userId(r)) return Reply.fail(404, "记录不存在");
            JsonObject info = record.deepCopy();
            JsonObject video = store.find("ai_videos", "video_id", record.get("video_id").getAsString());
            if (video != null) {
                info.add("match_rule", video.get("match_rule"));
                info.add("move_type", video.get("move_type"));
                info.add("video_cover_url", video.get("cover_url"));
            }
            if (!info.has("pic_urls")) info.add("pic_urls", new JsonArray());
            Map<Long, Long> best = AiCoachScreenEndpoints.bestTimes(store, record.get("video_id").getAsString());
            long times = record.get("action_times").getAsLong();
            long over = best.values().stream().filter(other -> other < times).count();
            JsonObject rank = new JsonObject();
            rank.addProperty("rank", best.values().stream().filter(other -> other > times).count() + 1);
            rank.addProperty("over_count", over);
            rank.addProperty("over_percentage", best.isEmpty() ? 0 : over * 100 / best.size());
            info.add("rank_info", rank);
            JsonObject data = new JsonObject();
            data.add("info", info);
            return Reply.ok(data);
        });
        server.get("/api/v1/client/org/match/sport/configs", r -> {
            JsonObject configs = new JsonObject();
            for (JsonObject config : store.where("match_sport_configs", "org_id", r.longParam("org_id", 0))) {
                JsonObject sport = store.find("sports", "id", config.get("sport_id").getAsLong());
                boolean inUse = config.get("is_used").getAsInt() == 1 && config.get("is_deleted").getAsInt() == 0;
                if (inUse && sport != null && config.get("match_id").getAsLong() == r.longParam("match_id", 0)) {
                    configs.add(sport.get("talsaro_video_id").getAsString(), config);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("configs", configs);
            return Reply.json(reply);
        });
    }

    private static Reply report(Store store, Request r) {
        long userId = userId(r);
        long videoId = r.longParam("video_id", 0);
        long times = r.longParam("action_times", 0);
        long best = 0;
        long total = times;
        Map<Long, Long> bestOfUser = new HashMap<>();
        for (JsonObject old : store.where("ai_records", "video_id", videoId)) {
            long user = old.get("user_id").getAsLong();
            long oldTimes = old.get("action_times").getAsLong();
            bestOfUser.merge(user, oldTimes, Math::max);
            if (user == userId) {
                best = Math.max(best, oldTimes);
                total += oldTimes;
            }
        }
        bestOfUser.merge(userId, times, Math::max);
        long rank = 1;
        for (long other : bestOfUser.values()) {
            if (other > bestOfUser.get(userId)) rank++;
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        for (String field : RECORD_FIELDS) {
            if (r.param(field) != null) record.addProperty(field, r.param(field));
        }
        if (r.param("calories") == null) {
            record.addProperty("calories", calories(store, videoId, r.longParam("cost_time", 0) / 60000.0));
        }
        store.add("ai_records", "record_id", record);
        JsonObject data = new JsonObject();
        data.add("record_id", record.get("record_id"));
        data.add("calories", record.get("calories"));
        data.addProperty("is_new_record", times > best ? 1 : 0);
        data.addProperty("sport_total_cnt", total);
        data.addProperty("rank", rank);
        return Reply.ok(data);
    }

    /** Calories (cal) of minutes of a video's sport, by the sport's calories_per_min (0 for an unknown sport). */
    static long calories(Store store, Object videoId, double minutes) {
        JsonObject sport = store.find("sports", "talsaro_video_id", videoId);
        return sport == null ? 0 : Math.round(sport.get("calories_per_min").getAsLong() * minutes);
    }

    /** The signed-in user, or the user_id the app posts. */
    static long userId(Request r) {
        JsonObject user = r.user();
        return user != null ? user.get("user_id").getAsLong() : r.longParam("user_id", 0);
    }

    private static boolean damaged(Store store, String name) {
        for (JsonElement e : store.list("ai_models")) {
            JsonObject model = e.getAsJsonObject();
            if (name.startsWith(model.get("file").getAsString()) && model.has("damaged")
                    && model.get("damaged").getAsBoolean()) return true;
        }
        return false;
    }

    private static JsonObject withArray(String name, JsonArray array) {
        JsonObject o = new JsonObject();
        o.add(name, array);
        return o;
    }

    static Path aiFile(String name) throws IOException {
        Path file = Store.seedFile().resolveSibling("ai_files").resolve(name).normalize();
        if (!file.getParent().endsWith("ai_files")) throw new IOException("no file " + name);
        return file;
    }

    static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
