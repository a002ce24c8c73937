package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's in-memory data: named collections of JSON records ("schools", "users", "classes", ...) as the
 * seed file holds them, plus the open sessions. Handlers run one at a time on it (StubServer locks it).
 */
public final class Store {
    /** Set -Dstubserver.seed=path to read another seed file. */
    public static final String SEED_PROPERTY = "stubserver.seed";

    private final JsonObject data;
    private final Map<String, Long> sessions = new HashMap<>();

    public Store(JsonObject data) {
        this.data = data;
        // the sessions the QQ sign-in service (not rebuilt) has issued; its callback hands one to the app
        for (JsonElement e : list("qq_sessions")) {
            JsonObject issued = e.getAsJsonObject();
            sessions.put(issued.get("sid").getAsString(), issued.get("user_id").getAsLong());
        }
    }

    /** A store holding a fresh copy of stubs/server/seed.json (found from the working directory upwards). */
    public static Store seeded() throws IOException {
        return new Store(JsonParser.parseString(Files.readString(seedFile(), StandardCharsets.UTF_8))
                .getAsJsonObject());
    }

    static Path seedFile() throws IOException {
        String given = System.getProperty(SEED_PROPERTY);
        if (given != null) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) return p;
        }
        throw new IOException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
    }

    /** A collection (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The records of a collection whose field equals value (compared as text, so 7 matches "7"). */
    public List<JsonObject> where(String name, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The first record whose field equals value, or null. */
    public JsonObject find(String name, String field, Object value) {
        List<JsonObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it idField = highest present + 1 when it has none; returns the record. */
    public JsonObject add(String name, String idField, JsonObject record) {
        if (idField != null && !record.has(idField)) {
            long max = 0;
            for (JsonElement e : list(name)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(idField)) max = Math.max(max, o.get(idField).getAsLong());
            }
            record.addProperty(idField, max + 1);
        }
        list(name).add(record);
        return record;
    }

    public boolean remove(String name, JsonObject record) {
        return list(name).remove(record);
    }

    /** Opens a session for a user and returns its key (the app's sid / xyy). */
    public String openSession(long userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    public void closeSession(String sid) {
        if (sid != null) sessions.remove(sid);
    }

    /** The "users" record of a session, or null. */
    public JsonObject sessionUser(String sid) {
        Long uid = sid == null ? null : sessions.get(sid);
        return uid == null ? null : find("users", "user_id", uid);
    }
}
