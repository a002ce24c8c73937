package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The older fitness-video endpoints (framework posts, {code, msg, data} replies), on the store's
 * "fitness_courses" (each with its actions), "course_filters", "my_courses" and "fitness_records" (one trained
 * action each: train_id, user_id, course_id, action_id, begin_sec, end_sec, caloric, cost_time; a seeded record
 * gives day_offset and start_minute instead of its times, counted from today):
 * POST /ydbody/get_course_detail, get_all_courses, get_course_filters, get_my_course (a user without courses: the
 * hot ones, hot_flag 1), operate_course
 * (add, del, top, untop), get_course_data (the user's records after last_body_train_id, 20 a page),
 * report_course (json_data: records to keep), get_course_day (days_id yyyyMMdd: the day's totals per course);
 * POST /sport/draw_share_reward (the seed's "share_rewards" of the user); GET /media/{name}: the course media
 * files, small placeholders from stubs/server/media.
 */
public class FitnessVideoEndpoints implements Endpoints {
    static final int CODE_NO_COURSE = 4001;
    static final int CODE_NO_SHARE_REWARD = 17;
    static final int PAGE_SIZE = 20;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/ydbody/get_course_detail", r -> {
            JsonObject user = r.user();
            JsonObject course = store.find("fitness_courses", "course_id", r.longParam("course_id", 0));
            if (course == null) return Reply.fail(CODE_NO_COURSE, "课程不存在");
            return Reply.ok(courseDetail(store, server.baseUrl(), course, user, r.param("course_update_tag")));
        });
        server.post("/ydbody/get_all_courses", r -> {
            JsonArray infos = new JsonArray();
            for (JsonElement e : store.list("fitness_courses")) {
                JsonObject course = e.getAsJsonObject();
                if (matches(course, "benefit_id", r) && matches(course, "equipment_id", r) && matches(course, "category_id", r)) {
                    infos.add(courseInfo(store, server.baseUrl(), course, null));
                }
            }
            JsonObject data = new JsonObject();
            data.add("infos", infos);
            return Reply.ok(data);
        });
        server.post("/ydbody/get_course_filters", r -> {
            JsonObject data = new JsonObject();
            for (String kind : new String[]{"benefits", "equipments", "categories"}) {
                JsonArray items = new JsonArray();
                for (JsonObject filter : store.where("course_filters", "kind", kind)) items.add(filter);
                data.add(kind, items);
            }
            return Reply.ok(data);
        });
        server.post("/ydbody/get_my_course", r -> {
            JsonObject user = r.user();
            if (user == null) return signedOut();
            List<JsonObject> mine = store.where("my_courses", "user_id", user.get("user_id").getAsLong());
            JsonArray infos = new JsonArray();
            for (int top = 1; top >= 0; top--) {
                for (JsonObject m : mine) {
                    if (m.get("is_top").getAsInt() != top) continue;
                    JsonObject info = courseInfo(store, server.baseUrl(),
                            store.find("fitness_courses", "course_id", m.get("course_id").getAsLong()), null);
                    info.addProperty("is_top", top);
                    infos.add(info);
                }
            }
            if (mine.isEmpty()) {
                // a user without courses gets the hot ones (hot_flag 1): every course, the most trained first
                List<JsonObject> hot = new ArrayList<>();
                for (JsonElement e : store.list("fitness_courses")) {
                    hot.add(courseInfo(store, server.baseUrl(), e.getAsJsonObject(), null));
                }
                hot.sort((a, b) -> b.get("people_cnt").getAsInt() - a.get("people_cnt").getAsInt());
                hot.forEach(infos::add);
            }
            JsonObject data = new JsonObject();
            data.addProperty("hot_flag", mine.isEmpty() ? 1 : 0);
            data.add("infos", infos);
            return Reply.ok(data);
        });
        server.post("/ydbody/operate_course", r -> {
            JsonObject user = r.user();
            if (user == null) return signedOut();
            long courseId = r.longParam("course_id", 0);
            if (store.find("fitness_courses", "course_id", courseId) == null) return Reply.fail(CODE_NO_COURSE, "课程不存在");
            JsonObject mine = null;
            for (JsonObject m : store.where("my_courses", "user_id", user.get("user_id").getAsLong())) {
                if (m.get("course_id").getAsLong() == courseId) mine = m;
            }
            String type = r.param("oper_type", "");
            if (type.equals("add")) {
                if (mine == null) {
                    mine = new JsonObject();
                    mine.addProperty("user_id", user.get("user_id").getAsLong());
                    mine.addProperty("course_id", courseId);
                    mine.addProperty("is_top", 0);
                    store.add("my_courses", null, mine);
                }
                return Reply.ok(null);
            }
            if (mine == null) return Reply.fail(CODE_NO_COURSE, "课程不在你的课程中");
            if (type.equals("del")) {
                store.remove("my_courses", mine);
            } else if (type.equals("top") || type.equals("untop")) {
                mine.addProperty("is_top", type.equals("top") ? 1 : 0);
            } else {
                return Reply.fail(CODE_NO_COURSE, "未知操作");
            }
            return Reply.ok(null);
        });
        server.post("/ydbody/get_course_data", r -> {
            JsonObject user = r.user();
            if (user == null) return signedOut();
            long last = r.longParam("last_body_train_id", 0);
            JsonArray infos = new JsonArray();
            boolean more = false;
            for (JsonObject record : records(store, user.get("user_id").getAsLong())) {
                if (record.get("train_id").getAsLong() <= last) continue;
                if (infos.size() == PAGE_SIZE) {
                    more = true;
                    break;
                }
                infos.add(record);
            }
            JsonObject data = new JsonObject();
            data.add("infos", infos);
            data.addProperty("last_body_train_id", infos.size() == 0 ? last
                    : infos.get(infos.size() - 1).getAsJsonObject().get("train_id").getAsLong());
            data.addProperty("has_more", more ? 1 : 0);
            return Reply.ok(data);
        });
        server.post("/ydbody/report_course", r -> {
            JsonObject user = r.user();
            if (user == null) return signedOut();
            JsonArray resp = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.param("json_data", "[]")).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject record = new JsonObject();
                record.addProperty("user_id", user.get("user_id").getAsLong());
                for (String key : new String[]{"course_id", "action_id", "begin_sec", "end_sec", "caloric", "cost_time"}) {
                    record.addProperty(key, sent.has(key) ? sent.get(key).getAsLong() : 0);
                }
                boolean known = store.find("fitness_courses", "course_id", record.get("course_id").getAsLong()) != null;
                JsonObject answer = new JsonObject();
                answer.addProperty("index", sent.get("index").getAsInt());
                answer.addProperty("code", known ? 0 : CODE_NO_COURSE);
                if (known) answer.addProperty("train_id", store.add("fitness_records", "train_id", record).get("train_id").getAsLong());
                resp.add(answer);
            }
            JsonObject data = new JsonObject();
            data.add("json_data_resp", resp);
            return Reply.ok(data);
        });
        server.post("/ydbody/get_course_day", r -> {
            JsonObject user = r.user();
            if (user == null) return signedOut();
            long day;
            try {
                day = new SimpleDateFormat("yyyyMMdd").parse(r.param("days_id", "")).getTime() / 1000;
            } catch (ParseException e) {
                return Reply.fail(CODE_NO_COURSE, "日期无效");
            }
            return Reply.ok(courseDay(store, user, day));
        });
        server.post("/sport/draw_share_reward", r -> {
            JsonObject user = r.user();
            if (user == null) return signedOut();
            if (store.find("share_rewards", "user_id", user.get("user_id").getAsLong()) == null) {
                return Reply.fail(CODE_NO_SHARE_REWARD, "今天没有分享奖励");
            }
            return Reply.ok(null);
        });
        server.get("/media/{name}", r -> {
            Path file = Store.seedFile().resolveSibling("media").resolve(r.pathParam("name"));
            if (r.pathParam("name").contains("..") || !Files.isRegularFile(file)) return Reply.status(404, "no media");
            return Reply.file(Files.readAllBytes(file), "application/octet-stream");
        });
    }

    static Reply signedOut() {
        return Reply.fail(AccountEndpoints.CODE_SID_FAILURE, "登录已失效, 请重新登录");
    }

    private static boolean matches(JsonObject course, String field, Request r) {
        long wanted = r.longParam(field, 0);
        return wanted == 0 || course.get(field).getAsLong() == wanted;
    }

    private static String media(String baseUrl, JsonElement name) {
        return baseUrl + "/media/" + name.getAsString();
    }

    /** The user's records (seeded ones with their times counted from today), by train_id. */
    static List<JsonObject> records(Store store, long userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where("fitness_records", "user_id", userId)) {
            if (record.has("day_offset")) {
                JsonObject dated = record.deepCopy();
                long begin = StudentEndpoints.addDays(StudentEndpoints.dayBeginning(System.currentTimeMillis()),
                        record.get("day_offset").getAsInt()) / 1000 + record.get("start_minute").getAsLong() * 60;
                dated.addProperty("begin_sec", begin);
                dated.addProperty("end_sec", begin + record.get("cost_time").getAsLong());
                record = dated;
            }
            found.add(record);
        }
        found.sort((a, b) -> Long.compare(a.get("train_id").getAsLong(), b.get("train_id").getAsLong()));
        return found;
    }

    /** A course's list entry; with a user, also how many times the user finished it today. */
    private static JsonObject courseInfo(Store store, String baseUrl, JsonObject course, JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"course_id", "title", "sub_title", "description", "caloric", "cost_time",
                "course_cost_time", "course_video_size"}) {
            info.add(key, course.get(key));
        }
        info.addProperty("pic_url", media(baseUrl, course.get("pic")));
        Set<Long> trainers = new HashSet<>();
        int today = 0;
        long todayBegin = StudentEndpoints.dayBeginning(System.currentTimeMillis()) / 1000;
        long lastAction = lastActionId(course);
        for (JsonElement e : store.list("users")) {
            long uid = e.getAsJsonObject().get("user_id").getAsLong();
            for (JsonObject record : records(store, uid)) {
                if (record.get("course_id").getAsLong() != course.get("course_id").getAsLong()) continue;
                trainers.add(uid);
                if (user != null && uid == user.get("user_id").getAsLong() && record.get("action_id").getAsLong() == lastAction
                        && record.get("begin_sec").getAsLong() >= todayBegin) {
                    today++;
                }
            }
        }
        info.addProperty("people_cnt", trainers.size());
        info.addProperty("complete_people_cnt", trainers.size());
        info.addProperty("today_complete_cnt", today);
        return info;
    }

    static long lastActionId(JsonObject course) {
        JsonArray actions = course.getAsJsonArray("actions");
        return actions.size() == 0 ? 0 : actions.get(actions.size() - 1).getAsJsonObject().get("action_id").getAsLong();
    }

    /**
     * The detail: the course's entry, the people who trained it (tops), and, unless the app's update tag is the
     * course's, its actions, opening audios and music with the media's URLs on this server.
     */
    static JsonObject courseDetail(Store store, String baseUrl, JsonObject course, JsonObject user, String tag) {
        JsonObject data = new JsonObject();
        JsonArray courses = new JsonArray();
        courses.add(courseInfo(store, baseUrl, course, user));
        data.add("courses", courses);
        JsonArray tops = new JsonArray();
        Set<Long> listed = new HashSet<>();
        for (JsonElement e : store.list("users")) {
            JsonObject someone = e.getAsJsonObject();
            for (JsonObject record : records(store, someone.get("user_id").getAsLong())) {
                if (record.get("course_id").getAsLong() == course.get("course_id").getAsLong()
                        && listed.add(someone.get("user_id").getAsLong())) {
                    JsonObject top = new JsonObject();
                    top.add("user_id", someone.get("user_id"));
                    top.add("nick", someone.get("nick"));
                    top.addProperty("desc", "练过" + course.get("title").getAsString());
                    tops.add(top);
                }
            }
        }
        data.add("tops", tops);
        data.add("course_update_tag", course.get("course_update_tag"));
        if (course.get("course_update_tag").getAsString().equals(tag)) return data;
        JsonArray actions = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("actions")) {
            JsonObject action = e.getAsJsonObject().deepCopy();
            action.addProperty("pic_url", media(baseUrl, action.remove("pic")));
            action.addProperty("pic_url_big", action.get("pic_url").getAsString());
            JsonArray previews = new JsonArray();
            JsonObject preview = new JsonObject();
            preview.addProperty("course_action_picture_urls", action.get("pic_url").getAsString());
            previews.add(preview);
            action.add("course_picture_preview_urls", previews);
            for (JsonElement v : action.getAsJsonArray("video_infos")) {
                JsonObject video = v.getAsJsonObject();
                video.addProperty("video_url", media(baseUrl, video.remove("video")));
                video.add("action_id", action.get("action_id"));
            }
            for (JsonElement a : action.getAsJsonArray("audio_infos")) {
                JsonObject audio = a.getAsJsonObject();
                audio.addProperty("audio_url", media(baseUrl, audio.remove("audio")));
                audio.add("action_id", action.get("action_id"));
                audio.add("course_id", course.get("course_id"));
            }
            actions.add(action);
        }
        data.add("actions", actions);
        JsonArray begin = new JsonArray();
        for (JsonElement a : course.getAsJsonArray("begin_audios")) {
            JsonObject audio = a.getAsJsonObject().deepCopy();
            audio.addProperty("audio_url", media(baseUrl, audio.remove("audio")));
            begin.add(audio);
        }
        data.add("begin_audios", begin);
        data.add("begin_audios_count_down", course.get("begin_audios_count_down"));
        data.addProperty("music_url", media(baseUrl, course.get("music")));
        return data;
    }

    /**
     * A day's totals of the user (day: its first second): time and calories per course and in all, the days
     * trained up to it, the user's rank by time that day, and a share id (-1 when nothing was trained).
     */
    static JsonObject courseDay(Store store, JsonObject user, long day) {
        long uid = user.get("user_id").getAsLong();
        Map<Long, long[]> perCourse = new LinkedHashMap<>();
        long costTime = 0;
        long caloric = 0;
        Set<Long> days = new HashSet<>();
        for (JsonObject record : records(store, uid)) {
            long begin = record.get("begin_sec").getAsLong();
            if (begin < day + 24 * 3600) days.add(StudentEndpoints.dayBeginning(begin * 1000));
            if (begin < day || begin >= day + 24 * 3600) continue;
            long courseId = record.get("course_id").getAsLong();
            long[] sums = perCourse.computeIfAbsent(courseId, k -> new long[2]);
            JsonObject course = store.find("fitness_courses", "course_id", courseId);
            if (course != null && record.get("action_id").getAsLong() == lastActionId(course)) sums[0]++;
            sums[1] += record.get("cost_time").getAsLong();
            costTime += record.get("cost_time").getAsLong();
            caloric += record.get("caloric").getAsLong();
        }
        int rank = 1;
        for (JsonElement e : store.list("users")) {
            long other = e.getAsJsonObject().get("user_id").getAsLong();
            long otherTime = 0;
            for (JsonObject record : records(store, other)) {
                long begin = record.get("begin_sec").getAsLong();
                if (begin >= day && begin < day + 24 * 3600) otherTime += record.get("cost_time").getAsLong();
            }
            if (other != uid && otherTime > costTime) rank++;
        }
        JsonArray courses = new JsonArray();
        for (Map.Entry<Long, long[]> entry : perCourse.entrySet()) {
            JsonObject course = store.find("fitness_courses", "course_id", entry.getKey());
            JsonObject item = new JsonObject();
            item.add("title", course.get("title"));
            item.add("sub_title", course.get("sub_title"));
            item.addProperty("complete_cnt", entry.getValue()[0]);
            item.addProperty("cost_time", entry.getValue()[1]);
            courses.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", uid);
        data.add("nick", user.get("nick"));
        data.addProperty("days", days.size());
        data.addProperty("rank", rank);
        data.addProperty("day_cost_time", costTime);
        data.addProperty("day_caloric", caloric);
        data.addProperty("group_run_id", perCourse.isEmpty() ? -1 : day);
        data.add("courses", courses);
        return data;
    }
}
