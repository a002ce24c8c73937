package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Student endpoints: the signed-in student's sport tasks per day (GET /api/v1/client/user/day/task/sports, days
 * keyed "yyyy-MM-dd") and the banner item tree (GET /api/v1/client/item/tree), from the store's "tasks",
 * "task_sports", "sports", "sport_results" and "banner_items". A task's days are counted from today
 * (first_day_offset, day_count), so the seed stays current; a task sport falls on the task's day day_no.
 */
public class StudentEndpoints implements Endpoints {
    static final int FINISH_STATUS_COMPLETED = 1;
    static final int FINISH_STATUS_UNCOMPLETED = -1;
    static final long DAY_MS = 24 * 60 * 60 * 1000L;
    /** Longest range one call may ask for, in days. */
    static final int MAX_DAYS = 62;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.get("/api/v1/client/user/day/task/sports", r -> {
            JsonObject user = r.user();
            if (user == null) return Reply.apiError(AccountEndpoints.CODE_NOT_SIGNED_IN, "请重新登录");
            long begin;
            long end;
            if (r.param("begin_day_id") != null) {
                begin = dayIdToMillis(r.longParam("begin_day_id", 0));
                end = dayIdToMillis(r.longParam("end_day_id", 0));
            } else {
                begin = r.longParam("begin_ts", 0) * 1000;
                end = r.longParam("end_ts", 0) * 1000;
            }
            begin = dayBeginning(begin);
            if (end < begin || end - begin >= MAX_DAYS * DAY_MS) return Reply.apiError(10301, "日期范围无效");
            return Reply.json(daySports(store, user, begin, end, (int) r.longParam("finish_status", 0)));
        });
        server.get("/api/v1/client/item/tree", r -> {
            JsonObject user = store.find("users", "user_id", r.longParam("user_id", 0));
            long orgId = r.longParam("org_id", 0);
            String role = user == null ? "" : user.get("role_type").getAsString();
            String type = r.param("type", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("banner_items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("type").getAsString().equals(type) && item.get("is_used").getAsInt() == 1
                        && item.get("is_deleted").getAsInt() == 0
                        && listed(item.get("supported_role_types").getAsString(), role)
                        && listed(item.get("supported_orgs").getAsString(), String.valueOf(orgId))) {
                    found.add(item);
                }
            }
            found.sort((a, b) -> Integer.compare(a.get("index").getAsInt(), b.get("index").getAsInt()));
            JsonArray items = new JsonArray();
            for (JsonObject item : found) {
                JsonObject node = new JsonObject();
                node.add("children", new JsonArray());
                node.add("item", item);
                items.add(node);
            }
            JsonObject tree = new JsonObject();
            tree.add("items", items);
            return Reply.json(tree);
        });
    }

    /** {"total", "current_page", "per_page_count", "date_task_sports": {"yyyy-MM-dd": [...] for each day}}. */
    static JsonObject daySports(Store store, JsonObject user, long begin, long end, int finishStatus) {
        long uid = user.get("user_id").getAsLong();
        long today = dayBeginning(System.currentTimeMillis());
        JsonObject days = new JsonObject();
        int total = 0;
        for (long day = begin; day <= end; day = addDays(day, 1)) {
            days.add(dateKey(day), new JsonArray());
        }
        for (JsonElement t : store.list("tasks")) {
            JsonObject task = t.getAsJsonObject();
            if (!inClass(store, task.get("class_id").getAsLong(), uid)) continue;
            long firstDay = addDays(today, task.get("first_day_offset").getAsInt());
            for (JsonObject taskSport : store.where("task_sports", "task_id", task.get("id").getAsLong())) {
                long day = addDays(firstDay, taskSport.get("day_no").getAsInt() - 1);
                if (day < begin || day > end) continue;
                JsonObject item = dateTaskSport(store, user, task, firstDay, taskSport, day);
                float rate = item.get("finished_rate").getAsFloat();
                if (finishStatus == FINISH_STATUS_COMPLETED && rate != 1f
                        || finishStatus == FINISH_STATUS_UNCOMPLETED && rate == 1f) continue;
                days.getAsJsonArray(dateKey(day)).add(item);
                total++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", total);
        reply.addProperty("current_page", 1);
        reply.addProperty("per_page_count", total);
        reply.add("date_task_sports", days);
        return reply;
    }

    private static JsonObject dateTaskSport(Store store, JsonObject user, JsonObject task, long firstDay,
                                            JsonObject taskSport, long day) {
        long uid = user.get("user_id").getAsLong();
        JsonObject sport = store.find("sports", "id", taskSport.get("sport_id").getAsLong());
        float required = taskSport.get("required_sport_data").getAsFloat();
        float finished = 0;
        for (JsonObject result : store.where("sport_results", "task_sport_id", taskSport.get("id").getAsLong())) {
            if (result.get("user_id").getAsLong() == uid) finished += result.get("sport_data").getAsFloat();
        }
        JsonObject t = new JsonObject();
        for (String k : new String[]{"id", "org_id", "name", "finish_type", "status", "creator_id"}) {
            t.add(k, task.get(k));
        }
        t.addProperty("begin_ts", firstDay / 1000);
        t.addProperty("end_ts", (addDays(firstDay, task.get("day_count").getAsInt()) - 1) / 1000);
        JsonObject ts = new JsonObject();
        for (String k : new String[]{"id", "task_id", "day_no", "sport_id", "all_same"}) {
            ts.add(k, taskSport.get(k));
        }
        ts.addProperty("day_id", Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day)));
        // One requirement for every gender (all_same): the same entry under "0", "1" and "2".
        JsonObject limits = new JsonObject();
        limits.add("10", taskSport.get("limit_time"));
        limits.add("20", taskSport.get("limit_num"));
        JsonObject text = new JsonObject();
        text.add("name", sport.get("name"));
        text.add("requirement_text", taskSport.get("requirement_text"));
        JsonObject requirements = new JsonObject();
        JsonObject texts = new JsonObject();
        JsonArray txts = new JsonArray();
        for (String gender : new String[]{"0", "1", "2"}) {
            requirements.add(gender, limits);
            texts.add(gender, text);
        }
        for (JsonElement line : taskSport.getAsJsonArray("requirement_text")) txts.add(line);
        JsonObject item = new JsonObject();
        item.add("task", t);
        item.add("task_sport", ts);
        item.add("sport", sport);
        item.add("gender", user.get("sex"));
        item.add("requirements", requirements);
        item.add("requirement_txts", txts);
        item.add("requirement_texts", texts);
        item.addProperty("finished_sport_data", finished);
        item.addProperty("required_sport_data", required);
        item.addProperty("finished_rate", required <= 0 ? 1f : Math.min(1f, finished / required));
        item.addProperty("sport_data_type", sport.get("default_sport_data_type").getAsInt());
        return item;
    }

    private static boolean inClass(Store store, long classId, long uid) {
        JsonObject c = store.find("classes", "class_id", classId);
        if (c == null) return false;
        for (JsonElement id : c.getAsJsonArray("student_ids")) {
            if (id.getAsLong() == uid) return true;
        }
        return false;
    }

    /** An empty list allows every value; else value must be one of the comma-separated entries. */
    private static boolean listed(String list, String value) {
        if (list.isEmpty()) return true;
        for (String s : list.split(",")) {
            if (s.trim().equals(value)) return true;
        }
        return false;
    }

    static String dateKey(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
    }

    static long dayIdToMillis(long dayId) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) (dayId / 10000), (int) (dayId / 100 % 100) - 1, (int) (dayId % 100));
        return c.getTimeInMillis();
    }

    static long dayBeginning(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long addDays(long dayMillis, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
