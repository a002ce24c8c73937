package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: path, query and form parameters (form-urlencoded bodies, as the framework's NetWork posts;
 * multipart fields, with their files apart), a JSON body (as Retrofit's @Body posts), headers, cookies, and the signed-in user.
 */
public final class Request {
    private final HttpExchange exchange;
    private final Store store;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> pathParams = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final String body;

    Request(HttpExchange exchange, Store store, String[] pattern, String[] path) throws IOException {
        this.exchange = exchange;
        this.store = store;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                pathParams.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A multipart/form-data body: its file parts are kept by name, its other fields become parameters. */
    private void parseMultipart(byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.lastIndexOf("filename=\"", split) >= 0) {
                files.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The bytes of a multipart file field, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null ? fallback : v;
    }

    /** A number parameter; fallback when absent or not a number. */
    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public String body() {
        return body;
    }

    /** The body as a JSON object (empty object when there is none). */
    public JsonObject json() {
        if (body.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * The session key the app sent: the framework posts it as "xyy"; Retrofit calls may send it as a "sid"
     * cookie, a "sid"/"xyy" header or a "sid" parameter.
     */
    public String sid() {
        String[] found = {param("xyy"), param("sid"), header("xyy"), header("sid"), cookie("sid")};
        for (String s : found) {
            if (s != null && !s.isEmpty()) return s;
        }
        return null;
    }

    /** The signed-in user (a "users" record of the store), or null when the session is unknown. */
    public JsonObject user() {
        return store.sessionUser(sid());
    }
}
