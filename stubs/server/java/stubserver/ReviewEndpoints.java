package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Map;

/**
 * Record review and share: files, watermark templates and dynamics.
 * - POST /sport/upload_file (multipart "file" + "type"): stores the file in "files" ({file_id, name, type,
 *   data: base64}) and answers {url} where GET /files/{name} serves it; POST /sport/get_qiniu_url (filename)
 *   answers {orig_url, thumb_url} of a stored file.
 * - POST /shuiyin/get_shuiyin_mask (update_ts): {update_ts, masks}: the seed's "water_masks" templates (their
 *   "preview"/"mask_file" paths made into this server's URLs) and the newest template's update_ts.
 * - POST /sport/dynamic/publish_dynamic (content, photo_url): stores a dynamic of the signed-in user in
 *   "dynamics" ({dynamic_id, user_id, content, photos, ts}) and answers {dynamic_id, url}.
 */
public class ReviewEndpoints implements Endpoints {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/upload_file", r -> {
            byte[] data = r.file("file");
            if (data == null) return Reply.fail(AccountEndpoints.CODE_EMPTY_FIELD, "没有文件");
            JsonObject file = new JsonObject();
            file.addProperty("type", r.param("type", ""));
            file.addProperty("data", Base64.getEncoder().encodeToString(data));
            store.add("files", "file_id", file);
            file.addProperty("name", file.get("file_id").getAsString() + ".jpg");
            JsonObject reply = new JsonObject();
            reply.addProperty("url", base(r) + "/files/" + file.get("name").getAsString());
            return Reply.ok(reply);
        });
        server.get("/files/{name}", r -> {
            JsonObject file = store.find("files", "name", r.pathParam("name"));
            if (file == null) return Reply.status(404, "no file " + r.pathParam("name"));
            String name = file.get("name").getAsString();
            return Reply.file(Base64.getDecoder().decode(file.get("data").getAsString()),
                    name.endsWith(".png") ? "image/png" : "image/jpeg");
        });
        server.post("/sport/get_qiniu_url", r -> {
            String name = r.param("filename", "");
            if (store.find("files", "name", name) == null) return Reply.fail(AccountEndpoints.CODE_EMPTY_FIELD, "文件不存在");
            JsonObject reply = new JsonObject();
            reply.addProperty("orig_url", base(r) + "/files/" + name);
            reply.addProperty("thumb_url", base(r) + "/files/" + name);
            return Reply.ok(reply);
        });
        server.post("/shuiyin/get_shuiyin_mask", r -> {
            JsonArray masks = new JsonArray();
            long updateTs = 0;
            for (JsonElement e : store.list("water_masks")) {
                JsonObject mask = e.getAsJsonObject().deepCopy();
                updateTs = Math.max(updateTs, mask.remove("update_ts").getAsLong());
                withUrls(mask, base(r));
                masks.add(mask);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("update_ts", updateTs);
            reply.add("masks", masks);
            return Reply.ok(reply);
        });
        server.post("/sport/dynamic/publish_dynamic", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            String photo = r.param("photo_url");
            if (r.param("content", "").isEmpty() && photo == null) {
                return Reply.fail(AccountEndpoints.CODE_EMPTY_FIELD, "内容不能为空");
            }
            JsonObject dynamic = new JsonObject();
            dynamic.add("user_id", user.get("user_id"));
            dynamic.addProperty("content", r.param("content", ""));
            JsonArray photos = new JsonArray();
            if (photo != null) photos.add(photo);
            dynamic.add("photos", photos);
            dynamic.addProperty("ts", System.currentTimeMillis() / 1000);
            store.add("dynamics", "dynamic_id", dynamic);
            JsonObject reply = new JsonObject();
            reply.add("dynamic_id", dynamic.get("dynamic_id"));
            reply.addProperty("url", base(r) + "/dynamic/" + dynamic.get("dynamic_id").getAsString());
            return Reply.ok(reply);
        });
    }

    /** This server's address as the app reached it. */
    private static String base(Request r) {
        return "http://" + r.header("Host");
    }

    /** Makes the "preview" and "mask_file" paths ("/files/...") of a template and its items into URLs. */
    private static void withUrls(JsonElement element, String base) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) withUrls(e, base);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("preview") || entry.getKey().equals("mask_file")) {
                    entry.setValue(new JsonPrimitive(base + entry.getValue().getAsString()));
                } else {
                    withUrls(entry.getValue(), base);
                }
            }
        }
    }
}
