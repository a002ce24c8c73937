package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The older person screens; framework posts with NetResult replies, the session key as "xyy".
 * - POST /sport/user_follow by oper_type, for the signed-in user ("follows": {user_id, follow_user_id}):
 *   add_follow / cancel_follow (follow_user_id); check_follow (user_id, follow_user_id): {status}, 0 unless user_id
 *   follows follow_user_id (the person screen reads any other value as following), then 1, or 3 when followed back;
 *   get_follow / get_followed (got_user_id, else the signed-in user; begin_cnt, end_cnt): {cnt, infos}, the users
 *   that one follows / that follow them; get_follow_status (user_ids "a,b"): {cnt, infos}. Each info is
 *   {user_id, nick, sign, status}, status the signed-in user's relation: 1 follows them, 2 followed by them, 3 both.
 * - /sport/search_user (query, begin_cnt, end_cnt): {exact_user_ids: the user with that id, fuzzy_user_ids: users
 *   whose nick holds the query}.
 * - /bind/new_bind (user_id, phone_num; the phone's code verified): the phone onto the signed-in user;
 *   /bind/unbind_qqwx (user_id, oper_type unbind_qq / unbind_wx) drops a "social_binds" open id;
 *   /sport/bind/check_bind (user_id_a, user_id_b; the app posts NetConfig.apiBindUrl(), ".../sport//bind/", whose
 *   slashes this server merges): code 0 when b is another user than a (the phone that signed in as b is another
 *   account's), else a failure saying why.
 * - /yd_online_gym/get_gray_room (user_id, other_user_id): {room_id}, one room per pair of users.
 * - /yd_online_gym/get_trtc_sign (user_id): {sign}, the signed-in user's room signature (HMAC-SHA256 of the user id
 *   and the time with this server's key, for the room stand-in).
 */
public class PersonEndpoints implements Endpoints {
    static final int CODE_BAD_REQUEST = 10301;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/user_follow", r -> {
            JsonObject me = r.user();
            if (me == null) return AccountEndpoints.sidFailure();
            long myId = me.get("user_id").getAsLong();
            String oper = r.param("oper_type", "");
            if (oper.equals("add_follow") || oper.equals("cancel_follow")) {
                JsonObject other = store.find("users", "user_id", r.param("follow_user_id", ""));
                if (other == null) return Reply.fail(AccountEndpoints.CODE_NO_USER, "用户不存在");
                long otherId = other.get("user_id").getAsLong();
                if (otherId == myId) return Reply.fail(CODE_BAD_REQUEST, "不能关注自己");
                JsonObject follow = follow(store, myId, otherId);
                if (oper.equals("cancel_follow")) {
                    store.remove("follows", follow);
                } else if (follow == null) {
                    follow = new JsonObject();
                    follow.addProperty("user_id", myId);
                    follow.addProperty("follow_user_id", otherId);
                    store.add("follows", null, follow);
                }
                return Reply.ok(null);
            }
            if (oper.equals("check_follow")) {
                int status = status(store, r.longParam("user_id", myId), r.longParam("follow_user_id", 0));
                JsonObject data = new JsonObject();
                data.addProperty("status", (status & 1) != 0 ? status : 0);
                return Reply.ok(data);
            }
            List<JsonObject> users = new ArrayList<>();
            if (oper.equals("get_follow") || oper.equals("get_followed")) {
                boolean following = oper.equals("get_follow");
                String of = String.valueOf(r.longParam("got_user_id", myId));
                for (JsonObject f : store.where("follows", following ? "user_id" : "follow_user_id", of)) {
                    users.add(store.find("users", "user_id", f.get(following ? "follow_user_id" : "user_id").getAsLong()));
                }
                int begin = (int) Math.min(r.longParam("begin_cnt", 0), users.size());
                int end = (int) Math.max(begin, Math.min(r.longParam("end_cnt", users.size()), users.size()));
                return Reply.ok(followList(store, myId, users.size(), users.subList(begin, end)));
            }
            if (oper.equals("get_follow_status")) {
                for (String id : r.param("user_ids", "").split(",")) {
                    JsonObject user = store.find("users", "user_id", id.trim());
                    if (user != null) users.add(user);
                }
                return Reply.ok(followList(store, myId, users.size(), users));
            }
            return Reply.fail(CODE_BAD_REQUEST, "未知操作");
        });
        server.post("/sport/search_user", r -> {
            String query = r.param("query", "").trim();
            JsonArray exact = new JsonArray();
            List<Long> fuzzy = new ArrayList<>();
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (query.isEmpty()) continue;
                if (user.get("user_id").getAsString().equals(query)) {
                    exact.add(user.get("user_id"));
                } else if (user.get("nick").getAsString().toLowerCase().contains(query.toLowerCase())) {
                    fuzzy.add(user.get("user_id").getAsLong());
                }
            }
            int begin = (int) Math.min(r.longParam("begin_cnt", 0), fuzzy.size());
            int end = (int) Math.max(begin, Math.min(r.longParam("end_cnt", fuzzy.size()), fuzzy.size()));
            JsonArray fuzzyIds = new JsonArray();
            fuzzy.subList(begin, end).forEach(fuzzyIds::add);
            JsonObject data = new JsonObject();
            data.add("exact_user_ids", begin == 0 ? exact : new JsonArray());
            data.add("fuzzy_user_ids", fuzzyIds);
            return Reply.ok(data);
        });
        server.post("/bind/new_bind", r -> {
            JsonObject me = r.user();
            if (me == null || !me.get("user_id").getAsString().equals(r.param("user_id"))) {
                return AccountEndpoints.sidFailure();
            }
            String phone = r.param("phone_num", "");
            JsonObject owner = phone.isEmpty() ? null : store.find("users", "phone", phone);
            if (owner != null && owner != me) return Reply.fail(AuthEndpoints.CODE_PHONE_TAKEN, "该手机号已被其他账号使用");
            if (!AuthEndpoints.useVerified(store, phone)) return Reply.fail(AuthEndpoints.CODE_NOT_VERIFIED, "请先验证手机号");
            me.addProperty("phone", phone);
            return Reply.ok(null);
        });
        server.post("/sport/bind/check_bind", r -> {
            JsonObject a = store.find("users", "user_id", r.param("user_id_a", ""));
            JsonObject b = store.find("users", "user_id", r.param("user_id_b", ""));
            if (a == null || b == null) return Reply.fail(AccountEndpoints.CODE_NO_USER, "用户不存在");
            if (a == b) return Reply.fail(CODE_BAD_REQUEST, "该手机号已是当前账号的");
            return Reply.ok(null);
        });
        server.post("/bind/unbind_qqwx", r -> {
            JsonObject me = r.user();
            if (me == null || !me.get("user_id").getAsString().equals(r.param("user_id"))) {
                return AccountEndpoints.sidFailure();
            }
            String field = "unbind_qq".equals(r.param("oper_type")) ? "qq_openid"
                    : "unbind_wx".equals(r.param("oper_type")) ? "weixin_openid" : null;
            JsonObject binds = store.find("social_binds", "user_id", me.get("user_id").getAsLong());
            if (field == null || binds == null || !binds.has(field)) return Reply.fail(CODE_BAD_REQUEST, "未绑定");
            binds.remove(field);
            return Reply.ok(null);
        });
        byte[] signKey = new byte[32];
        new java.security.SecureRandom().nextBytes(signKey);
        server.post("/yd_online_gym/get_trtc_sign", r -> {
            JsonObject me = r.user();
            if (me == null) return AccountEndpoints.sidFailure();
            String signed = me.get("user_id").getAsString() + ":" + System.currentTimeMillis() / 1000;
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec(signKey, "HmacSHA256"));
                JsonObject data = new JsonObject();
                data.addProperty("sign", signed + ":" + java.util.Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes())));
                return Reply.ok(data);
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
        server.post("/yd_online_gym/get_gray_room", r -> {
            JsonObject me = r.user();
            if (me == null) return AccountEndpoints.sidFailure();
            JsonObject other = store.find("users", "user_id", r.param("other_user_id", "").trim());
            if (other == null || other == me) return Reply.fail(AccountEndpoints.CODE_NO_USER, "用户不存在");
            long a = Math.min(me.get("user_id").getAsLong(), other.get("user_id").getAsLong());
            long b = Math.max(me.get("user_id").getAsLong(), other.get("user_id").getAsLong());
            JsonObject room = null;
            for (JsonObject g : store.where("gray_rooms", "user_a", a)) {
                if (g.get("user_b").getAsLong() == b) room = g;
            }
            if (room == null) {
                room = new JsonObject();
                room.addProperty("user_a", a);
                room.addProperty("user_b", b);
                store.add("gray_rooms", "room_id", room);
            }
            JsonObject data = new JsonObject();
            data.add("room_id", room.get("room_id"));
            return Reply.ok(data);
        });
    }

    static JsonObject follow(Store store, long userId, long followUserId) {
        for (JsonObject f : store.where("follows", "user_id", userId)) {
            if (f.get("follow_user_id").getAsLong() == followUserId) return f;
        }
        return null;
    }

    static int status(Store store, long me, long other) {
        return (follow(store, me, other) != null ? 1 : 0) | (follow(store, other, me) != null ? 2 : 0);
    }

    private static JsonObject followList(Store store, long me, int cnt, List<JsonObject> users) {
        JsonArray infos = new JsonArray();
        for (JsonObject user : users) {
            JsonObject info = new JsonObject();
            info.add("user_id", user.get("user_id"));
            info.add("nick", user.get("nick"));
            info.addProperty("sign", user.has("signature") ? user.get("signature").getAsString() : "");
            info.addProperty("status", status(store, me, user.get("user_id").getAsLong()));
            infos.add(info);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cnt", cnt);
        data.add("infos", infos);
        return data;
    }
}
