package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * What the coach's training screen calls beside the coach endpoints. The app's event reports
 * (POST /sport/report: cmd and its fields, e.g. event_priority's "values") are kept in "reports", in order. The
 * face service's token (POST /ai_face_examination/baidu_ai_face_get_token) is a new opaque token each time: the
 * face service itself is not here.
 */
public class TrainingEndpoints implements Endpoints {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/report", r -> {
            JsonObject report = new JsonObject();
            for (Map.Entry<String, String> param : r.params().entrySet()) {
                report.addProperty(param.getKey(), param.getValue());
            }
            store.add("reports", "report_id", report);
            return Reply.ok(new JsonObject());
        });
        server.post("/ai_face_examination/baidu_ai_face_get_token", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("access_token", UUID.randomUUID().toString());
            data.addProperty("expires_in", 30 * 24 * 3600);
            return Reply.ok(data);
        });
    }
}
