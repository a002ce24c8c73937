package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The older main screen, framework posts with {code, msg, data} replies, on the seed's "run_aims" (a
 * user's daily training goal in seconds), "reward_pool" (the amounts a draw picks from, in cents), the fitness
 * records of FitnessVideoEndpoints and the draws made ("reward_draws": user_id, day yyyyMMdd, re_type, reward):
 * - POST /sport/get_user_run_aim_v2 (user_id, kind_id): today's goal and training time; today_reward is 1 when
 *   today's reward is drawn, 0 when the goal is reached and the reward waits (then also one new reward, type 1,
 *   group run id the day), 2 before the goal.
 * - POST /sport/draw_new_reward (user_id, re_type, group_run_id): draws the waiting reward of that day once.
 * - POST /ydbody/get_course_history (user_id): that user's course totals: days trained, seconds, finished
 *   courses (their last action trained), calories.
 */
public class OldMainEndpoints implements Endpoints {
    static final int CODE_NO_REWARD = 21001;
    static final int TYPE_DAILY_GOAL = 1;
    static final int DEFAULT_AIM = 300;
    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/get_user_run_aim_v2", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            long uid = user.get("user_id").getAsLong();
            int aim = aim(store, uid);
            long trained = todaySeconds(store, uid);
            int today = today();
            int state = drawOf(store, uid, today) != null ? 1 : trained >= aim ? 0 : 2;
            JsonObject day = new JsonObject();
            day.addProperty("today_reward", state);
            day.addProperty("aim_distance", aim);
            day.addProperty("today_distance", trained);
            day.addProperty("today_body_time", trained);
            day.addProperty("kind_id", r.longParam("kind_id", 0));
            day.addProperty("reward_group_run_id", today);
            JsonArray days = new JsonArray();
            days.add(day);
            JsonArray rewards = new JsonArray();
            if (state == 0) {
                JsonObject reward = new JsonObject();
                reward.addProperty("re_type", TYPE_DAILY_GOAL);
                reward.addProperty("re_kind_id", r.longParam("kind_id", 0));
                reward.addProperty("re_group_run_id", today);
                reward.addProperty("new_rewards_alert", 1);
                reward.addProperty("re_title", "完成今日训练目标");
                rewards.add(reward);
            }
            JsonObject data = new JsonObject();
            data.addProperty("aim_distance", aim);
            data.addProperty("today_distance", trained);
            data.add("day_infos", days);
            data.add("new_rewards", rewards);
            return Reply.ok(data);
        });
        server.post("/sport/draw_new_reward", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            long uid = user.get("user_id").getAsLong();
            int day = (int) r.longParam("group_run_id", 0);
            if (r.longParam("re_type", 0) != TYPE_DAILY_GOAL || day != today()) {
                return Reply.fail(CODE_NO_REWARD, "没有可以领取的红包");
            }
            if (drawOf(store, uid, day) != null) return Reply.fail(CODE_NO_REWARD, "今天的红包已经领过了");
            if (todaySeconds(store, uid) < aim(store, uid)) return Reply.fail(CODE_NO_REWARD, "还没有完成今日训练目标");
            JsonArray pool = store.list("reward_pool");
            JsonObject draw = new JsonObject();
            draw.addProperty("user_id", uid);
            draw.addProperty("day", day);
            draw.addProperty("re_type", TYPE_DAILY_GOAL);
            draw.addProperty("reward", pool.get(random.nextInt(pool.size())).getAsJsonObject().get("reward").getAsInt());
            store.add("reward_draws", null, draw);
            JsonObject guide = new JsonObject();
            guide.addProperty("title", "红包已放入你的钱包");
            guide.addProperty("but", "好的");
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            data.add("reward", draw.get("reward"));
            data.addProperty("user_id", uid);
            data.add("guide_info", guide);
            data.add("reward_info", new JsonArray());
            return Reply.ok(data);
        });
        server.post("/ydbody/get_course_history", r -> {
            if (r.user() == null) return AccountEndpoints.sidFailure();
            long uid = r.longParam("user_id", 0);
            Set<Long> days = new HashSet<>();
            long costTime = 0;
            long caloric = 0;
            int completed = 0;
            for (JsonObject record : FitnessVideoEndpoints.records(store, uid)) {
                days.add(StudentEndpoints.dayBeginning(record.get("begin_sec").getAsLong() * 1000));
                costTime += record.get("cost_time").getAsLong();
                caloric += record.get("caloric").getAsLong();
                JsonObject course = store.find("fitness_courses", "course_id", record.get("course_id").getAsLong());
                if (course != null && record.get("action_id").getAsLong() == FitnessVideoEndpoints.lastActionId(course)) {
                    completed++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("days", days.size());
            data.addProperty("cost_time", costTime);
            data.addProperty("complete_cnt", completed);
            data.addProperty("caloric", caloric);
            return Reply.ok(data);
        });
    }

    private static int today() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    private static int aim(Store store, long uid) {
        JsonObject aim = store.find("run_aims", "user_id", uid);
        return aim == null ? DEFAULT_AIM : aim.get("aim_distance").getAsInt();
    }

    private static long todaySeconds(Store store, long uid) {
        long begin = StudentEndpoints.dayBeginning(System.currentTimeMillis()) / 1000;
        long seconds = 0;
        for (JsonObject record : FitnessVideoEndpoints.records(store, uid)) {
            if (record.get("begin_sec").getAsLong() >= begin) seconds += record.get("cost_time").getAsLong();
        }
        return seconds;
    }

    private static JsonObject drawOf(Store store, long uid, int day) {
        List<JsonObject> draws = store.where("reward_draws", "user_id", uid);
        for (JsonObject draw : draws) {
            if (draw.get("day").getAsInt() == day) return draw;
        }
        return null;
    }
}
