package com.talsaro.sport.common;

import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.config.ConfigInfoManager;

/**
 * The AI coach's settings. Its URLs are paths: the network layer puts them on the API host setting when it sends
 * (NetWork.progressUrl), as NetConfig's hosts are read. The other values are the server's config
 * (ConfigInfoManager, read on each call); aiCoachTip is kept on the phone.
 */
public class Configs {

    public static final String HTTP_HOST = "";
    public static final String SPORT_CAL_BANK_COIN_INFO = HTTP_HOST + "/cal_bank/coin_info";
    public static final String SPORT_CAL_BANK_COIN_EXCHANGE = HTTP_HOST + "/cal_bank/coin_exchange";

    private static final Configs sInstance = new Configs();

    public static Configs getInstance() {
        return sInstance;
    }

    private static String server(String key) {
        String value = ConfigInfoManager.getInstance().getConfigInfo().get(key);
        return value == null ? "" : value;
    }

    /** Whether the coach's first-use tip has been shown. */
    public boolean getAiCoachTip() {
        return ShadowApp.preferences().getBoolean("ai_coach_tip", false);
    }

    public void setAiCoachTip(boolean shown) {
        ShadowApp.preferences().edit().putBoolean("ai_coach_tip", shown).apply();
    }

    public String getAiDeviceJudgeParams() {
        return server("ai_device_judge_params");
    }

    public String getAiTflitePublishParams() {
        return server("ai_tflite_publish_params");
    }

    public String getAiUseKnnSwitchParams() {
        return server("ai_use_knn_switch_params");
    }

    public String getEffectLottieStatus() {
        return server("effect_lottie_status");
    }

    /** The training's network speed threshold (bytes per second). */
    public long getNetErrorSpeedPrams() {
        String value = server("net_error_speed_prams");
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public boolean getSportMaiDongStatus() {
        return "1".equals(server("sport_mai_dong_status"));
    }

    public String getSportMaiDongPramsUrl() {
        return server("sport_mai_dong_prams_url");
    }
}
