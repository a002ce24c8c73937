package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The older fitness plans (framework posts, {code, msg, data} replies), on the store's "fitness_plans" (plan_id,
 * title, sub_title, pic, days: each day's course ids of the seeded "fitness_courses") and "user_plans" (user_plan_id,
 * user_id, plan_id, join_day: the first millisecond of the day the user joined; a seeded one gives day_offset from
 * today instead): POST /ydbody/get_all_plans (each plan with its join count; one the signed-in user joined is the
 * user's: is_official 0 and the user's id), get_plan_detail (plan_id, operate_type: "my" is the user's joined plan
 * from its join day, with the days whose courses the user's records finish on that day; else the plan from today),
 * join_plan (plan_id; from today) and exit_plan (plan_id).
 */
public class PlanEndpoints implements Endpoints {
    /** Joined already / not joined: the app shows this code's message. */
    static final int CODE_PLAN_STATE = 1;
    static final int CODE_NO_PLAN = 4002;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/ydbody/get_all_plans", r -> {
            JsonObject user = r.user();
            JsonArray plans = new JsonArray();
            for (JsonElement e : store.list("fitness_plans")) {
                JsonObject plan = summary(store, server.baseUrl(), e.getAsJsonObject());
                boolean joined = user != null && joined(store, user, plan.get("plan_id").getAsLong()) != null;
                plan.addProperty("is_official", joined ? 0 : 1);
                plan.addProperty("user_id", joined ? user.get("user_id").getAsLong() : 0);
                plans.add(plan);
            }
            JsonObject data = new JsonObject();
            data.add("plans", plans);
            return Reply.ok(data);
        });
        server.post("/ydbody/get_plan_detail", r -> {
            JsonObject plan = store.find("fitness_plans", "plan_id", r.longParam("plan_id", 0));
            if (plan == null) return Reply.fail(CODE_NO_PLAN, "计划不存在");
            JsonObject user = r.user();
            JsonObject mine = user == null ? null : joined(store, user, plan.get("plan_id").getAsLong());
            boolean my = "my".equals(r.param("operate_type", ""));
            if (my && mine == null) return Reply.fail(CODE_PLAN_STATE, "你没有加入这个计划");
            long start = my ? joinDay(mine) : StudentEndpoints.dayBeginning(System.currentTimeMillis());
            JsonArray days = new JsonArray();
            int finished = 0;
            JsonArray dayCourses = plan.getAsJsonArray("days");
            for (int i = 0; i < dayCourses.size(); i++) {
                long dayMillis = StudentEndpoints.addDays(start, i);
                JsonObject day = new JsonObject();
                day.addProperty("day_num", i + 1);
                day.addProperty("plan_time", dayMillis);
                JsonArray courses = new JsonArray();
                boolean done = my && dayMillis <= System.currentTimeMillis();
                for (JsonElement id : dayCourses.get(i).getAsJsonArray()) {
                    JsonObject course = store.find("fitness_courses", "course_id", id.getAsLong());
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"course_id", "title", "sub_title", "course_cost_time", "course_video_size"}) {
                        item.add(key, course.get(key));
                    }
                    courses.add(item);
                    done = done && finishedOn(store, user, course, dayMillis);
                }
                day.add("courses", courses);
                days.add(day);
                if (done) finished++;
            }
            JsonObject summary = summary(store, server.baseUrl(), plan);
            summary.addProperty("total_days", dayCourses.size());
            JsonArray summaries = new JsonArray();
            summaries.add(summary);
            JsonObject data = new JsonObject();
            data.add("summaries", summaries);
            data.add("days", days);
            data.addProperty("finished_days", finished);
            data.addProperty("user_plan_id", mine == null ? 0 : mine.get("user_plan_id").getAsLong());
            return Reply.ok(data);
        });
        server.post("/ydbody/join_plan", r -> {
            JsonObject user = r.user();
            if (user == null) return FitnessVideoEndpoints.signedOut();
            long planId = r.longParam("plan_id", 0);
            if (store.find("fitness_plans", "plan_id", planId) == null) return Reply.fail(CODE_NO_PLAN, "计划不存在");
            if (joined(store, user, planId) != null) return Reply.fail(CODE_PLAN_STATE, "你已加入这个计划");
            JsonObject mine = new JsonObject();
            mine.add("user_id", user.get("user_id"));
            mine.addProperty("plan_id", planId);
            mine.addProperty("join_day", StudentEndpoints.dayBeginning(System.currentTimeMillis()));
            JsonObject data = new JsonObject();
            data.add("user_plan_id", store.add("user_plans", "user_plan_id", mine).get("user_plan_id"));
            return Reply.ok(data);
        });
        server.post("/ydbody/exit_plan", r -> {
            JsonObject user = r.user();
            if (user == null) return FitnessVideoEndpoints.signedOut();
            JsonObject mine = joined(store, user, r.longParam("plan_id", 0));
            if (mine == null) return Reply.fail(CODE_PLAN_STATE, "你没有加入这个计划");
            store.remove("user_plans", mine);
            return Reply.ok(null);
        });
    }

    private static JsonObject joined(Store store, JsonObject user, long planId) {
        for (JsonObject mine : store.where("user_plans", "user_id", user.get("user_id").getAsLong())) {
            if (mine.get("plan_id").getAsLong() == planId) return mine;
        }
        return null;
    }

    private static long joinDay(JsonObject mine) {
        if (mine.has("join_day")) return mine.get("join_day").getAsLong();
        return StudentEndpoints.addDays(StudentEndpoints.dayBeginning(System.currentTimeMillis()), mine.get("day_offset").getAsInt());
    }

    /** A plan's list entry: its figures, its picture's URL and how many users joined it. */
    private static JsonObject summary(Store store, String baseUrl, JsonObject plan) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"plan_id", "title", "sub_title"}) {
            summary.add(key, plan.get(key));
        }
        summary.addProperty("pic_url", baseUrl + "/media/" + plan.get("pic").getAsString());
        summary.addProperty("join_cnt", store.where("user_plans", "plan_id", plan.get("plan_id").getAsLong()).size());
        return summary;
    }

    /** Whether the user finished the course (its last action) on the day starting at dayMillis. */
    private static boolean finishedOn(Store store, JsonObject user, JsonObject course, long dayMillis) {
        for (JsonObject record : FitnessVideoEndpoints.records(store, user.get("user_id").getAsLong())) {
            long begin = record.get("begin_sec").getAsLong() * 1000;
            if (record.get("course_id").getAsLong() == course.get("course_id").getAsLong()
                    && record.get("action_id").getAsLong() == FitnessVideoEndpoints.lastActionId(course)
                    && begin >= dayMillis && begin < StudentEndpoints.addDays(dayMillis, 1)) {
                return true;
            }
        }
        return false;
    }
}
