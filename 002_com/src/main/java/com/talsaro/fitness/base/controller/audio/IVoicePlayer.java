/*
 * Defines the voice announcer API and picks one process-wide implementation. instance() creates it
 * lazily on the first call: SystemVoicePlayer on SDK below 16 or on samsung and meizu devices, and
 * BatchVoicePlayer elsewhere. The file-based player needs its clips on disk, so prepareVoiceData()
 * starts a VoiceCopyTask whenever a preference flag does not yet record a successful copy. The
 * string constants are clip names that a player maps to sound files.
 */
package com.talsaro.fitness.base.controller.audio;

import android.content.SharedPreferences;
import android.os.Build;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.uibase.ShadowApp;

import java.util.List;

public abstract class IVoicePlayer implements ReleaseAble {

    /**
     * Each entry is a clip name, such as one of the constants below or a number's decimal text.
     */
    public abstract void play(List<String> soundFileNames);

    public abstract void speak(String soundFileName);

    public abstract void speakAvgKm(int km, int minutes, int seconds, int totalSeconds);

    public abstract void speakFinishRunValid(float distance, long totalTime);

    /**
     * Shared by instance() and reloadVoice(); instance() assigns it only while it is still null.
     */
    protected static IVoicePlayer sInstance;
    /**
     * True by default, so voice stays on until setEnable(false) is called; BatchVoicePlayer checks
     * it before speaking.
     */
    protected boolean enable = true;
    protected boolean call = false;

    public void setCallStatus(boolean calling) {
        call = calling;
    }


    /**
     * Releases the current instance but leaves it in sInstance, so instance() keeps returning the
     * same object afterwards.
     */
    public static void reloadVoice() {
        if (sInstance != null) {
            sInstance.release();
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public static IVoicePlayer instance() {
        if (sInstance == null) {
            if (isUsePlayerApi16() == false) {
                sInstance = new SystemVoicePlayer(ShadowApp.application());
            } else {
                sInstance = new BatchVoicePlayer();
            }
        }
        return sInstance;
    }

    public static void prepareVoiceData() {
        if (isUsePlayerApi16()) {
            SharedPreferences pref = ShadowApp.preferences();
            // A missing flag reads as false, so each call starts a copy until one copy has
            // succeeded and set the flag.
            if (pref.getBoolean(kVoiceInitStatus, false) == false) {
                new VoiceCopyTask().execute();
            }
        }
    }

    protected static boolean isUsePlayerApi16() {
        if ((Build.VERSION.SDK_INT < 16)
                || "samsung".equalsIgnoreCase(Build.BRAND)
                || "meizu".equalsIgnoreCase(Build.BRAND)
                ) {
            return false;
        }
        return true;
    }


    /**
     * VoiceCopyTask writes this same key as a literal string, so the two must stay identical.
     */
    private final static String kVoiceInitStatus = "voice_player_init";

    /**
     * Clip names: BatchVoicePlayer appends .mp3 to each one and loads it from its voice folder.
     */
    public static final String kDingdong = "dingdong";
    public static final String kWelcome = "welcome";
    public static final String kYouHaveRun = "youhaverun";
    public static final String kKm = "km";
    public static final String kLast1kmSpendTime = "lastOneKmSpendTime";
    public static final String kMinute = "minute";
    public static final String kSecond = "second";
    public static final String kTotalSpendTime = "totalSpendTime";
    public static final String kHour = "hour";
    public static final String kHourSpeed = "hourSpeed";
    public static final String kWelcomeToTalsaro = "welcomeToTalsaro";
    public static final String kGpsLost = "gpsLost";
    public static final String kGpsWeak = "gpsWeak";
    public static final String kGpsGood = "gpsGood";
    public static final String kBeginRun = "beginRun";
    public static final String kIs = "is";
    public static final String kLike = "like";
    public static final String kComeOn = "comeON";
    public static final String kMiniMarathon = "miniMarathon";
    public static final String kHalfMarathon = "halfMarathon";
    public static final String kAllMarathon = "allMarathon";
    public static final String kFinishRun = "finishRun";
    public static final String kTotalDistance = "totalDistance";
    public static final String kAvgPace = "avgPace";
    public static final String kAvgSpeed = "avgSpeed";
    public static final String kXiuxi = "xiuxi";
    public static final String kDoneTarget = "doneTarget";
    public static final String kDistanceTarget = "distanceTarget";
    public static final String kPoint = "point";
    public static final String kNeedPlus = "neddPlus";
    public static final String kNeedMinus = "needMinus";
    public static final String kResumeRun = "resumeRun";
    public static final String kPauseRun = "pauseRun";
    public static final String kSilent_0_5s = "silentHalfSecond";
    public static final String kHaoShi = "haoshi";
    public static final String kSpeed = "speed";

}
