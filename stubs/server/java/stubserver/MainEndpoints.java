package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The app shell's endpoints. The "Mine" page (MineItemModel / IAppRequest): GET /api/v1/client/user/mine_items?org_id&role_type
 * answers {"items": {"top_items", "center_items", "bottom_items"}} from the seed's "mine_items": the records in
 * use, not deleted, whose supported_role_types lists the role, grouped by parent_key and ordered by index.
 * The main page's config query (ConfigInfoManager): GET /api/v1/client/config/info answers the seed's
 * "config_info" object.
 */
public class MainEndpoints implements Endpoints {
    static final String[] GROUPS = {"top_items", "center_items", "bottom_items"};

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.get("/api/v1/client/user/mine_items", r -> {
            String roleType = String.valueOf(r.longParam("role_type", 0));
            JsonObject items = new JsonObject();
            for (String group : GROUPS) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : store.where("mine_items", "parent_key", group)) {
                    boolean inUse = item.get("is_used").getAsInt() == 1 && item.get("is_deleted").getAsInt() == 0;
                    List<String> roles = Arrays.asList(item.get("supported_role_types").getAsString().split(","));
                    if (inUse && roles.contains(roleType)) found.add(item);
                }
                found.sort(Comparator.comparingInt(i -> i.get("index").getAsInt()));
                JsonArray list = new JsonArray();
                for (JsonElement e : found) list.add(e);
                items.add(group, list);
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            return Reply.json(reply);
        });
        server.get("/api/v1/client/config/info", r -> {
            JsonArray all = store.list("config_info");
            JsonObject config = new JsonObject();
            for (JsonElement e : all) {
                JsonObject entry = e.getAsJsonObject();
                config.add(entry.get("key").getAsString(), entry.get("value"));
            }
            return Reply.json(config);
        });
    }
}
