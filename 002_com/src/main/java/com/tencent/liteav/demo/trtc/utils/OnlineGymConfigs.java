/*
 * Keeps video-call tuning values and gym page addresses in one named SharedPreferences file,
 * refreshed from the server and read back through static getters. loadVideoConfigs posts to the
 * config endpoint, and a successful reply carrying a "configs" object is handed to setConfigs,
 * which stores each known key through its setter and saveKeyValue. Every getter reads the same
 * file and falls back to a constant default until a value is stored, so callers work before any
 * fetch succeeds. The class keeps no fields of its own with these values, so each getter call
 * queries the preferences again. isTestMember parses the stored test user list to check one id.
 */
package com.tencent.liteav.demo.trtc.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineGymConfigs {

    /**
     * Name of the preferences file shared by every getter and setter here; all keys below live in
     * it.
     */
    private static final String VIDEO_REFERENCE = "video_peference";

    private static final String VIDEO_BIG_RESOLUTION = "android_big_resolution";
    private static final String LIVE_BIG_RESOLUTION = "android_big_resolution_live";
    private static final String LIVE_BIG_WIDTH = "android_big_width_live";
    private static final String LIVE_BIG_HEIGHT = "android_big_height_live";
    private static final String VIDEO_BIG_WIDTH = "android_big_width";
    private static final String VIDEO_BIG_HEIGHT = "android_big_height";
    private static final String VIDEO_BIG_BITRATE = "android_big_bitrate";
    private static final String VIDEO_SMALL_RESOLUTION = "android_small_resolution";
    private static final String VIDEO_SMALL_BITRATE = "android_small_bitrate";
    private static final String VIDEO_RTT_LIMIT = "android_rtt_limit";
    private static final String VIDEO_NETWORK_BAD_COUNT = "android_network_bad_count";
    private static final String VIDEO_UPLOSS_LIMIT = "android_uploss_limit";
    private static final String VIDEO_DOWNLOSS_LIMIT = "android_downloss_limit";
    private static final String VIDEO_FPS = "android_fps";
    private static final String VIDEO_NETWORK_UNAVAILABLE_ALERT_COUNT = "android_uploss_alert_gap_count";
    private static final String VIDEO_NETWORK_UNAVAILABLE_ALERT_PERIOD_COUNT = "android_uploss_alert_gap_time";
    private static final String VIDEO_PUSH_DOUBLE_STREAM = "android_push_double_stream";
    private static final String VIDEO_STUDENT_HOME_URL = "android_app_index_url_for_gym_student";
    private static final String VIDEO_COACH_HOME_URL = "android_app_index_url_for_gym_coach";
    private static final String VIDEO_GYM_COURSE_FINISH_URL = "android_gym_course_finish_url";
    private static final String VIDEO_STUDENT_GYM_INDEX_URL = "android_student_gym_index_url";
    private static final String VIDEO_COACH_GYM_INDEX_URL = "android_coach_gym_index_url";
    private static final String VIDEO_TEST_MEMBER = "android_gym_test_users";
    /**
     * Built once when the class is initialised, so a host returned later by NetConfig.apiHost() is
     * not picked up.
     */
    private static final String CONFIG_URL = NetConfig.apiHost() + "/yd_online_gym/app_config";

    /**
     * Fallback resolution codes returned by getBigResolution, getBigLive and getSmallResolution
     * until the server stores a value; they are private and only read in this class.
     */
    private static int VIDEO_RESOLUTION_BIG = 7;
    private static int LIVE_RESOLUTION_BIG = 64;

    private static int VIDEO_RESOLUTION_SMALL = 5;

    /**
     * Package-private so other classes in this package can compare against the same fallbacks the
     * getters use.
     */
    static final int DEFAULT_BIG_BITRATE = 350;
    static final int DEFAULT_SMALL_BITRATE = 200;
    static final int DEFAULT_RTT_LIMIT = 120;
    static final int DEFAULT_NETWORK_BAD_COUNT = 5;
    static final int DEFAULT_UP_LOSS_LIMIT = 25;
    static final int DEFAULT_DOWN_LOSS_LIMIT = 50;
    static final int DEFAULT_FPS = 15;
    static final int DEFAULT_UNAVAILABEL_COUNT = 2;
    static final int DEFAULT_UNAVAILABEL_PERIOD_COUNT = 15;
    private static int DEFAULT_BIG_WIDTH = 480;
    private static int DEFAULT_BIG_HEIGHT = 480;
    private static int DEFAULT_LIVE_BIG_WIDTH = 960;
    private static int DEFAULT_LIVE_BIG_HEIGHT = 720;
    private static final String DEFAULT_HOME_URL = "https://app.example/vapps/gymCustomer/appIndex";
    private static final String DEFAULT_GYM_STUDENT_URL = "https://app.example/vapps/gymCustomer/my_course";
    private static final String DEFAULT_GYM_COACH_URL = "https://app.example/vapps/gym/work_manage";
    /**
     * Holds one %s placeholder; getVideoGymCourseFinishUrl returns the pattern unfilled, and a
     * server value replaces the whole string.
     */
    private static final String DEFAULT_FINISH_URL = "https://app.example/vapps/gymCustomer/course_finish?order_id=%s";


    /**
     * Fire-and-forget: the request sends no parameters and has no retry. If the result is not ok
     * or lacks a "configs" object, nothing is written and the getters keep returning stored values
     * or defaults.
     */
    public static void loadVideoConfigs() {
        NetWork.netWork().asyncPostInternal(CONFIG_URL, null, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                if (result.ok()) {
                    JSONObject configJson = result.data().optJSONObject("configs");
                    if (configJson != null) {
                        setConfigs(configJson);
                    }
                }
            }
        });
    }


    /**
     * Writes every key whether or not the server sent it. A missing or mistyped key falls back to
     * the value currently returned by its getter, so the stored value or default is kept. Each
     * setter commits on its own, so this runs about twenty separate synchronous
     * disk writes on the callback thread.
     */
    private static void setConfigs(JSONObject json) {
        // Each line reads the current value through the getter before writing, so a key absent
        // from the reply is rewritten with what it already held.
        setBigLive(json.optInt(LIVE_BIG_RESOLUTION, getBigLive()));
        setBigResolution(json.optInt(VIDEO_BIG_RESOLUTION, getBigResolution()));
        setVideoBigBitrate(json.optInt(VIDEO_BIG_BITRATE, getVideoBigBitrate()));
        setSmallResolution(json.optInt(VIDEO_SMALL_RESOLUTION, getSmallResolution()));
        setVideoSmallBitrate(json.optInt(VIDEO_SMALL_BITRATE, getVideoSmallBitrate()));
        setRTTLimit(json.optInt(VIDEO_RTT_LIMIT, getRTTLimit()));
        setVideoNetworkBadCount(json.optInt(VIDEO_NETWORK_BAD_COUNT, getVideoNetworkBadCount()));
        setVideoUplossLimit(json.optInt(VIDEO_UPLOSS_LIMIT, getVideoUplossLimit()));
        setVideoDownlossLimit(json.optInt(VIDEO_DOWNLOSS_LIMIT, getVideoDownlossLimit()));
        setFPS(json.optInt(VIDEO_FPS, getFPS()));
        setGymCourseFinishUrl(json.optString(VIDEO_GYM_COURSE_FINISH_URL, getVideoGymCourseFinishUrl()));
        setCoachGymIndexUrl(json.optString(VIDEO_COACH_GYM_INDEX_URL, getCoachGymIndexUrl()));
        setStudentGymIndexUrl(json.optString(VIDEO_STUDENT_GYM_INDEX_URL, getStudentGymIndexUrl()));
        setUnavailableAlertCount(json.optInt(VIDEO_NETWORK_UNAVAILABLE_ALERT_COUNT, getUnavailableAlertCount()));
        setUnavailablePeriodCount(json.optInt(VIDEO_NETWORK_UNAVAILABLE_ALERT_PERIOD_COUNT, getUnavailablePeriodCount()));
        setVideoPushDoubleStream(json.optInt(VIDEO_PUSH_DOUBLE_STREAM, getVideoPushDoubleStream()));
        setStudentHomePageUrl(json.optString(VIDEO_STUDENT_HOME_URL, getStudentHomePageUrl()));
        setCoachHomePageUrl(json.optString(VIDEO_COACH_HOME_URL, getCoachHomePageUrl()));
        setTestUsers(json.optString(VIDEO_TEST_MEMBER, getTestUsers()));
        setBigHeight(json.optInt(VIDEO_BIG_HEIGHT, getBigHeight()));
        setBigWidth(json.optInt(VIDEO_BIG_WIDTH, getBigWidth()));

        // The live width and height are stored last; a reader between commits can see the new
        // resolution with the old dimensions.
        setBigHeightLive(json.optInt(LIVE_BIG_HEIGHT, getBigHeightLive()));
        setBigWidthLive(json.optInt(LIVE_BIG_WIDTH, getBigWidthLive()));
    }

    public static void setBigLive(int value) {
        saveKeyValue(LIVE_BIG_RESOLUTION, value);
    }

    /**
     * Returns the stored live resolution code, or LIVE_RESOLUTION_BIG (64) when the key has never
     * been written.
     */
    public static int getBigLive() {
        return getInt(LIVE_BIG_RESOLUTION, LIVE_RESOLUTION_BIG);
    }

    public static void setBigWidthLive(int value) {
        saveKeyValue(LIVE_BIG_WIDTH, value);
    }

    public static int getBigWidthLive(){
        // Falls back to 960, paired with the 720 height below, when the server has not sent live
        // dimensions.
        return getInt(LIVE_BIG_WIDTH, DEFAULT_LIVE_BIG_WIDTH);
    }

    public static void setBigHeightLive(int value) {
        saveKeyValue(LIVE_BIG_HEIGHT, value);
    }

    public static int getBigHeightLive() {
        return getInt(LIVE_BIG_HEIGHT, DEFAULT_LIVE_BIG_HEIGHT);
    }

    public static void setBigWidth(int value) {
        saveKeyValue(VIDEO_BIG_WIDTH, value);
    }

    public static int getBigWidth() {
        // Falls back to 480, matching the 480 default height, giving a square frame until the
        // server sends a size.
        return getInt(VIDEO_BIG_WIDTH, DEFAULT_BIG_WIDTH);
    }

    public static void setBigHeight(int value) {
        saveKeyValue(VIDEO_BIG_HEIGHT, value);
    }

    public static int getBigHeight() {
        return getInt(VIDEO_BIG_HEIGHT, DEFAULT_BIG_HEIGHT);
    }

    public static void setBigResolution(int value) {
        saveKeyValue(VIDEO_BIG_RESOLUTION, value);
    }

    public static int getBigResolution() {
        // Falls back to VIDEO_RESOLUTION_BIG (7) when the key was never stored.
        return getInt(VIDEO_BIG_RESOLUTION, VIDEO_RESOLUTION_BIG);
    }

    public static void setVideoBigBitrate(int value) {
        saveKeyValue(VIDEO_BIG_BITRATE, value);
    }

    public static int getVideoBigBitrate() {
        return getInt(VIDEO_BIG_BITRATE, DEFAULT_BIG_BITRATE);
    }

    public static void setSmallResolution(int value) {
        saveKeyValue(VIDEO_SMALL_RESOLUTION, value);
    }

    public static int getSmallResolution() {
        return getInt(VIDEO_SMALL_RESOLUTION, VIDEO_RESOLUTION_SMALL);
    }

    public static void setVideoSmallBitrate(int value) {
        saveKeyValue(VIDEO_SMALL_BITRATE, value);
    }

    public static int getVideoSmallBitrate() {
        return getInt(VIDEO_SMALL_BITRATE, DEFAULT_SMALL_BITRATE);
    }

    public static void setRTTLimit(int value) {
        saveKeyValue(VIDEO_RTT_LIMIT, value);
    }

    public static int getRTTLimit() {
        // The remaining int getters follow one rule: stored value if present, otherwise the
        // matching DEFAULT_ constant, e.g. 120 for the RTT limit.
        return getInt(VIDEO_RTT_LIMIT, DEFAULT_RTT_LIMIT);
    }

    public static void setVideoNetworkBadCount(int value) {
        saveKeyValue(VIDEO_NETWORK_BAD_COUNT, value);
    }

    public static int getVideoNetworkBadCount() {
        return getInt(VIDEO_NETWORK_BAD_COUNT, DEFAULT_NETWORK_BAD_COUNT);
    }

    public static void setVideoUplossLimit(int value) {
        saveKeyValue(VIDEO_UPLOSS_LIMIT, value);
    }

    public static int getVideoUplossLimit() {
        return getInt(VIDEO_UPLOSS_LIMIT, DEFAULT_UP_LOSS_LIMIT);
    }

    public static void setVideoDownlossLimit(int value) {
        saveKeyValue(VIDEO_DOWNLOSS_LIMIT, value);
    }

    public static int getVideoDownlossLimit() {
        return getInt(VIDEO_DOWNLOSS_LIMIT, DEFAULT_DOWN_LOSS_LIMIT);
    }

    public static void setFPS(int value) {
        saveKeyValue(VIDEO_FPS, value);
    }

    public static int getFPS() {
        return getInt(VIDEO_FPS, DEFAULT_FPS);
    }

    public static void setUnavailableAlertCount(int value) {
        saveKeyValue(VIDEO_NETWORK_UNAVAILABLE_ALERT_COUNT, value);
    }

    public static int getUnavailableAlertCount() {
        return getInt(VIDEO_NETWORK_UNAVAILABLE_ALERT_COUNT, DEFAULT_UNAVAILABEL_COUNT);
    }

    public static void setUnavailablePeriodCount(int value) {
        saveKeyValue(VIDEO_NETWORK_UNAVAILABLE_ALERT_PERIOD_COUNT, value);
    }

    public static int getUnavailablePeriodCount() {
        return getInt(VIDEO_NETWORK_UNAVAILABLE_ALERT_PERIOD_COUNT, DEFAULT_UNAVAILABEL_PERIOD_COUNT);
    }

    public static void setVideoPushDoubleStream(int value) {
        saveKeyValue(VIDEO_PUSH_DOUBLE_STREAM, value);
    }

    public static int getVideoPushDoubleStream() {
        // Uses a literal 0 rather than a named default, so callers see 0 until the server sends
        // this key.
        return getInt(VIDEO_PUSH_DOUBLE_STREAM, 0);
    }

    public static void setGymCourseFinishUrl(String value){
        saveKeyValue(VIDEO_GYM_COURSE_FINISH_URL, value);
    }

    public static String getVideoGymCourseFinishUrl(){
        // Returns the stored server pattern or DEFAULT_FINISH_URL; in both cases any placeholder
        // is left for the caller to fill.
        return getString(VIDEO_GYM_COURSE_FINISH_URL, DEFAULT_FINISH_URL);
    }

    public static void setCoachGymIndexUrl(String value){
        saveKeyValue(VIDEO_COACH_GYM_INDEX_URL, value);
    }

    public static String getCoachGymIndexUrl(){
        return getString(VIDEO_COACH_GYM_INDEX_URL, DEFAULT_GYM_COACH_URL);
    }

    public static void setStudentGymIndexUrl(String value){
        saveKeyValue(VIDEO_STUDENT_GYM_INDEX_URL, value);
    }

    public static String getStudentGymIndexUrl(){
        return getString(VIDEO_STUDENT_GYM_INDEX_URL, DEFAULT_GYM_STUDENT_URL);
    }

    public static void setStudentHomePageUrl(String value){
        saveKeyValue(VIDEO_STUDENT_HOME_URL, value);
    }

    public static void setCoachHomePageUrl(String value){
        saveKeyValue(VIDEO_COACH_HOME_URL, value);
    }

    public static String getStudentHomePageUrl(){
        // Student and coach both fall back to DEFAULT_HOME_URL, so they get the same page until
        // the server sends separate values.
        return getString(VIDEO_STUDENT_HOME_URL, DEFAULT_HOME_URL);
    }

    public static String getCoachHomePageUrl(){
        return getString(VIDEO_COACH_HOME_URL, DEFAULT_HOME_URL);
    }

    public static void setTestUsers(String value) {
        saveKeyValue(VIDEO_TEST_MEMBER, value);
    }

    public static String  getTestUsers(){
        // An empty default makes isTestMember return false without parsing.
        return getString(VIDEO_TEST_MEMBER, "");
    }

    // Test users are stored as a JSON array of user ids.
    public static boolean isTestMember(long id) {
        // Reparses the stored string on every call instead of caching the parsed list.
        String users = getTestUsers();

        if (!TextUtils.isEmpty(users)) {
            try {
                // A stored value that is not a JSON array throws here; the catch below prints it
                // and the method returns false.
                JSONArray jsonArray = new JSONArray(users);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optLong converts numeric strings too, so ["101","202"] matches id 202 on the
                    // second pass; an entry that cannot be converted reads as 0.
                    if (jsonArray.optLong(i) == id) {
                        return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Each call opens its own editor and commits synchronously, so the write is on disk before the
     * call returns.
     */
    public static void saveKeyValue(String key, String value) {
        SharedPreferences.Editor preEditor = ShadowApp.preferences(VIDEO_REFERENCE).edit();
        preEditor.putString(key, value);
        preEditor.commit();
    }

    /**
     * Used for every int key; keys are always written with the same type their getter reads,
     * keeping getInt and getString clear of type mismatches.
     */
    public static void saveKeyValue(String key, int value) {
        SharedPreferences.Editor preEditor = ShadowApp.preferences(VIDEO_REFERENCE).edit();
        preEditor.putInt(key, value);
        preEditor.commit();
    }

    public static void saveKeyValue(String key, long value) {
        SharedPreferences.Editor preEditor = ShadowApp.preferences(VIDEO_REFERENCE).edit();
        preEditor.putLong(key, value);
        preEditor.commit();
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds another type, which the
     * matching setter types avoid.
     */
    private static int getInt(String key, int defaultValue) {
        return ShadowApp.preferences(VIDEO_REFERENCE).getInt(key, defaultValue);
    }

    private static String getString(String key, String defaultValue) {
        return ShadowApp.preferences(VIDEO_REFERENCE).getString(key, defaultValue);
    }

}
