/*
 * Registers the account routes on a StubServer and answers them from its Store's "users",
 * "schools", "classes", "social_binds" and "follows" tables. Sign-in looks the user up by account
 * or by phone, compares the posted passwd case-insensitively with the stored MD5 hex (the record's
 * passwd_md5, else the MD5 of its plain password), and opens a session whose key is answered as
 * "xyy"; logout closes that session. When r.user() is null, the get_school_user_info and logout
 * routes answer code 4004, and the sex update answers API error 10104. userInfo and profile build
 * the reply objects from the stored user record.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Account endpoints. Framework posts (NetResult replies, the session key as form field "xyy"): school and
 * phone sign-in (password as MD5 hex, the new session key answered as "xyy"), the school account's info, the
 * public profile, bind info and counts (Account's refresh after sign-in), logout. Retrofit: the sex update (JSON body, BaseModel's 400 errors).
 */
public class AccountEndpoints implements Endpoints {
    static final int CODE_EMPTY_FIELD = 10201;
    static final int CODE_WRONG_PASSWORD = 10202;
    static final long CODE_NOT_SIGNED_IN = 10104;
    static final int CODE_SID_FAILURE = 4004;
    static final int CODE_NO_USER = 10205;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/school_login", r -> login(store, r, "account", r.param("account")));
        server.post("/sport/login", r -> login(store, r, "phone", r.param("phone")));
        server.post("/sport/get_school_user_info", r -> {
            JsonObject user = r.user();
            return user == null ? sidFailure() : Reply.ok(userInfo(store, user));
        });
        server.post("/sport/get_user_info", r -> {
            JsonArray info = new JsonArray();
            for (String id : r.param("user_ids", "").split(",")) {
                JsonObject user = store.find("users", "user_id", id.trim());
                if (user != null) info.add(profile(user));
            }
            JsonObject data = new JsonObject();
            data.add("info", info);
            return Reply.ok(data);
        });
        server.post("/bind/get_bind", r -> {
            JsonObject user = store.find("users", "user_id", r.param("user_id", ""));
            if (user == null) return Reply.fail(CODE_NO_USER, "用户不存在");
            JsonObject bind = new JsonObject();
            String phone = user.get("phone").getAsString();
            if (!phone.isEmpty()) bind.addProperty("phone_num", phone);
            JsonObject social = store.find("social_binds", "user_id", user.get("user_id").getAsLong());
            for (String k : new String[]{"qq_openid", "weixin_openid"}) {
                if (social != null && social.has(k)) bind.add(k, social.get(k));
            }
            return Reply.ok(bind);
        });
        server.post("/sport/get_user_num", r -> {
            // Follows are counted (PersonEndpoints); the store keeps no new followers, messages or posts: 0.
            String uid = r.param("user_id", "");
            if (store.find("users", "user_id", uid) == null) {
                return Reply.fail(CODE_NO_USER, "用户不存在");
            }
            JsonObject num = new JsonObject();
            for (String k : new String[]{"new_followed_num", "new_message_num", "dynamic_num"}) {
                num.addProperty(k, 0);
            }
            num.addProperty("follow_num", store.where("follows", "user_id", uid).size());
            num.addProperty("followed_num", store.where("follows", "follow_user_id", uid).size());
            return Reply.ok(num);
        });
        server.post("/sport/logout", r -> {
            if (r.user() == null) return sidFailure();
            store.closeSession(r.sid());
            return Reply.ok(null);
        });
        server.post("/api/v1/client/user/sex", r -> {
            JsonObject user = r.user();
            if (user == null) return notSignedIn();
            JsonObject body = r.json();
            long userId = body.has("user_id") ? body.get("user_id").getAsLong() : -1;
            int sex = body.has("sex") ? body.get("sex").getAsInt() : -1;
            if (userId != user.get("user_id").getAsLong()) return Reply.apiError(10203, "不能修改他人的信息");
            if (sex != 1 && sex != 2) return Reply.apiError(10204, "性别无效");
            user.addProperty("sex", sex);
            return Reply.json(userInfo(store, user).getAsJsonObject("user"));
        });
    }

    private static Reply login(Store store, Request r, String field, String name) {
        String passwd = r.param("passwd");
        if (name == null || name.isEmpty() || passwd == null || passwd.isEmpty()) {
            return Reply.fail(CODE_EMPTY_FIELD, "请输入账号和密码");
        }
        JsonObject user = store.find("users", field, name);
        // A user who registered or reset by phone has the MD5 the app sent ("passwd_md5").
        String stored = user == null ? null : user.has("passwd_md5") ? user.get("passwd_md5").getAsString()
                : md5(user.get("password").getAsString());
        if (stored == null || !stored.equalsIgnoreCase(passwd)) {
            return Reply.fail(CODE_WRONG_PASSWORD, "账号或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.get("user_id").getAsLong());
        data.addProperty("new_user", 0);
        data.addProperty("xyy", store.openSession(user.get("user_id").getAsLong()));
        data.addProperty("nick", user.get("nick").getAsString());
        return Reply.ok(data);
    }

    /** {"user": {...}, "audit": {...}, "org_role": {...}} from the user's record, school and classes. */
    static JsonObject userInfo(Store store, JsonObject user) {
        long uid = user.get("user_id").getAsLong();
        JsonObject u = new JsonObject();
        for (String k : new String[]{"user_id", "account", "user_name", "nick", "sex", "avatar_url"}) {
            u.add(k, user.get(k));
        }
        JsonObject audit = new JsonObject();
        audit.add("audit_status", user.get("audit_status"));
        audit.add("audit_org_id", user.get("audit_org_id"));
        JsonObject role = new JsonObject();
        role.add("role_type", user.get("role_type"));
        role.add("role_name", user.get("role_name"));
        role.add("org_id", user.get("org_id"));
        JsonObject school = store.find("schools", "org_id", user.get("org_id").getAsLong());
        role.addProperty("org_name", school == null ? "" : school.get("org_name").getAsString());
        JsonArray depNames = new JsonArray();
        for (JsonElement e : store.list("classes")) {
            JsonObject c = e.getAsJsonObject();
            String members = user.get("role_type").getAsInt() == 1 ? "student_ids" : "teacher_ids";
            if (c.has(members) && c.getAsJsonArray(members).contains(new JsonPrimitive(uid))) {
                depNames.add(c.get("class_name"));
            }
        }
        role.add("dep_names", depNames);
        JsonObject info = new JsonObject();
        info.add("user", u);
        info.add("audit", audit);
        info.add("org_role", role);
        return info;
    }

    /** The framework's public profile of a user (UserObject's fields). */
    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"user_id", "nick", "sex", "phone"}) {
            p.add(k, user.get(k));
        }
        for (String k : new String[]{"birthday", "weight", "height", "province", "city"}) {
            if (user.has(k)) p.add(k, user.get(k));
        }
        return p;
    }

    /** NetWork posts EventSidFailure on this code. */
    static Reply sidFailure() {
        return Reply.fail(CODE_SID_FAILURE, "登录已失效, 请重新登录");
    }

    private static Reply notSignedIn() {
        return Reply.apiError(CODE_NOT_SIGNED_IN, "登录已失效, 请重新登录");
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
