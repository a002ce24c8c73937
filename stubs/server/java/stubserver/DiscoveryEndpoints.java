package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The older discovery screens; framework posts with NetResult replies. A topic and a dynamic are one
 * kind of record, "dynamics" ({dynamic_id, user_id, content, photos, ts}; topics add topic_type "topic" and a
 * title), and the app names it by topic_id = dynamic_id. Likes are "topic_likes" {topic_id, user_id}, comments
 * "discussions" {discuss_id, topic_id, parent_discuss_id, user_id, content, ts}, places "user_locations" {user_id,
 * city, lat, lng}, training "training_times" {user_id, days_ago, cost_time (s)}. A seeded path "/files/..." is a
 * URL of this server.
 * - /sport/fitapp_get_dynamic_info (oper_type all | same_city (the signed-in user's city) | topic | my
 *   (other_user_id) | topic_ids (one id); offset): {num, has_more, offset, infos}, newest first, 10 a page.
 * - /sport/fitapp_get_discussion_info_v2 (topic_id, offset): the comments, each followed by its replies, 20 a page.
 * - /sport/fitapp_get_nearby_user (oper_type part: the 5 nearest, all: 10 a page; offset): the users with a place
 *   but the signed-in one, nearest first, with distance_float (m) and follow_status (1 followed, 2 follows, 3 both).
 * - /sport/fitapp_get_user_top (oper_type week | month, offset): the signed-in user and those they follow, by
 *   their training seconds (cost_time) since Monday / the 1st, most first, 20 a page; user_info: the user's own.
 * - /sport/fitapp_operate_topic (topic_id, oper_type like | cancel_like | delete (the author's) | report,
 *   report_type); /sport/fitapp_get_like_users (topic_id, offset; oper_type part: 8, all: the rest):
 *   {user_num, has_more, offset, infos}; /sport/fitapp_publish_discussion (topic_id, content, parent_discuss_id):
 *   {discuss_id}; /sport/fitapp_operate_discussion (discuss_id, oper_type delete (the author's) | report).
 * - /sport/fitapp_get_topic_detail (topic_id): {share_url, topic: {title, is_like, contents: [{text}] (a
 *   paragraph a line), images: [{url}]}}; /sport/fitapp_get_banner (loc): {banner}, the seed's
 *   "discovery_banners" of that loc.
 */
public class DiscoveryEndpoints implements Endpoints {
    static final int CODE_NOT_FOUND = 10401;
    static final int CODE_NOT_YOURS = 10402;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sport/fitapp_get_dynamic_info", r -> {
            long me = me(r);
            String oper = r.param("oper_type", "all");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("dynamics")) {
                JsonObject d = e.getAsJsonObject();
                boolean topic = d.has("topic_type") && d.get("topic_type").getAsString().equals("topic");
                long author = d.get("user_id").getAsLong();
                boolean take;
                switch (oper) {
                    case "topic_ids": take = d.get("dynamic_id").getAsString().equals(r.param("topic_ids")); break;
                    case "topic": take = topic; break;
                    case "my": take = !topic && author == r.longParam("other_user_id", me); break;
                    case "same_city": take = !topic && city(store, author) != null && city(store, author).equals(city(store, me)); break;
                    default: take = !topic;
                }
                if (take) found.add(d);
            }
            found.sort(Comparator.comparingLong((JsonObject d) -> d.get("ts").getAsLong()).reversed());
            JsonArray infos = new JsonArray();
            int offset = (int) r.longParam("offset", 0);
            for (JsonObject d : page(found, offset, 10)) infos.add(dynamic(store, r, d, me));
            return Reply.ok(paged(infos, found.size(), offset));
        });
        server.post("/sport/fitapp_get_discussion_info_v2", r -> {
            List<JsonObject> all = store.where("discussions", "topic_id", r.param("topic_id", ""));
            all.sort(Comparator.comparingLong((JsonObject d) -> root(store, d)).thenComparingLong(d -> d.get("discuss_id").getAsLong()));
            JsonArray infos = new JsonArray();
            int offset = (int) r.longParam("offset", 0);
            for (JsonObject d : page(all, offset, 20)) {
                JsonObject info = d.deepCopy();
                info.add("nick", store.find("users", "user_id", d.get("user_id")).get("nick"));
                info.addProperty("desc_interval", interval(d.get("ts").getAsLong()));
                infos.add(info);
            }
            return Reply.ok(paged(infos, all.size(), offset));
        });
        server.post("/sport/fitapp_get_nearby_user", r -> {
            long me = me(r);
            JsonObject mine = store.find("user_locations", "user_id", me);
            if (mine == null) return Reply.ok(paged(new JsonArray(), 0, 0));
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : store.list("user_locations")) {
                JsonObject place = e.getAsJsonObject();
                if (place.get("user_id").getAsLong() == me) continue;
                JsonObject user = store.find("users", "user_id", place.get("user_id"));
                JsonObject info = new JsonObject();
                info.add("user_id", user.get("user_id"));
                info.add("nick", user.get("nick"));
                info.addProperty("distance_float", distance(mine, place));
                info.addProperty("follow_status", PersonEndpoints.status(store, me, user.get("user_id").getAsLong()));
                info.add("image_url", new JsonArray());
                near.add(info);
            }
            near.sort(Comparator.comparingInt(i -> i.get("distance_float").getAsInt()));
            boolean part = r.param("oper_type", "all").equals("part");
            int offset = part ? 0 : (int) r.longParam("offset", 0);
            JsonArray infos = new JsonArray();
            for (JsonObject info : page(near, offset, part ? 5 : 10)) infos.add(info);
            return Reply.ok(paged(infos, part ? infos.size() : near.size(), offset));
        });
        server.post("/sport/fitapp_get_user_top", r -> {
            long me = me(r);
            LocalDate today = LocalDate.now();
            LocalDate from = r.param("oper_type", "week").equals("month") ? today.withDayOfMonth(1) : today.with(DayOfWeek.MONDAY);
            List<Long> ids = new ArrayList<>();
            ids.add(me);
            for (JsonObject f : store.where("follows", "user_id", me)) ids.add(f.get("follow_user_id").getAsLong());
            List<JsonObject> ranked = new ArrayList<>();
            for (long id : ids) {
                int seconds = 0;
                for (JsonObject t : store.where("training_times", "user_id", id)) {
                    if (!today.minusDays(t.get("days_ago").getAsLong()).isBefore(from)) seconds += t.get("cost_time").getAsInt();
                }
                JsonObject user = store.find("users", "user_id", id);
                if (seconds == 0 || user == null) continue;
                JsonObject info = new JsonObject();
                info.addProperty("user_id", id);
                info.add("nick", user.get("nick"));
                info.addProperty("cost_time", seconds);
                ranked.add(info);
            }
            ranked.sort(Comparator.comparingInt((JsonObject i) -> i.get("cost_time").getAsInt()).reversed());
            JsonArray self = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).addProperty("rank", i + 1);
                if (ranked.get(i).get("user_id").getAsLong() == me) self.add(ranked.get(i));
            }
            int offset = (int) r.longParam("offset", 0);
            JsonArray infos = new JsonArray();
            for (JsonObject info : page(ranked, offset, 20)) infos.add(info);
            JsonObject data = paged(infos, ranked.size(), offset);
            data.add("user_info", self);
            return Reply.ok(data);
        });
        server.post("/sport/fitapp_operate_topic", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            JsonObject topic = store.find("dynamics", "dynamic_id", r.param("topic_id", ""));
            if (topic == null) return Reply.fail(CODE_NOT_FOUND, "该动态已不存在");
            String oper = r.param("oper_type", "");
            JsonObject like = like(store, topic, user);
            if (oper.equals("like") && like == null) {
                like = new JsonObject();
                like.add("topic_id", topic.get("dynamic_id"));
                like.add("user_id", user.get("user_id"));
                store.add("topic_likes", null, like);
            } else if (oper.equals("cancel_like") && like != null) {
                store.remove("topic_likes", like);
            } else if (oper.equals("delete")) {
                if (!topic.get("user_id").equals(user.get("user_id"))) return Reply.fail(CODE_NOT_YOURS, "只能删除自己的动态");
                store.remove("dynamics", topic);
            } else if (oper.equals("report")) {
                report(store, r, user);
            }
            return Reply.ok(null);
        });
        server.post("/sport/fitapp_get_like_users", r -> {
            List<JsonObject> likes = store.where("topic_likes", "topic_id", r.param("topic_id", ""));
            int offset = (int) r.longParam("offset", 0);
            List<JsonObject> shown = page(likes, offset, r.param("oper_type", "all").equals("part") ? 8 : likes.size());
            JsonArray infos = new JsonArray();
            for (JsonObject like : shown) {
                JsonObject info = new JsonObject();
                info.add("user_id", like.get("user_id"));
                info.add("nick", store.find("users", "user_id", like.get("user_id")).get("nick"));
                infos.add(info);
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_num", likes.size());
            data.addProperty("has_more", offset + shown.size() < likes.size());
            data.addProperty("offset", offset + shown.size());
            data.add("infos", infos);
            return Reply.ok(data);
        });
        server.post("/sport/fitapp_publish_discussion", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            JsonObject topic = store.find("dynamics", "dynamic_id", r.param("topic_id", ""));
            if (topic == null) return Reply.fail(CODE_NOT_FOUND, "该动态已不存在");
            if (r.param("content", "").trim().isEmpty()) return Reply.fail(AccountEndpoints.CODE_EMPTY_FIELD, "评论不可为空");
            JsonObject discussion = new JsonObject();
            discussion.add("topic_id", topic.get("dynamic_id"));
            discussion.addProperty("parent_discuss_id", r.longParam("parent_discuss_id", 0));
            discussion.add("user_id", user.get("user_id"));
            discussion.addProperty("content", r.param("content").trim());
            discussion.addProperty("ts", System.currentTimeMillis() / 1000);
            store.add("discussions", "discuss_id", discussion);
            JsonObject data = new JsonObject();
            data.add("discuss_id", discussion.get("discuss_id"));
            return Reply.ok(data);
        });
        server.post("/sport/fitapp_operate_discussion", r -> {
            JsonObject user = r.user();
            if (user == null) return AccountEndpoints.sidFailure();
            JsonObject discussion = store.find("discussions", "discuss_id", r.param("discuss_id", ""));
            if (discussion == null) return Reply.fail(CODE_NOT_FOUND, "该评论已不存在");
            if (r.param("oper_type", "").equals("delete")) {
                if (!discussion.get("user_id").equals(user.get("user_id"))) return Reply.fail(CODE_NOT_YOURS, "只能删除自己的评论");
                store.remove("discussions", discussion);
            } else {
                report(store, r, user);
            }
            return Reply.ok(null);
        });
        server.post("/sport/fitapp_get_topic_detail", r -> {
            JsonObject topic = store.find("dynamics", "dynamic_id", r.param("topic_id", ""));
            if (topic == null) return Reply.fail(CODE_NOT_FOUND, "该话题已不存在");
            JsonObject detail = new JsonObject();
            detail.add("title", topic.has("title") ? topic.get("title") : topic.get("content"));
            JsonObject user = r.user();
            detail.addProperty("is_like", user != null && like(store, topic, user) != null ? 1 : 0);
            JsonArray contents = new JsonArray();
            for (String line : topic.get("content").getAsString().split("\n")) {
                JsonObject text = new JsonObject();
                text.addProperty("text", line);
                contents.add(text);
            }
            detail.add("contents", contents);
            JsonArray images = new JsonArray();
            for (JsonElement photo : topic.getAsJsonArray("photos")) {
                JsonObject image = new JsonObject();
                image.addProperty("url", url(r, photo.getAsString()));
                images.add(image);
            }
            detail.add("images", images);
            JsonObject data = new JsonObject();
            data.addProperty("share_url", url(r, "/topic/" + topic.get("dynamic_id").getAsString()));
            data.add("topic", detail);
            return Reply.ok(data);
        });
        server.post("/sport/fitapp_get_banner", r -> {
            JsonArray banners = new JsonArray();
            for (JsonObject b : store.where("discovery_banners", "loc", r.param("loc", ""))) {
                JsonObject banner = b.deepCopy();
                banner.addProperty("image", url(r, b.get("image").getAsString()));
                banners.add(banner);
            }
            JsonObject data = new JsonObject();
            data.add("banner", banners);
            return Reply.ok(data);
        });
    }

    private static long me(Request r) {
        JsonObject user = r.user();
        return user == null ? 0 : user.get("user_id").getAsLong();
    }

    private static String city(Store store, long userId) {
        JsonObject place = store.find("user_locations", "user_id", userId);
        return place == null ? null : place.get("city").getAsString();
    }

    /** A dynamic as the app reads it, for the user me. */
    private static JsonObject dynamic(Store store, Request r, JsonObject d, long me) {
        JsonObject user = store.find("users", "user_id", d.get("user_id"));
        JsonObject info = new JsonObject();
        info.add("topic_id", d.get("dynamic_id"));
        info.add("title", d.has("title") ? d.get("title") : d.get("content"));
        info.add("content", d.get("content"));
        info.add("user_id", d.get("user_id"));
        info.add("nick", user.get("nick"));
        info.add("sex", user.get("sex"));
        info.addProperty("discuss_cnt", store.where("discussions", "topic_id", d.get("dynamic_id")).size());
        info.addProperty("like_cnt", store.where("topic_likes", "topic_id", d.get("dynamic_id")).size());
        info.addProperty("is_like", like(store, d, store.find("users", "user_id", me)) != null ? 1 : 0);
        info.addProperty("desc_interval", interval(d.get("ts").getAsLong()));
        info.addProperty("topic_type", d.has("topic_type") ? d.get("topic_type").getAsString() : "dynamic");
        JsonArray photos = new JsonArray();
        for (JsonElement photo : d.getAsJsonArray("photos")) {
            JsonObject p = new JsonObject();
            p.addProperty("photo_id", photos.size() + 1);
            p.addProperty("thumb_url", url(r, photo.getAsString()));
            p.addProperty("orig_url", url(r, photo.getAsString()));
            photos.add(p);
        }
        info.add("photo_list", photos);
        return info;
    }

    private static JsonObject like(Store store, JsonObject topic, JsonObject user) {
        if (user == null) return null;
        for (JsonObject like : store.where("topic_likes", "topic_id", topic.get("dynamic_id"))) {
            if (like.get("user_id").equals(user.get("user_id"))) return like;
        }
        return null;
    }

    private static void report(Store store, Request r, JsonObject user) {
        JsonObject report = new JsonObject();
        report.add("user_id", user.get("user_id"));
        report.addProperty("topic_id", r.longParam("topic_id", 0));
        report.addProperty("discuss_id", r.longParam("discuss_id", 0));
        report.addProperty("report_type", r.longParam("report_type", 0));
        store.add("reports", null, report);
    }

    /** The first comment of a comment's thread. */
    private static long root(Store store, JsonObject d) {
        JsonObject parent = store.find("discussions", "discuss_id", d.get("parent_discuss_id"));
        return parent == null ? d.get("discuss_id").getAsLong() : root(store, parent);
    }

    private static <T> List<T> page(List<T> all, int offset, int size) {
        return all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()));
    }

    private static JsonObject paged(JsonArray infos, int total, int offset) {
        JsonObject data = new JsonObject();
        data.addProperty("num", total);
        data.addProperty("has_more", offset + infos.size() < total ? 1 : 0);
        data.addProperty("offset", offset + infos.size());
        data.add("infos", infos);
        return data;
    }

    /** Metres between two places (lat, lng in degrees). */
    private static int distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble()), lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static String interval(long ts) {
        long s = Math.max(0, System.currentTimeMillis() / 1000 - ts);
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return s / 86400 + "天前";
    }

    private static String url(Request r, String path) {
        return path.startsWith("/") ? "http://" + r.header("Host") + path : path;
    }
}
