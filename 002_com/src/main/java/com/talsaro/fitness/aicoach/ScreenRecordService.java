/*
 * Records the screen to an MP4 file in the coach's video folder, as a foreground service.
 * onStartCommand turns the capture grant in the start intent into a MediaProjection and sets up a
 * MediaRecorder that takes video from a surface, plus the microphone when asked. It then mirrors
 * the screen onto that surface through a virtual display before starting. The three fields hold
 * this chain for the service's lifetime, and onDestroy takes it down recorder first, then display,
 * then projection.
 */
package com.talsaro.fitness.aicoach;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.tools.YDLog;

import java.io.File;

/**
 * Records the screen of the older training screen into the coach's video folder while it runs: started
 * with the screen-capture grant ("code", "data"), "audio" (the microphone too), the screen's "width",
 * "height" and "density", and "quality" (a higher bit rate); stopping the service ends the video.
 */
public class ScreenRecordService extends Service {
    private static final String CHANNEL_ID = "screen_record";
    private static final int NOTIFICATION_ID = 1000;

    private MediaProjection projection;
    private VirtualDisplay display;
    private MediaRecorder recorder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ignores a start with no intent to read, and any further start once a recorder exists, so
        // one service run makes at most one video.
        if (intent == null || recorder != null) {
            return START_NOT_STICKY;
        }
        // The service is put in the foreground before the projection is requested, because recent
        // Android versions allow screen capture only from a foreground service.
        startForeground(NOTIFICATION_ID, notification());
        int width = intent.getIntExtra("width", 720);
        int height = intent.getIntExtra("height", 1280);
        boolean audio = intent.getBooleanExtra("audio", false);
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // The result code defaults to RESULT_CANCELED, so a start without a grant gets no
            // usable projection and fails into the catch below.
            projection = manager.getMediaProjection(intent.getIntExtra("code", Activity.RESULT_CANCELED),
                    intent.getParcelableExtra("data"));
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format and file, then encoders
            // and video settings, then prepare; the audio source and encoder must both be set or
            // both left out.
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(new File(AICoachUtils.videoDir(this),
                    "screen_" + System.currentTimeMillis() + ".mp4").getAbsolutePath());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            // The bit rate is the pixel count per second: 720 x 1280 gives 921,600 bit/s, or
            // 4,608,000 with "quality".
            recorder.setVideoEncodingBitRate(intent.getBooleanExtra("quality", false) ? 5 * width * height : width * height);
            recorder.prepare();
            // The virtual display is made only after prepare, since the recorder's surface exists
            // only then, and recording starts once the screen is mirrored onto it.
            display = projection.createVirtualDisplay("ScreenRecord", width, height, intent.getIntExtra("density", 1),
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            YDLog.logError("ScreenRecordService", "cannot record the screen ", e);
            // stopSelf leads to onDestroy, which releases whatever was created before the failure.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private Notification notification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating the same channel again on each start is
            // harmless, and low importance keeps it silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.ai_screen_record),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(getApplicationInfo().icon).setContentTitle(getString(R.string.ai_screen_record)).build();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // stop throws when no frames were written, such as a very short recording; the
                // recorder is still released after the log.
                recorder.stop();
            } catch (RuntimeException e) {
                YDLog.logError("ScreenRecordService", "no video recorded ", e);
            }
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            display.release();
        }
        if (projection != null) {
            projection.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
