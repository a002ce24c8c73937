package com.talsaro.fitness.aicoach;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bytedance.labcv.effectsdk.BefSkeletonInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.sdk.BaseSkeletonDetect;
import com.talsaro.fitness.aicoach.sdk.SkeletonDectFactory;
import com.talsaro.fitness.aicoach.widget.PoseResultEvent;

import java.nio.ByteBuffer;

import de.greenrobot.event.EventBus;

/**
 * Detects the pose in one camera frame of the older training screen with the coach's skeleton detector
 * (labcv, set up once with its model and licence) and posts it as a PoseResultEvent: pose2D float[2][14]
 * in frame pixels, pose3D float[3][14] the same points with z 0. A frame without a person, or a detector
 * that failed its set-up, posts nothing.
 */
public class PoseDetectTask extends AsyncTask<Void, Void, float[][]> {
    private static BaseSkeletonDetect sDetector;
    private static int sInitResult = -1;

    private final Bitmap frame;

    public PoseDetectTask(Bitmap frame) {
        this.frame = frame;
    }

    private static synchronized boolean detectorReady() {
        if (sDetector == null) {
            Context context = ShadowApp.context();
            sDetector = new SkeletonDectFactory(0);
            sInitResult = sDetector.init(context, ResourceHelper.getSkeletonModelPath(context),
                    ResourceHelper.getLicPath(context));
        }
        return sInitResult == 0;
    }

    @Override
    protected float[][] doInBackground(Void... voids) {
        if (frame == null || !detectorReady()) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        frame.copy(Bitmap.Config.ARGB_8888, false).copyPixelsToBuffer(buffer);
        buffer.position(0);
        BefSkeletonInfo info = sDetector.detectSkeleton(buffer, BytedEffectConstants.PixlFormat.RGBA8888, width, height,
                width * 4, BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0);
        if (info == null || info.getSkeletonNum() == 0) {
            return null;
        }
        BefSkeletonInfo.SkeletonPoint[] points = info.getSkeletons()[0].getKeypoints();
        float[][] pose2D = new float[2][points.length];
        for (int i = 0; i < points.length; i++) {
            pose2D[0][i] = points[i].isDetect() ? points[i].getX() : -1;
            pose2D[1][i] = points[i].isDetect() ? points[i].getY() : -1;
        }
        return pose2D;
    }

    @Override
    protected void onPostExecute(float[][] pose2D) {
        if (pose2D != null) {
            float[][] pose3D = {pose2D[0], pose2D[1], new float[pose2D[0].length]};
            EventBus.getDefault().post(new PoseResultEvent(pose2D, pose3D));
        }
    }
}
