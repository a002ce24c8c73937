/*
 * Holds one course's detail (header info, actions with their videos and audios, opening audios,
 * attendee list, music URL), parsed from JSON, and keeps the last course in a single static slot.
 * courseOfId returns that slot and builds a new instance only when the id changes. The constructor
 * reloads the JSON cached in the course's user preferences, so data is available before any
 * network call. queryCourseDetail posts to the server with the last saved update tag, merges the
 * reply into the cached JSON, writes it back and re-parses it into the same fields. The parse
 * steps run in a fixed order because actions reset the shared URL lists that the opening audios
 * then extend.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.SharedPreferences;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.yue.fitness_video.sport_video.custom.CmdBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseBean implements Serializable {

    /**
     * Value read from begin_audios_count_down; optInt leaves it 0 when the key is absent.
     */
    public int mBeginAudioCountDown = 0;
    /**
     * Preference key under which the merged detail JSON is stored. The keys below name the
     * response sections that trySaveQueryRes merges, and kLastTag stores the newest
     * course_update_tag.
     */
    private static final String kCacheKey = "detail";
    private static final String kKeyCourses = "courses";
    private static final String kKeyActions = "actions";
    private static final String kKeyTops = "tops";
    private static final String kKeyBeginAudios = "begin_audios";
    private static final String kKeyBeginAudiosCountDown = "begin_audios_count_down";
    private static final String kLastTag = "last_tag";

    /**
     * Single cached course shared by all callers of courseOfId; asking for another id replaces it.
     */
    private static CourseBean sLastCourse = null;
    /**
     * Set while a detail request is in flight, so repeated queryCourseDetail calls return at once
     * until the reply arrives.
     */
    private boolean inQuery = false;
    /**
     * Merged JSON of the replies so far; null until the preferences hold a cache or the first
     * reply is saved.
     */
    private JSONObject jsonCache;

    private int course_id;
    private String course_title;
    private String course_sub_title;
    private String course_description;
    private String course_bg_url;
    private int course_calories;
    /**
     * Divisor in calculateCalories, filled from cost_time. course_cost_time below is a separate
     * value, and it is the one returned by getCourse_cost_time.
     */
    private int cost_time;//课程耗时
    public int course_cost_time;//课程耗时
    public double course_video_size;

    private int today_complete_cnt;
    private int completePeopleCnt;//完成人数
    public int trainMemberCnt;


    private List<ActionBean> actionList;
    private List<AttendBean> attendList;
    /**
     * Filled across all actions by ActionBean.parseJSon; parseBeginAudio also appends the opening
     * audio URLs here.
     */
    private List<String> audioUrls;
    private List<String> videoUrls;
    private List<String> actionTitleList;//动作标题
    private List<Audio> beginAudioList;

    /**
     * Creates empty lists first so the list getters never return null, then parses any JSON saved
     * for this id. With no cache only course_id is set, and hasCache stays false.
     */
    private CourseBean(int id) {
        course_id = id;

        actionList = new ArrayList<>();
        attendList = new ArrayList<>();
        videoUrls = new ArrayList<>();
        audioUrls = new ArrayList<>();
        actionTitleList = new ArrayList<>();
        beginAudioList = new ArrayList<>();

        jsonCache = JsonEx.jsonFromString(sp().getString(kCacheKey, null));
        if (jsonCache != null) {
            parseCourseDetailData(jsonCache);
        }
    }


    /**
     * Background music URL from music_url, or null when the key is absent;
     * getAudioUrlsWithMusicUrl appends it last.
     */
    public String musicUrl;

    /**
     * Scales course_calories by elapsed time over cost_time in double arithmetic, then truncates.
     * With course_calories 200 and cost_time 60000, past_ms 30000 gives 30000*200/60000 = 100. A
     * cost_time of 0 makes the division give Infinity or NaN, which the cast turns into
     * Integer.MAX_VALUE or 0.
     */
    public int calculateCalories(long past_ms) {
        return (int) (past_ms * 1.0 * course_calories / cost_time);
    }

    /**
     * Per-user preferences named from the current course_id, so each course keeps its own cache
     * and update tag.
     */
    private SharedPreferences sp() {
        return UserInstance.userPreferences("course_" + course_id);
    }

    /**
     * True once actions have been parsed, either from the stored cache or from a reply.
     */
    public boolean hasCache() {
        return !actionList.isEmpty();
    }

    /**
     * Reuses the cached instance for the same id, so queries and parsed lists are shared. A new id
     * builds a fresh instance, and that instance loads its own saved JSON.
     */
    public static CourseBean courseOfId(int courseId) {
        if (sLastCourse == null || sLastCourse.course_id != courseId) {
            sLastCourse = new CourseBean(courseId);
        }
        return sLastCourse;

    }

    public String getCourseTitle() {
        return course_title;
    }

    public String getCourseSubTitle() {
        return course_sub_title;
    }

    public String getCourseDescription() {
        return course_description;
    }

    public String getCourseBgUrl() {
        return course_bg_url;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getCompletePeopleCnt() {
        return completePeopleCnt;
    }

    public int getToday_complete_cnt() {
        return today_complete_cnt;
    }

    public int getCourse_calories() {
        return course_calories;
    }

    public int getCourse_cost_time() {
        return course_cost_time;
    }

    public double getCourse_video_size() {
        return course_video_size;
    }

    public List<ActionBean> getActionList() {
        return actionList;
    }

    public List<AttendBean> getAttendList() {
        return attendList;
    }

    public List<String> getVideoUrlList() {
        return videoUrls;
    }

    public List<String> getAudioUrlList() {
        return audioUrls;
    }

    /**
     * Returns a new list, so callers can change it without touching audioUrls. The music URL comes
     * after all audio URLs and is added only when non-empty.
     */
    public List<String> getAudioUrlsWithMusicUrl() {
        List<String> list = new ArrayList<>();
        if (audioUrls != null) {
            list.addAll(audioUrls);
        }
        if (!TextUtils.isEmpty(musicUrl)) {
            list.add(musicUrl);
        }
        return list;
    }

    public List<String> getActionTitleList() {
        return actionTitleList;
    }

    public List<Audio> getBeginAudioList() {
        return beginAudioList;
    }

    public interface CourseQueryCallback {
        void onResult(NetResult res, CourseBean course);
    }

    /**
     * The request carries the user id, the course id and, once a reply has been saved, the stored
     * course_update_tag. On success the reply is first merged and stored, then parsed into this
     * instance. The callback runs on success and on failure, always with this instance, and
     * inQuery is cleared before it so the callback may query again.
     */
    public void queryCourseDetail(final CourseQueryCallback callback) {
        if (inQuery) {
            return;
        }
        inQuery = true;
        String u = sp().getString(kLastTag, null);
        YDHttpParams par = new YDHttpParams();
        par.put("user_id", AppInstance.uid());
        par.put("course_id", course_id);
        if (u != null) {
            par.put("course_update_tag", u);
        }
        NetWork.netWork().asyncPostInternal(CmdBase.kCmdCourseDetail, par, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult res) {
                inQuery = false;
                if (res.ok()) {
                    // Matches the GINGERBREAD requirement of trySaveQueryRes; below that level the
                    // reply is parsed but not cached.
                    if (Build.VERSION.SDK_INT >= 9) {
                        trySaveQueryRes(res.data());
                    }
                    parseCourseDetailData(res.data());
                }

                if (callback != null) {
                    callback.onResult(res, CourseBean.this);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void trySaveQueryRes(JSONObject json) {
        // The first reply becomes the cache as is. A later reply replaces only the courses,
        // actions, tops, begin_audios and begin_audios_count_down entries it actually contains, so
        // sections missing from it keep their cached value. Other keys of later replies, such as
        // music_url, are not merged.
        if (jsonCache == null)
            jsonCache = json;
        else {
            try {
                if (json.has(kKeyCourses))
                    jsonCache.put(kKeyCourses, json.optJSONArray(kKeyCourses));
                if (json.has(kKeyActions))
                    jsonCache.put(kKeyActions, json.optJSONArray(kKeyActions));
                if (json.has(kKeyTops))
                    jsonCache.put(kKeyTops, json.optJSONArray(kKeyTops));
                if (json.has(kKeyBeginAudios))
                    jsonCache.put(kKeyBeginAudios, json.optJSONArray(kKeyBeginAudios));

                if (json.has(kKeyBeginAudiosCountDown)) {
                    jsonCache.put(kKeyBeginAudiosCountDown, json.optInt(kKeyBeginAudiosCountDown));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole merged cache is written back each time. The tag is replaced only by a
        // non-empty course_update_tag, so a reply without one keeps the previous tag.
        SharedPreferences.Editor ed = sp().edit();
        ed.putString(kCacheKey, jsonCache.toString());
        String u = json.optString("course_update_tag", null);
        if (!TextUtils.isEmpty(u)) {
            ed.putString(kLastTag, u);
        }
        ed.apply();
    }

    /**
     * Uses only the first element of courses; a missing or empty array leaves every header field
     * as it was. Absent keys give empty strings, 0, or NaN for course_video_size. course_id is
     * overwritten as well, so sp() afterwards names the preferences of the id in the reply.
     */
    private void parseCoursesInfo(JSONObject result) {
        JSONArray arr = result.optJSONArray(kKeyCourses);
        if (arr == null || arr.length() == 0)
            return;

        JSONObject json = arr.optJSONObject(0);
        if (json == null) {
            return;
        }
        course_title = json.optString("title");
        course_sub_title = json.optString("sub_title");
        course_bg_url = json.optString("pic_url");
        course_description = json.optString("description");
        course_id = json.optInt("course_id");
        completePeopleCnt = json.optInt("complete_people_cnt");//完成人数
        trainMemberCnt = json.optInt("people_cnt");
        course_calories = json.optInt("caloric");
        cost_time = json.optInt("cost_time");//格式数字
        today_complete_cnt = json.optInt("today_complete_cnt");
        course_cost_time = json.optInt("course_cost_time");
        course_video_size = json.optDouble("course_video_size");
    }

    /**
     * A missing or empty actions array keeps the previous lists. Otherwise the four lists are
     * cleared together, and each action appends its video titles, video URLs and audio URLs to the
     * shared lists in action order. Null elements are skipped.
     */
    private void parseActions(JSONObject result) {
        JSONArray arr = result.optJSONArray(kKeyActions);
        if (arr == null || arr.length() == 0)
            return;
        JSONObject json;
        actionList.clear();
        actionTitleList.clear();
        videoUrls.clear();
        audioUrls.clear();
        for (int i = 0; i < arr.length(); i++) {
            json = arr.optJSONObject(i);
            if (json == null)
                continue;
            ActionBean actionBean = new ActionBean();
            actionBean.parseJSon(json, audioUrls, videoUrls ,actionTitleList);
            actionList.add(actionBean);
        }

    }

    /**
     * Rebuilds the attendee list only when tops is present and non-empty; otherwise the previous
     * entries stay.
     */
    private void parseTops(JSONObject result) {
        JSONArray arr = result.optJSONArray(kKeyTops);
        if (arr == null || arr.length() == 0)
            return;
        JSONObject json;
        attendList.clear();
        for (int i = 0; i < arr.length(); i++) {
            json = arr.optJSONObject(i);
            if (json == null)
                continue;
            AttendBean attendBean = new AttendBean();
            attendBean.parseJson(json);
            attendList.add(attendBean);
        }
    }

    /**
     * Unlike the other sections, a present but empty begin_audios array still clears
     * beginAudioList. Each opening audio's URL also goes to audioUrls, which is not cleared here,
     * so it lands after the action audio URLs that parseActions reset.
     */
    private void parseBeginAudio(JSONObject result) {
        JSONArray audioList = result.optJSONArray(kKeyBeginAudios);
        if (audioList == null) {
            return;
        }
        beginAudioList.clear();
        JSONObject jsonObject;
        for (int i = 0; i < audioList.length(); i++) {
            jsonObject = audioList.optJSONObject(i);
            if (jsonObject == null)
                continue;
            Audio audio = new Audio();
            audio.setAudio_url(jsonObject.optString("audio_url"));
            audio.setFileName(spiteUrlToFileName(jsonObject.optString("audio_url")));
            audio.setAudio_id(jsonObject.optInt("audio_id"));
            beginAudioList.add(audio);
            audioUrls.add(jsonObject.optString("audio_url"));
        }
    }

    /**
     * Order matters: parseActions must run before parseBeginAudio, because it clears the audioUrls
     * that parseBeginAudio extends. Null input, from a missing or unparsable cache, is ignored.
     */
    private void parseCourseDetailData(JSONObject result) {
        if (result == null)
            return;

        parseCoursesInfo(result);
        parseActions(result);
        parseBeginAudio(result);
        parseTops(result);
        musicUrl = result.optString("music_url",null);

        mBeginAudioCountDown = result.optInt("begin_audios_count_down");
    }

    /**
     * One entry of the tops list; each missing key falls back to a fixed placeholder, for example
     * user_id 10000.
     */
    public static class AttendBean implements Serializable {
        long attend_id;
        String attend_name;
        String attend_area;
        String attend_time;

        void parseJson(JSONObject json) {
            this.attend_id = json.optLong("user_id",10000);
            this.attend_name = json.optString("nick","小悦");
            this.attend_area = json.optString("region","火星");
            this.attend_time = json.optString("desc","挥汗如雨");
        }

        public long getAttend_id() {
            return attend_id;
        }

        public String getAttend_name() {
            return attend_name;
        }

        public String getAttend_area() {
            return attend_area;
        }

        public String getAttend_time() {
            return attend_time;
        }
    }

    /**
     * Used only inside ActionBean.parseJSon as a holder for a title; descList stores the string,
     * not this object.
     */
    static class DescInfo implements Serializable {
        String desc;
        public String getDesc() {
            return desc;
        }
    }

    /**
     * Parsed for each video_infos element. ActionBean copies its fields into a Video and the
     * shared lists, and missing keys become empty strings or 0.
     */
    static class VideoInfo implements Serializable {
        String title;
        String video_url;
        int video_id;
        int action_id;
        String md5;

        void parseJson(JSONObject json) {
            this.title = json.optString("title");
            this.video_url = json.optString("video_url");
            this.video_id = json.optInt("video_id");
            this.action_id = json.optInt("action_id");
            this.md5 = json.optString("md5");
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getVideo_id() {
            return video_id;
        }

        public int getAction_id() {
            return action_id;
        }

        public String getMd5() {
            return md5;
        }
    }

    /**
     * One video_array entry: a video id from key v and a comma-separated string of audio ids from
     * key a, kept both raw and split into integers.
     */
    static class VideoArray implements Serializable {
        int videoId;
        String audio;
        List<Integer> audioIdList = new ArrayList<>();

        void parseJson(JSONObject json) {
            this.videoId = json.optInt("v",0);
            this.audio = json.optString("a","");
            this.audioIdList = getAudioList(this.audio);
        }

        /**
         * Splits the raw string into ids: "3,5" gives [3, 5], "7" gives [7], and an empty string
         * gives [0]. A non-numeric piece makes Integer.parseInt throw NumberFormatException, which
         * reaches the caller of parseJson.
         */
        private List<Integer> getAudioList(String audio) {
            List<Integer> list = new ArrayList<>();
            if(TextUtils.isEmpty(audio)){
                list.add(0);
                return list;
            }
            if(audio.contains(",")){
                String[] audioArray = audio.split(",");
                for (int i = 0; i < audioArray.length; i++) {
                    list.add(Integer.parseInt(audioArray[i]));
                }
            }else {
                list.add(Integer.parseInt(audio));//只有一个音频
            }
            return list;
        }

        public VideoArray() {
        }


        public int getVideoId() {
            return videoId;
        }

        public String getAudio() {
            return audio;
        }

        public List<Integer> getAudioIdList() {
            return audioIdList;
        }
    }

    /**
     * One entry of the actions array with its descriptions, preview images, video groups, videos
     * and audios. A fresh instance is made for each parse, so the lists that parseJSon only
     * appends to start empty.
     */
    static class ActionBean implements Serializable {

        String action_title;
        String action_description;
        String pic_url;
        String pic_url_big;
        String course_health_advice;
        int action_id;
        int cost_time;
        public int count_down;
        int course_break_time;

        ArrayList<String> descList;
        List<Video> videoList;
        List<VideoArray> videoArrays;
        List<Audio> audioList;
        /**
         * Holds the last Video built by parseJSon; each one is also stored in videoList.
         */
        Video video;

        public String getAction_title() {
            return action_title;
        }

        public String getAction_description() {
            return action_description;
        }

        public List<VideoArray> getVideoArrays() {
            return videoArrays;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_url_big() {
            return pic_url_big;
        }

        public String getCourse_health_advice() {
            return course_health_advice;
        }

        public int getAction_id() {
            return action_id;
        }

        public int getCost_time() {
            return cost_time;
        }

        public int getCount_down() {
            return count_down;
        }

        public int getCourse_break_time() {
            return course_break_time;
        }

        public ArrayList<String> getDescList() {
            return descList;
        }

        public List<Video> getVideoList() {
            return videoList;
        }

        public List<Audio> getAudioList() {
            return audioList;
        }

        public ArrayList<String> getActionPreviewUrls() {
            return actionPreviewUrls;
        }

        ArrayList<String> actionPreviewUrls;

        public ActionBean() {
            descList = new ArrayList<>();
            videoList = new ArrayList<>();
            audioList = new ArrayList<>();
            actionPreviewUrls = new ArrayList<>();
            videoArrays = new ArrayList<>();
        }

        /**
         * Besides its own fields, fills the three lists owned by the caller. Each video_infos
         * element adds its title to actionTitleList and its URL to videoUrls in the same step, so
         * those two lists stay index-aligned across all actions. Each audio_infos element adds its
         * URL to audioUrls.
         */
        public void parseJSon(JSONObject json ,  List<String> audioUrls ,  List<String> videoUrls , List<String> actionTitleList) {
            this.action_title = json.optString("title");
            action_description = json.optString("description");
            pic_url = json.optString("pic_url");
            pic_url_big = json.optString("pic_url_big");
            action_id = json.optInt("action_id");
            count_down = json.optInt("action_count_down");
            cost_time = json.optInt("cost_time");
            course_break_time = json.optInt("course_break_time");
            course_health_advice = json.optString("course_health_advice");


            JSONArray desc_infos = json.optJSONArray("desc_infos");

            // descList, videoList and audioList are cleared only when their array is present and
            // non-empty; actionPreviewUrls and videoArrays are never cleared and only grow.
            if (desc_infos != null && desc_infos.length() != 0) {
                descList.clear();
                for (int i = 0; i < desc_infos.length(); i++) {
                    JSONObject jsonObject = desc_infos.optJSONObject(i);
                    if (jsonObject == null)
                        continue;

                    DescInfo desc = new DescInfo();
                    desc.desc = jsonObject.optString("title");
                    descList.add(desc.desc);

                }
            }

            JSONArray course_picture_preview_urls = json.optJSONArray("course_picture_preview_urls");
            if (course_picture_preview_urls != null && course_picture_preview_urls.length() != 0) {
                for (int i = 0; i < course_picture_preview_urls.length(); i++) {
                    JSONObject jsonObject = course_picture_preview_urls.optJSONObject(i);
                    if (jsonObject == null)
                        continue;

                    // Each preview element is an object whose course_action_picture_urls value is
                    // one URL; a missing key adds an empty string.
                    String pic_url = jsonObject.optString("course_action_picture_urls");
                    actionPreviewUrls.add(pic_url);
                }
            }

            JSONArray video_array = json.optJSONArray("video_array");
            if (video_array != null && video_array.length() != 0) {
                for (int i = 0; i < video_array.length(); i++) {
                    JSONObject jsonObject = video_array.optJSONObject(i);
                    if (jsonObject == null)
                        continue;

                    VideoArray videoinfos = new VideoArray();
                    videoinfos.parseJson(jsonObject);
                    videoArrays.add(videoinfos);
                }
            }

            JSONArray video_infos = json.optJSONArray("video_infos");
            if (video_infos != null && video_infos.length() != 0) {
                videoList.clear();
                for (int i = 0; i < video_infos.length(); i++) {
                    JSONObject jsonObject = video_infos.optJSONObject(i);
                    if (jsonObject == null)
                        continue;

                    VideoInfo videoinfos = new VideoInfo();
                    videoinfos.parseJson(jsonObject);

                    video = new Video();
                    video.setVideoTitle(videoinfos.title);
                    video.setActionId(videoinfos.action_id);
                    video.setVideoId(videoinfos.video_id);
                    // The file name is derived from the URL rather than read from the JSON; see
                    // spiteUrlToFileName.
                    video.setFileName(spiteUrlToFileName(videoinfos.video_url));
                    videoList.add(video);
                    actionTitleList.add(videoinfos.title);
                    videoUrls.add(videoinfos.video_url);
                }
            }

            JSONArray audio_infos = json.optJSONArray("audio_infos");
            if (audio_infos != null && audio_infos.length() != 0) {
                audioList.clear();
                for (int i = 0; i < audio_infos.length(); i++) {
                    JSONObject jsonObject = audio_infos.optJSONObject(i);
                    if (jsonObject == null)
                        continue;

                    Audio audio = new Audio();
                    audio.setAction_id(jsonObject.optInt("action_id"));
                    audio.setAudio_id(jsonObject.optInt("audio_id"));
                    audio.setCourse_id(jsonObject.optInt("course_id"));
                    audio.setAudio_url(jsonObject.optString("audio_url"));
                    audio.setFileName(spiteUrlToFileName(jsonObject.optString("audio_url")));
                    // Same URL as audio_url above; the explicit empty default matches what
                    // optString gives for an absent key.
                    audioUrls.add(jsonObject.optString("audio_url", ""));
                    audioList.add(audio);
                }
            }
        }
    }

    /**
     * Takes the text after the last slash and adds .yund, so "media/clips/jump.mp4" gives
     * "jump.mp4.yund". With no slash, lastIndexOf returns -1 and the whole string is kept. Null or
     * empty input returns an empty string.
     */
    public static String spiteUrlToFileName(String url) {
        String orderFileName = "";
        if (!TextUtils.isEmpty(url)) {
            int tempIndex = url.lastIndexOf("/");
            orderFileName = url.substring(tempIndex + 1, url.length()) + ".yund";
        }
        return orderFileName;
    }
}
