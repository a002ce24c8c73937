package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** An HTTP reply. The two reply shapes the app parses are built here. */
public final class Reply {
    static final Gson GSON = new Gson();

    final int status;
    final String body;
    final String contentType;
    final byte[] bytes;

    private Reply(int status, String body, String contentType) {
        this(status, body, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String body, String contentType, byte[] bytes) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** A file's bytes with HTTP 200 (an uploaded picture, a watermark image, course media). */
    public static Reply file(byte[] data, String contentType) {
        return new Reply(200, "", contentType, data);
    }

    /** Any JSON (or an object Gson turns into JSON) with HTTP 200: what the Retrofit interfaces read as their bean. */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        String body = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
        return new Reply(status, body, "application/json; charset=utf-8");
    }

    /**
     * A Retrofit call's failure: HTTP 400 with {"code", "message"}, which BaseModel's ydSubscribe parses
     * into its Error and hands to the fail callback.
     */
    public static Reply apiError(long code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(400, o);
    }

    /** The framework's NetResult reply (NetWork/UserNetImp/Account): {"code": 0, "msg": "", "data": data}. */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data == null ? new JsonObject()
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return json(200, o);
    }

    /** The framework's NetResult failure: {"code": code, "msg": msg}, HTTP 200. */
    public static Reply fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return json(200, o);
    }

    /** A bare HTTP status with a text body (unknown route, server fault). */
    public static Reply status(int status, String text) {
        return new Reply(status, text, "text/plain; charset=utf-8");
    }
}
