/*
 * Builds the URLs the app calls. Every API URL comes from host(), which reads a preference on each
 * call, so a newly stored host applies to the next URL built. The report URL has its own host
 * setting. The rest are fixed document links, a sign key, and an intent for picking an image.
 */
package com.talsaro.fitness.base.controller.config;

import android.content.Intent;

import com.talsaro.common.uibase.ShadowApp;

public class NetConfig
{
    private static String kTestHost =   "http://test-api.example";
    private static String kHost =   "http://api.example";
    private static String kReportHost = "http://report.example";

    /**
     * Hosts come from the settings "api_host" and "report_host" of the "net_config" preferences,
     * read on every call; without a setting the built-in host is used.
     */
    private static String setting(String key, String builtIn) {
        return ShadowApp.preferences("net_config").getString(key, builtIn);
    }

    private static String host() { return setting("api_host", kHost); }

    private static String kHttpSport() { return host() + "/sport/"; }
    private static String kReportUrl() { return setting("report_host", kReportHost) + "/sport/report"; }

    private static String kHttpFitness() { return host() + "/ydbody/"; }

    public static String getUserAgreementUrl() {
        return "http://docs.example/terms_of_service.html";
    }

    public static String fitnessBaseUrl() {
        return kHttpFitness();
    }
    public static String apiBaseUrl(){
      return kHttpSport();
    }
    public static String apiHost(){
        return host();
    }
    public static String getSignKey(){
        return "YOUR_SIGN_KEY&";
    }

    public static String urlWithSport(String suffix){
        return kHttpSport() + suffix;
    }
    public static String reportUrl(){
        return kReportUrl();
    }

    public static String getUserAvatar80Url(int userId) {
        //userId <= 0的都直接替换成默认的头像
        if(userId<=0){
            userId = 10000;
        }
        return apiBaseUrl()+"get_head?user_id="+userId+"&size="+"160";
    }

    public static String getUserAvatar160Url(int userId) {

        //userId <= 0的都直接替换成默认的头像
        if(userId<=0){
            userId = 10000;
        }
        return apiBaseUrl()+"get_head?user_id="+userId+"&size="+"160";
    }

    /**
     * The cast keeps only the low 32 bits, so an id above Integer.MAX_VALUE arrives as a different
     * int. If that int is zero or negative, it is then replaced by 10000.
     */
    public static String getUserAvatar160Url(long userId) {
        return getUserAvatar160Url((int) userId);
    }

    public static String getUserBigAvatarUrl(int userId){
        if(userId<=0){
            userId = 10000;
        }
        return apiBaseUrl()+"get_head?user_id="+userId+"&size="+"160";
    }
    public static Intent getSystemImageIntent(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static String apiBindUrl(){ return apiBaseUrl() + "/bind/"; }


    public static String apiInviteUrl(){ return apiBaseUrl() + "/invite/"; }

    public static String apiCircleUrl(){ return apiBaseUrl() + "/circle/"; }

    public static String apiDynamicUrl(){ return apiBaseUrl() + "/dynamic/"; }

    public static String apiNotifyUrl(){ return apiBaseUrl() + "/notify/"; }

    public static String dynamicBaseUrl() { return apiBaseUrl(); }

    public static String rankBaseUrl() { return apiBaseUrl(); }

    public static String bannerBaseUrl() { return apiBaseUrl(); }

    public static String privacyUrl() {
        return "http://docs.example/privacy_policy.html";
    }

    public static String protocolUrl() {
        return getUserAgreementUrl();
    }

    /** Format arguments: current uid, other uid, xyy, sign. */
    public static String getMergeAccountUrl() {
        // The two %d placeholders need integral arguments, or String.format throws.
        return host() + "/webapp/merge_account?user_id=%d&other_user_id=%d&xyy=%s&sign=%s";
    }

    /** Format arguments: coach id, gym id. */
    public static String getkCoachInfoTabUrl() {
        // The coach id fills %s and accepts any value, while the gym id must be an integral type
        // for %d.
        return host() + "/webapp/coach_info?coach_id=%s&gym_id=%d";
    }
}
