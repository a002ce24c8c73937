package com.talsaro.fitness.base.controller.config;

import android.content.Intent;

public class NetConfig
{
    private static String kTestHost =   "http://test-api.example";
    private static String kHost =   "http://api.example";


    private static String kHttpSport = kHost + "/sport/";
    private static String kReportUrl = "http://report.example/sport/report";

    private static String kHttpFitness = kHost + "/ydbody/";

    public static String getUserAgreementUrl() {
        return "http://docs.example/terms_of_service.html";
    }

    public static String fitnessBaseUrl() {
        return kHttpFitness;
    }
    public static String apiBaseUrl(){
      return kHttpSport;
    }
    public static String apiHost(){
        return kHost;
    }
    public static String getSignKey(){
        return "YOUR_SIGN_KEY&";
    }

    public static String urlWithSport(String suffix){
        return kHttpSport + suffix;
    }
    public static String reportUrl(){
        return kReportUrl;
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

    private static final String API_BIND_URL = apiBaseUrl() + "/bind/";
    public static String apiBindUrl(){ return API_BIND_URL; }


    private static final String API_INVITE_URL = apiBaseUrl() + "/invite/";
    public static String apiInviteUrl(){ return API_INVITE_URL; }

    private static final String API_CIRCLE_URL = apiBaseUrl() + "/circle/";
    public static String apiCircleUrl(){ return API_CIRCLE_URL; }

    private static final String API_DYNAMIC_URL = apiBaseUrl() + "/dynamic/";
    public static String apiDynamicUrl(){ return API_DYNAMIC_URL; }

    private static final String API_NOTIFY_URL = apiBaseUrl() + "/notify/";
    public static String apiNotifyUrl(){ return API_NOTIFY_URL; }
}
