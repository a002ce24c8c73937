package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The coach's screens from other versions (framework posts answering {code, msg, data}), on the store's
 * "ai_courses", "ai_videos", "ai_feedbacks", "cpr_videos" and "cpr_records":
 * - /yd_ai_coach/course_list: {data: {course_infos: [{course_id, course_name, cover_url, join_cnt}]}};
 * - /yd_ai_coach/get_ai_coach_course_deploy (course_id): the course with course_action_cnt and
 *   video_info_list, its videos (ai_videos by the course's video_ids, without their rules);
 * - /yd_ai_coach/dance/get_course_deploy (course_id): the dance of "ai_dances" with beat_cnt and beat_info_list, each
 *   beat's aicoach_prompt_tones and video_info_list; a course's or beat's videos carry their goal (limit_nums);
 * - /yd_ai_coach/report_ai_course_sport_data and /yd_ai_coach/report_ai_dance_sport_data (course_id, course_name,
 *   start_ts, action_infos, ai_model): kept in ai_course_records (course_kind 0 a course, 1 a dance) with the actions'
 *   totals and calories (each video's sport's calories per minute over its nature_time seconds, in cal); answers
 *   record_id, score (the actions' mean), calories, covert_calories_v2 (kcal), is_new_record (more actions than
 *   the user's best of it), total_cnt (the user's records of it) and courseResult (the actions);
 * - /yd_ai_coach/report_user_feedback_data (video_id, video_name, user_advice, is_misjudge, record_id, kind): kept in
 *   ai_feedbacks of the signed-in user;
 * - /enterprise/get_upload_video_info (enterprise_id): {data: the CPR video}, its video_url a media file of
 *   this server;
 * - /enterprise/save_video_record (enterprise_id, video_id, video_name, video_url, video_duration): kept in
 *   cpr_records of the signed-in user.
 */
public class AiCoachOtherEndpoints implements Endpoints {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/yd_ai_coach/course_list", r -> {
            JsonArray courses = new JsonArray();
            for (JsonElement e : store.list("ai_courses")) {
                JsonObject course = e.getAsJsonObject();
                JsonObject info = new JsonObject();
                for (String key : new String[]{"course_id", "course_name", "cover_url", "join_cnt"}) {
                    info.add(key, course.get(key));
                }
                courses.add(info);
            }
            JsonObject list = new JsonObject();
            list.add("course_infos", courses);
            JsonObject data = new JsonObject();
            data.add("data", list);
            return Reply.ok(data);
        });
        server.post("/yd_ai_coach/get_ai_coach_course_deploy", r -> {
            JsonObject course = store.find("ai_courses", "course_id", r.param("course_id"));
            if (course == null) {
                return Reply.fail(2, "课程不存在");
            }
            JsonObject info = course.deepCopy();
            JsonArray videos = videos(store, info);
            info.addProperty("course_action_cnt", videos.size());
            info.add("video_info_list", videos);
            return Reply.ok(info);
        });
        server.post("/yd_ai_coach/dance/get_course_deploy", r -> {
            JsonObject dance = store.find("ai_dances", "course_id", r.param("course_id"));
            if (dance == null) {
                return Reply.fail(2, "课程不存在");
            }
            JsonObject info = dance.deepCopy();
            JsonArray beats = info.getAsJsonArray("beat_info_list");
            for (JsonElement beat : beats) {
                beat.getAsJsonObject().add("video_info_list", videos(store, beat.getAsJsonObject()));
            }
            info.addProperty("beat_cnt", beats.size());
            return Reply.ok(info);
        });
        server.post("/yd_ai_coach/report_ai_course_sport_data", r -> reportCourse(store, r, 0));
        server.post("/yd_ai_coach/report_ai_dance_sport_data", r -> reportCourse(store, r, 1));
        server.post("/yd_ai_coach/report_user_feedback_data", r -> {
            store.add("ai_feedbacks", "feedback_id", record(r, "video_id", "video_name", "user_advice", "is_misjudge",
                    "record_id", "kind"));
            return Reply.ok(new JsonObject());
        });
        server.post("/enterprise/get_upload_video_info", r -> {
            JsonArray cpr = store.list("cpr_videos");
            if (cpr.size() == 0) {
                return Reply.fail(2, "没有取证视频");
            }
            JsonObject video = cpr.get(0).getAsJsonObject().deepCopy();
            video.addProperty("video_url", server.baseUrl() + "/media/" + video.get("video_file").getAsString());
            video.remove("video_file");
            JsonObject data = new JsonObject();
            data.add("data", video);
            return Reply.ok(data);
        });
        server.post("/enterprise/save_video_record", r -> {
            store.add("cpr_records", "record_id", record(r, "enterprise_id", "video_id", "video_name", "video_url",
                    "video_duration"));
            return Reply.ok(new JsonObject());
        });
    }

    /** The videos (ai_videos without their rules) of owner's video_ids, taken out of it, with their limit_nums. */
    private static JsonArray videos(Store store, JsonObject owner) {
        JsonArray ids = owner.remove("video_ids").getAsJsonArray();
        JsonElement limits = owner.remove("limit_nums");
        JsonArray videos = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject video = store.find("ai_videos", "video_id", ids.get(i).getAsString());
            if (video != null) {
                JsonObject copy = video.deepCopy();
                copy.remove("attitude_rules");
                if (limits != null) copy.add("limit_num", limits.getAsJsonArray().get(i));
                videos.add(copy);
            }
        }
        return videos;
    }

    /** Keeps a course's or dance's record (kind 0 or 1) computed from its actions; answers it. */
    private static Reply reportCourse(Store store, Request r, int kind) {
        long userId = AiCoachEndpoints.userId(r);
        long courseId = r.longParam("course_id", 0);
        JsonArray actions = JsonParser.parseString(r.param("action_infos", "[]")).getAsJsonArray();
        long times = 0;
        long calories = 0;
        double score = 0;
        for (JsonElement e : actions) {
            JsonObject action = e.getAsJsonObject();
            times += action.get("action_times").getAsLong();
            score += action.get("score").getAsDouble() / actions.size();
            calories += AiCoachEndpoints.calories(store, action.get("video_id").getAsString(), action.get("nature_time").getAsDouble() / 60);
        }
        long best = -1;
        int count = 1;
        for (JsonObject old : store.where("ai_course_records", "user_id", userId)) {
            if (old.get("course_kind").getAsInt() == kind && old.get("course_id").getAsLong() == courseId) {
                best = Math.max(best, old.get("action_times").getAsLong());
                count++;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        record.addProperty("course_kind", kind);
        record.addProperty("course_id", courseId);
        record.addProperty("course_name", r.param("course_name"));
        record.addProperty("start_ts", r.longParam("start_ts", 0));
        record.addProperty("ai_model", r.longParam("ai_model", 0));
        record.addProperty("course_action_cnt", actions.size());
        record.addProperty("action_times", times);
        record.addProperty("score", score);
        record.addProperty("calories", calories);
        record.add("action_infos", actions);
        store.add("ai_course_records", "record_id", record);
        JsonObject data = new JsonObject();
        data.add("record_id", record.get("record_id"));
        data.addProperty("score", score);
        data.addProperty("calories", calories);
        data.addProperty("covert_calories_v2", String.format(java.util.Locale.ROOT, "%.1f", calories / 1000.0));
        data.addProperty("is_new_record", times > best);
        data.addProperty("total_cnt", count);
        data.add("courseResult", actions);
        return Reply.ok(data);
    }

    /** The signed-in user's record of the request's fields. */
    private static JsonObject record(Request r, String... fields) {
        JsonObject record = new JsonObject();
        record.addProperty("user_id", AiCoachEndpoints.userId(r));
        for (String field : fields) {
            record.addProperty(field, r.param(field));
        }
        return record;
    }
}
