package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The message center (MessageCenterList, a framework post with the session key "xyy"):
 * POST /msg_center/get_user_message (ts in seconds; direct 0: older than ts, direct 1: newer than ts) answers
 * {"msgs": [...]}: the signed-in user's seeded "messages", newest first, at most PAGE_SIZE a page.
 */
public class MessageEndpoints implements Endpoints {
    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/msg_center/get_user_message", r -> {
            JsonObject user = r.user();
            if (user == null) return Reply.fail(AccountEndpoints.CODE_SID_FAILURE, "登录已失效, 请重新登录");
            long ts = r.longParam("ts", 0);
            boolean newer = r.longParam("direct", 0) == 1;
            List<JsonObject> found = store.where("messages", "user_id", user.get("user_id").getAsLong());
            found.removeIf(m -> newer ? m.get("ts").getAsLong() <= ts : m.get("ts").getAsLong() >= ts);
            found.sort(Comparator.comparingLong((JsonObject m) -> m.get("ts").getAsLong()).reversed());
            JsonArray msgs = new JsonArray();
            for (JsonObject m : found.subList(0, Math.min(PAGE_SIZE, found.size()))) msgs.add(m);
            JsonObject data = new JsonObject();
            data.add("msgs", msgs);
            return Reply.ok(data);
        });
    }
}
