/*
 * Speaks run announcements by queuing pre-recorded mp3 clips, one per word or number, on a
 * BatchAudioPlayer. Each announcement method builds an ordered list of clip names from the
 * IVoicePlayer constants and from numbers written as decimal text. play() turns every name into a
 * path under the voice folder and queues it. The voice subfolder is picked once in the constructor
 * from AppInstance.isInternational(). The inherited enable flag gates every speaking method except
 * play().
 */
package com.talsaro.fitness.base.controller.audio;

import android.annotation.TargetApi;

import com.talsaro.common.audio.BatchAudioPlayer;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.AppInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only created by IVoicePlayer.instance() when isUsePlayerApi16() is true, which requires SDK 16
 * or higher.
 */
@TargetApi(16)
public class BatchVoicePlayer extends IVoicePlayer {

    private BatchAudioPlayer player ;
    /**
     * Absolute folder path ending in a slash, so pathFor can append a clip name directly.
     */
    String voiceDir;

    public BatchVoicePlayer() {
        player = new BatchAudioPlayer();

        if(AppInstance.isInternational()) {
            voiceDir = voiceFolder().getAbsolutePath() + "/ewoman/";
        }else {
            voiceDir = voiceFolder().getAbsolutePath() + "/woman/";
        }
    }

    @Override
    public void speak(String soundFileName) {
        if (enable) {
            player.addFileToPlay(pathFor(soundFileName));
        }
    }

    /**
     * Static so that VoiceCopyTask can use the same folder as its copy target; it lives in the
     * app's internal files directory.
     */
    protected static File voiceFolder() {
        return new File(ShadowApp.context().getFilesDir(), "voice");
    }


    /**
     * Example: in the non-international case, "km" becomes <files>/voice/woman/km.mp3.
     */
    private String pathFor(String fileName) {
        StringBuilder sb =  new StringBuilder();
        sb.append(voiceDir).append(fileName).append(".mp3");
        return sb.toString();
    }


    /**
     *
     * 播放：
     * 叮咚
     * 您跑了X公里
     * 上一公里花费 X分X秒
     * 总用时 X小时X分钟
     */
    public void speakAvgKm(int km, int minutes, int seconds, int avgPace) {

        if(enable) {

            List<String> list = new ArrayList<String>();
            list.add(IVoicePlayer.kDingdong);
            list.add(IVoicePlayer.kYouHaveRun);
            list.add(Integer.toString(km));
            list.add(IVoicePlayer.kKm);
            list.add(IVoicePlayer.kLast1kmSpendTime);
            list.add(Integer.toString(minutes));
            list.add(IVoicePlayer.kMinute);
            list.add(Integer.toString(seconds));
            list.add(IVoicePlayer.kSecond);
            list.add(IVoicePlayer.kTotalSpendTime);

            // Once avgPace reaches 60 it is split into hours and minutes. For example, 75 is
            // spoken as 1, hour, 15, then the minute clip, while 45 is spoken as 45 and the minute
            // clip.
            if(avgPace >= 60) {
                addSpokenNumber(avgPace/60, list);
                list.add(IVoicePlayer.kHour);
                addSpokenNumber(avgPace%60, list);
            }
            else
                addSpokenNumber(avgPace, list);
            list.add(IVoicePlayer.kMinute);
            play(list);
        }
    }

    @Override
    public void play(List<String> soundFileNames) {
        // Queues in list order without checking enable; every caller in this class checks enable
        // before calling it.
        for(String item : soundFileNames) {
            player.addFileToPlay(pathFor(item));
        }
    }

    @Override
    public void speakFinishRunValid(float validDistance, long second) {
        if(enable) {
            //1.00m/s => 3.60km/h
            float speed = 1.0f * validDistance / second * 3.6f;
            float km = validDistance / 1000f;

            // Example: 5000 m in 1800 s gives speed 10.0 km/h, km 5.0, hour 0 and minutes 30.
            int hour = (int)(second / 3600);
            int minutes = (int)(((second % 3600))/60);

            // Seconds per kilometre is the pace. With the numbers above, 1800 / 5.0 = 360 s, which
            // is spoken as 6 minutes 0 seconds.
            long secondsPerKm = (long)(second / km);
            int avgMinute = (int)(secondsPerKm / 60);
            int avgSecond = (int)(secondsPerKm % 60);


            // Runs of an hour or more add an hour part to the total time, while shorter runs speak
            // only whole minutes, truncated, so 1799 s is spoken as 29 minutes.
            if (hour > 0) {
                speakRunSummaryWithHours(km, avgMinute, avgSecond, speed, hour,minutes);
            }
            else {
                speakRunSummary(km, avgMinute, avgSecond, speed, minutes);
            }
        }
    }


    @Override
    public void release() {

    }
    /**
     * 播放一句话：
     * 您这次运动的统计为：
     * 运动总距离-（精确到两位）-公里
     * 平均配速-X分X秒
     * 平均速度-X点X公里每小时
     * 总时长-X小时X分钟
     *
     *
     */

    private void speakRunSummaryWithHours(float distanceInKm, int avgMinutes, int avgSeconds
            , float speedInKmPerHour, int totalHour, int restMinuteWithoutHour) {
        if(enable) {


            List<String> list = new ArrayList<String>();
            list.add(IVoicePlayer.kFinishRun);

            list.add(IVoicePlayer.kTotalDistance);
            addSpokenNumber(distanceInKm, list);
            list.add(IVoicePlayer.kKm);

            list.add(IVoicePlayer.kAvgPace);
            addSpokenNumber(avgMinutes, list);
            list.add(IVoicePlayer.kMinute);
            addSpokenNumber(avgSeconds, list);
            list.add(IVoicePlayer.kSecond);

            list.add(IVoicePlayer.kAvgSpeed);
            addSpokenNumber(speedInKmPerHour, list);
            list.add(IVoicePlayer.kKm);

            list.add(IVoicePlayer.kTotalSpendTime);
            addSpokenNumber(totalHour, list);
            list.add(IVoicePlayer.kHour);
            addSpokenNumber(restMinuteWithoutHour, list);
            list.add(IVoicePlayer.kMinute);

            play(list);
        }
    }


    /**
     * Uses the same clip order as speakRunSummaryWithHours, except that the total time holds only
     * minutes.
     */
    private void speakRunSummary(float distanceInKm, int avgMinutes, int avgSeconds
            , float speedInKmPerHour, int totalMinutes) {
        if(enable) {
            List<String> list = new ArrayList<String>();
            list.add(IVoicePlayer.kFinishRun);

            list.add(IVoicePlayer.kTotalDistance);
            addSpokenNumber(distanceInKm, list);
            list.add(IVoicePlayer.kKm);

            list.add(IVoicePlayer.kAvgPace);
            addSpokenNumber(avgMinutes, list);
            list.add(IVoicePlayer.kMinute);
            addSpokenNumber(avgSeconds, list);
            list.add(IVoicePlayer.kSecond);

            list.add(IVoicePlayer.kAvgSpeed);
            addSpokenNumber(speedInKmPerHour, list);
            list.add(IVoicePlayer.kKm);

            list.add(IVoicePlayer.kTotalSpendTime);
            addSpokenNumber(totalMinutes, list);
            list.add(IVoicePlayer.kMinute);

            play(list);
        }
    }

    /**
     * Speaks the integer part as one clip named by its decimal text. A fractional value adds the
     * point clip and exactly two digits, truncated rather than rounded. For example, 5.25 gives 5,
     * point, 2, 5, while 5.0 gives just 5.
     */
    private void addSpokenNumber(float f, List<String> files) {
        if(enable) {
            int intPart = (int)f;
            files.add(Integer.toString(intPart));
            if(f - intPart != 0) {
                files.add(IVoicePlayer.kPoint);
                int iFour = (int)(f * 100 % 100);
                files.add(Integer.toString(iFour / 10));
                files.add(Integer.toString(iFour % 10));
            }
        }
    }
}
