package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * The older sign-in and registration chain; framework posts with NetResult replies.
 * - Phone codes: POST /sport/send_phone_verify_code (phone) makes a six-digit code for each request, keeps it in
 *   "phone_codes" ({phone, code, ts, verified}) and prints it to the log (no SMS can be sent here);
 *   /sport/check_phone_verify_code (phone, verify_code) checks the phone's newest code (10 minutes) and marks the
 *   phone verified. A verified phone is good for one of the requests below that need it.
 * - /sport/get_phone_registerd (phone): {user_id} of the phone's user, else code 9.
 * - /sport/register (phone, passwd as MD5 hex, nick, sex; verified phone): a new user, signed in:
 *   {user_id, new_user: 1, xyy, nick}. /sport/query_phone_info (phone; verified): code sign-in, a new phone
 *   getting a new user (new_user 1). /sport/modify_phone_info (phone, nick, user_id; verified): the phone onto the
 *   signed-in user (code 2: another user's phone).
 * - /sport/modify_user_info (user_id): the profile (sex, nick, birthday, weight, height, province, city) of the
 *   signed-in user, or a password (passwd as MD5 hex) of the signed-in user or of the user whose phone is verified
 *   (reset). /sport/upload_head_web (multipart "logo_file") keeps the signed-in user's avatar, which
 *   GET /sport/get_head (user_id) serves.
 * - Coach sign-up: /sport/get_coach_flag (user_id): {is_coach}; /sport/get_coach_gym_info: {info: {host_flag,
 *   gym_info: {gym_id, gym_name}}} of the signed-in coach, code 2 without a gym; /sport/create_gym (gym_logo,
 *   gym_name): {gym_id}, the user its host; /sport/set_coach_info (avatar_url, coach_name, coach_age, gym_id, sex)
 *   makes the user a coach of the gym; /sport/get_coach_info (coach_id, 0 the signed-in user).
 */
public class AuthEndpoints implements Endpoints {
    static final int CODE_NO_PHONE_USER = 9;
    static final int CODE_PHONE_TAKEN = 2;
    static final int CODE_NO_GYM = 2;
    static final int CODE_BAD_PHONE = 10206;
    static final int CODE_WRONG_CODE = 10207;
    static final int CODE_NOT_VERIFIED = 10208;
    static final long CODE_LIFE_MS = 10 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/send_phone_verify_code", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) return Reply.fail(CODE_BAD_PHONE, "手机号格式不正确");
            store.list("phone_codes").remove(store.find("phone_codes", "phone", phone));
            JsonObject code = new JsonObject();
            code.addProperty("phone", phone);
            code.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            code.addProperty("ts", System.currentTimeMillis());
            code.addProperty("verified", false);
            store.add("phone_codes", null, code);
            System.out.println("[stubserver] phone code for " + phone + ": " + code.get("code").getAsString());
            return Reply.ok(null);
        });
        server.post("/sport/check_phone_verify_code", r -> {
            JsonObject code = store.find("phone_codes", "phone", r.param("phone", ""));
            if (code == null || System.currentTimeMillis() - code.get("ts").getAsLong() > CODE_LIFE_MS
                    || !code.get("code").getAsString().equals(r.param("verify_code"))) {
                return Reply.fail(CODE_WRONG_CODE, "验证码错误");
            }
            code.addProperty("verified", true);
            return Reply.ok(null);
        });
        server.post("/sport/get_phone_registerd", r -> {
            JsonObject user = phoneUser(store, r.param("phone", ""));
            if (user == null) return Reply.fail(CODE_NO_PHONE_USER, "用户不存在");
            JsonObject data = new JsonObject();
            data.add("user_id", user.get("user_id"));
            return Reply.ok(data);
        });
        server.post("/sport/register", r -> {
            String phone = r.param("phone", "");
            if (phoneUser(store, phone) != null) return Reply.fail(CODE_PHONE_TAKEN, "该手机号已注册");
            if (!useVerified(store, phone)) return Reply.fail(CODE_NOT_VERIFIED, "请先验证手机号");
            JsonObject user = newUser(store, phone, r.param("nick", ""));
            user.addProperty("sex", (int) r.longParam("sex", 0));
            user.addProperty("passwd_md5", r.param("passwd", ""));
            return Reply.ok(signIn(store, user, 1));
        });
        server.post("/sport/query_phone_info", r -> {
            String phone = r.param("phone", "");
            if (!useVerified(store, phone)) return Reply.fail(CODE_NOT_VERIFIED, "请先验证手机号");
            JsonObject user = phoneUser(store, phone);
            return user != null ? Reply.ok(signIn(store, user, 0)) : Reply.ok(signIn(store, newUser(store, phone, ""), 1));
        });
        server.post("/sport/modify_phone_info", r -> {
            JsonObject user = r.user();
            if (user == null || !user.get("user_id").getAsString().equals(r.param("user_id"))) {
                return AccountEndpoints.sidFailure();
            }
            String phone = r.param("phone", "");
            JsonObject owner = phoneUser(store, phone);
            if (owner != null && owner != user) return Reply.fail(CODE_PHONE_TAKEN, "该手机号已被其他账号使用");
            if (!useVerified(store, phone)) return Reply.fail(CODE_NOT_VERIFIED, "请先验证手机号");
            user.addProperty("phone", phone);
            return Reply.ok(null);
        });
        server.post("/sport/modify_user_info", r -> {
            JsonObject user = store.find("users", "user_id", r.param("user_id", ""));
            if (user == null) return Reply.fail(AccountEndpoints.CODE_NO_USER, "用户不存在");
            String passwd = r.param("passwd");
            boolean own = user == r.user();
            if (passwd != null) {
                if (!own && !useVerified(store, user.get("phone").getAsString())) return AccountEndpoints.sidFailure();
                user.addProperty("passwd_md5", passwd);
                return Reply.ok(null);
            }
            if (!own) return AccountEndpoints.sidFailure();
            for (String k : new String[]{"nick", "province", "city"}) {
                if (r.param(k) != null) user.addProperty(k, r.param(k));
            }
            for (String k : new String[]{"sex", "birthday", "weight", "height"}) {
                if (r.param(k) != null) user.addProperty(k, r.longParam(k, 0));
            }
            return Reply.ok(null);
        });
        server.post("/sport/upload_head_web", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            byte[] data = r.file("logo_file");
            if (data == null) return Reply.fail(AccountEndpoints.CODE_EMPTY_FIELD, "没有文件");
            user.addProperty("avatar_data", Base64.getEncoder().encodeToString(data));
            return Reply.ok(null);
        });
        server.get("/sport/get_head", r -> {
            JsonObject user = store.find("users", "user_id", r.param("user_id", ""));
            if (user == null || !user.has("avatar_data")) return Reply.status(404, "no avatar");
            return Reply.file(Base64.getDecoder().decode(user.get("avatar_data").getAsString()), "image/jpeg");
        });
        server.post("/sport/get_coach_flag", r -> {
            JsonObject user = store.find("users", "user_id", r.param("user_id", ""));
            if (user == null) return Reply.fail(AccountEndpoints.CODE_NO_USER, "用户不存在");
            JsonObject data = new JsonObject();
            data.addProperty("is_coach", user.has("coach_gym_id") ? 1 : 0);
            return Reply.ok(data);
        });
        server.post("/sport/get_coach_gym_info", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            JsonObject gym = user.has("coach_gym_id") ? store.find("gyms", "gym_id", user.get("coach_gym_id").getAsLong()) : null;
            if (gym == null) return Reply.fail(CODE_NO_GYM, "还没有健身房");
            JsonObject gymInfo = new JsonObject();
            gymInfo.add("gym_id", gym.get("gym_id"));
            gymInfo.add("gym_name", gym.get("gym_name"));
            JsonObject info = new JsonObject();
            info.addProperty("host_flag", gym.get("host_id").equals(user.get("user_id")) ? 1 : 0);
            info.add("gym_info", gymInfo);
            JsonObject data = new JsonObject();
            data.add("info", info);
            return Reply.ok(data);
        });
        server.post("/sport/create_gym", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            if (r.param("gym_name", "").isEmpty()) return Reply.fail(AccountEndpoints.CODE_EMPTY_FIELD, "请输入健身房名称");
            JsonObject gym = new JsonObject();
            gym.addProperty("gym_name", r.param("gym_name"));
            gym.addProperty("gym_logo", r.param("gym_logo", ""));
            gym.add("host_id", user.get("user_id"));
            store.add("gyms", "gym_id", gym);
            JsonObject data = new JsonObject();
            data.add("gym_id", gym.get("gym_id"));
            return Reply.ok(data);
        });
        server.post("/sport/set_coach_info", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            if (store.find("gyms", "gym_id", r.param("gym_id", "")) == null) return Reply.fail(CODE_NO_GYM, "健身房不存在");
            user.addProperty("coach_gym_id", r.longParam("gym_id", 0));
            user.addProperty("coach_name", r.param("coach_name", ""));
            user.addProperty("coach_age", r.longParam("coach_age", 0));
            user.addProperty("coach_avatar", r.param("avatar_url", ""));
            user.addProperty("sex", r.longParam("sex", 0));
            return Reply.ok(null);
        });
        server.post("/sport/get_coach_info", r -> {
            JsonObject coach = r.longParam("coach_id", 0) == 0 ? r.user()
                    : store.find("users", "user_id", r.param("coach_id"));
            if (coach == null || !coach.has("coach_gym_id")) return Reply.fail(AccountEndpoints.CODE_NO_USER, "教练不存在");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"coach_name", "coach_age", "coach_avatar", "coach_gym_id", "sex"}) {
                data.add(k, coach.get(k));
            }
            return Reply.ok(data);
        });
    }

    private static JsonObject phoneUser(Store store, String phone) {
        return phone.isEmpty() ? null : store.find("users", "phone", phone);
    }

    /** Whether the phone's code is verified; a verified code is used up here. */
    static boolean useVerified(Store store, String phone) {
        JsonObject code = store.find("phone_codes", "phone", phone);
        if (code == null || !code.get("verified").getAsBoolean()) return false;
        store.remove("phone_codes", code);
        return true;
    }

    /** A user of the older app: no school account or role. */
    private static JsonObject newUser(Store store, String phone, String nick) {
        JsonObject user = new JsonObject();
        user.addProperty("account", "");
        user.addProperty("phone", phone);
        user.addProperty("user_name", "");
        user.addProperty("nick", nick);
        user.addProperty("sex", 0);
        user.addProperty("avatar_url", "");
        user.addProperty("role_type", 0);
        user.addProperty("role_name", "");
        user.addProperty("org_id", 0);
        user.addProperty("audit_org_id", 0);
        user.addProperty("audit_status", 0);
        return store.add("users", "user_id", user);
    }

    private static JsonObject signIn(Store store, JsonObject user, int newUser) {
        JsonObject data = new JsonObject();
        data.add("user_id", user.get("user_id"));
        data.addProperty("new_user", newUser);
        data.addProperty("xyy", store.openSession(user.get("user_id").getAsLong()));
        data.add("nick", user.get("nick"));
        return data;
    }
}
