package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Teacher endpoints: the signed-in teacher's dashboard (GET /api/v1/client/dashboard/teacher, org_id, dep_type)
 * over the classes of that school that list the teacher in "teacher_ids": class and student counts, today's
 * progress per class (from the class's task sports that fall on today and the students' "sport_results"), and
 * this week's sport time per day, Monday to Sunday (each result's "duration" in seconds, on its task sport's
 * day). A task's days are counted from today as StudentEndpoints counts them.
 */
public class TeacherEndpoints implements Endpoints {
    static final int SEX_MALE = 1;
    static final int SEX_FEMALE = 2;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.get("/api/v1/client/dashboard/teacher", r -> {
            JsonObject user = r.user();
            if (user == null) return Reply.apiError(AccountEndpoints.CODE_NOT_SIGNED_IN, "登录已失效, 请重新登录");
            return Reply.json(dashboard(store, user.get("user_id").getAsLong(), r.longParam("org_id", 0)));
        });
    }

    static JsonObject dashboard(Store store, long teacherId, long orgId) {
        long today = StudentEndpoints.dayBeginning(System.currentTimeMillis());
        List<JsonObject> classes = new ArrayList<>();
        Set<Long> students = new LinkedHashSet<>();
        for (JsonObject c : store.where("classes", "org_id", orgId)) {
            if (ids(c, "teacher_ids").contains(teacherId)) {
                classes.add(c);
                students.addAll(ids(c, "student_ids"));
            }
        }
        JsonArray classPfDatas = new JsonArray();
        for (JsonObject c : classes) {
            classPfDatas.add(classPfData(store, c, today));
        }
        // Monday of this week, then one point per day: x the date, y the seconds of sport done that day.
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(today);
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long weekStart = monday.getTimeInMillis();
        long[] perDay = new long[7];
        for (JsonObject c : classes) {
            List<Long> members = ids(c, "student_ids");
            for (JsonObject taskSport : classTaskSports(store, c, today)) {
                long day = taskSport.get("day").getAsLong();
                for (int i = 0; i < 7; i++) {
                    if (day != StudentEndpoints.addDays(weekStart, i)) continue;
                    for (JsonObject result : store.where("sport_results", "task_sport_id", taskSport.get("id").getAsLong())) {
                        if (members.contains(result.get("user_id").getAsLong()) && result.has("duration")) {
                            perDay[i] += result.get("duration").getAsLong();
                        }
                    }
                }
            }
        }
        JsonArray durations = new JsonArray();
        long sum = 0;
        for (int i = 0; i < 7; i++) {
            JsonObject point = new JsonObject();
            point.addProperty("x", StudentEndpoints.dateKey(StudentEndpoints.addDays(weekStart, i)));
            point.addProperty("y", perDay[i]);
            durations.add(point);
            sum += perDay[i];
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("student_count", students.size());
        reply.addProperty("class_count", classes.size());
        reply.add("class_pf_datas", classPfDatas);
        reply.addProperty("sum_sport_duration", sum);
        reply.addProperty("per_capita_sport_duration", students.isEmpty() ? 0.0 : (double) sum / students.size());
        reply.add("sum_sport_durations", durations);
        return reply;
    }

    /** {"dep", "overall_pf_data", "male_pf_data", "female_pf_data"} for today's task sports of one class. */
    private static JsonObject classPfData(Store store, JsonObject c, long today) {
        List<JsonObject> todaySports = new ArrayList<>();
        for (JsonObject taskSport : classTaskSports(store, c, today)) {
            if (taskSport.get("day").getAsLong() == today) todaySports.add(taskSport);
        }
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> male = new ArrayList<>();
        List<JsonObject> female = new ArrayList<>();
        for (long id : ids(c, "student_ids")) {
            JsonObject student = store.find("users", "user_id", id);
            if (student == null) continue;
            all.add(student);
            int sex = student.get("sex").getAsInt();
            if (sex == SEX_MALE) male.add(student);
            if (sex == SEX_FEMALE) female.add(student);
        }
        JsonObject dep = new JsonObject();
        dep.add("id", c.get("class_id"));
        dep.add("org_id", c.get("org_id"));
        dep.addProperty("dep_type", 1);
        dep.add("name", c.get("class_name"));
        dep.addProperty("name_path", c.get("grade_name").getAsString() + "/" + c.get("class_name").getAsString());
        dep.addProperty("is_used", 1);
        dep.addProperty("is_deleted", 0);
        JsonObject data = new JsonObject();
        data.add("dep", dep);
        data.add("male_pf_data", pfData(store, male, todaySports));
        data.add("female_pf_data", pfData(store, female, todaySports));
        data.add("overall_pf_data", pfData(store, all, todaySports));
        return data;
    }

    /**
     * Counts over some students and today's task sports: who took part (any result), who finished every task
     * sport (results reaching the required data), how many task sports were finished; rates over the students.
     */
    private static JsonObject pfData(Store store, List<JsonObject> students, List<JsonObject> taskSports) {
        int participated = 0;
        int finishedUsers = 0;
        int finishedCount = 0;
        for (JsonObject student : students) {
            long uid = student.get("user_id").getAsLong();
            boolean tookPart = false;
            int finished = 0;
            for (JsonObject taskSport : taskSports) {
                float done = 0;
                boolean any = false;
                for (JsonObject result : store.where("sport_results", "task_sport_id", taskSport.get("id").getAsLong())) {
                    if (result.get("user_id").getAsLong() == uid) {
                        any = true;
                        done += result.get("sport_data").getAsFloat();
                    }
                }
                tookPart |= any;
                if (any && done >= taskSport.get("required_sport_data").getAsFloat()) finished++;
            }
            if (tookPart) participated++;
            if (!taskSports.isEmpty() && finished == taskSports.size()) finishedUsers++;
            finishedCount += finished;
        }
        int people = students.size();
        JsonObject pf = new JsonObject();
        pf.addProperty("participated_count", participated);
        pf.addProperty("finished_user_count", finishedUsers);
        pf.addProperty("sum_people_count", people);
        pf.addProperty("finished_count", finishedCount);
        pf.addProperty("task_count", taskSports.size());
        pf.addProperty("participated_rate", people == 0 ? 0f : (float) participated / people);
        pf.addProperty("finished_rate", people == 0 ? 0f : (float) finishedUsers / people);
        return pf;
    }

    /** The task sports of the class's tasks, each a copy with its "day" (start of day, millis) added. */
    private static List<JsonObject> classTaskSports(Store store, JsonObject c, long today) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : store.where("tasks", "class_id", c.get("class_id").getAsLong())) {
            long firstDay = StudentEndpoints.addDays(today, task.get("first_day_offset").getAsInt());
            for (JsonObject taskSport : store.where("task_sports", "task_id", task.get("id").getAsLong())) {
                JsonObject withDay = taskSport.deepCopy();
                withDay.addProperty("day", StudentEndpoints.addDays(firstDay, taskSport.get("day_no").getAsInt() - 1));
                found.add(withDay);
            }
        }
        return found;
    }

    private static List<Long> ids(JsonObject record, String field) {
        List<Long> ids = new ArrayList<>();
        if (record.has(field)) {
            for (JsonElement e : record.getAsJsonArray(field)) ids.add(e.getAsLong());
        }
        return ids;
    }
}
