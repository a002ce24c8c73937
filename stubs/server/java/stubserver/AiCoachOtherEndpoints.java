package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The coach's screens from other versions (framework posts answering {code, msg, data}), on the store's
 * "ai_courses", "ai_videos", "ai_feedbacks", "cpr_videos" and "cpr_records":
 * - /yd_ai_coach/course_list: {data: {course_infos: [{course_id, course_name, cover_url, join_cnt}]}};
 * - /yd_ai_coach/get_ai_coach_course_deploy (course_id): the course with course_action_cnt and
 *   video_info_list, its videos (ai_videos by the course's video_ids, without their rules);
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
            JsonArray videos = new JsonArray();
            for (JsonElement id : course.getAsJsonArray("video_ids")) {
                JsonObject video = store.find("ai_videos", "video_id", id.getAsString());
                if (video != null) {
                    JsonObject copy = video.deepCopy();
                    copy.remove("attitude_rules");
                    videos.add(copy);
                }
            }
            info.remove("video_ids");
            info.addProperty("course_action_cnt", videos.size());
            info.add("video_info_list", videos);
            return Reply.ok(info);
        });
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
