/*
 * Stand-in for the ByteDance labcv effect SDK's skeleton detector (vendor AAR with native code, a model and a
 * licence; not served). The SDK's licence check stays in force: there is no licence here, so init answers with
 * a licence error whatever it is given.
 *
 * No model can run here, so detectSkeleton returns the key points of the frames of a key-point file: the
 * system property "labcv.frames" names it (a path, relative to the working directory). Each call takes the next
 * frame, one line of the file: 14 points "x y" (28 numbers split by spaces or commas) in the detector's order
 * head, neck, right shoulder, elbow, wrist, left shoulder, elbow, wrist, right hip, knee, ankle, left hip, knee,
 * ankle, as fractions of the frame's width and height (the frame is taken as upright); a negative value marks a
 * part not found. A line "-" is a frame without a body; '#' starts a comment. After the last frame, and with
 * no file, no body is found. stubs/labcv/squats_jumping_jacks.txt is a sample.
 */
package com.bytedance.labcv.effectsdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SkeletonDetect {

    /** Property naming the key-point file. */
    public static final String FRAMES_PROPERTY = "labcv.frames";
    /** What init answers without a valid licence (the app treats any code but 0 as failure). */
    public static final int LICENSE_ERROR = -100;
    private static final int POINT_COUNT = 14;

    private BufferedReader frames;

    public int init(Context context, String modelPath, String licensePath) {
        return LICENSE_ERROR;
    }

    public BefSkeletonInfo detectSkeleton(ByteBuffer buffer, BytedEffectConstants.PixlFormat pixelFormat,
                                          int imageWidth, int imageHeight, int imageStride,
                                          BytedEffectConstants.Rotation orientation) {
        String line = nextFrame();
        if (line == null || line.equals("-")) {
            return new BefSkeletonInfo();
        }
        String[] values = line.split("[\\s,]+");
        BefSkeletonInfo.SkeletonPoint[] points = new BefSkeletonInfo.SkeletonPoint[POINT_COUNT];
        for (int i = 0; i < POINT_COUNT; i++) {
            float x = 2 * i + 1 < values.length ? Float.parseFloat(values[2 * i]) : -1;
            float y = 2 * i + 1 < values.length ? Float.parseFloat(values[2 * i + 1]) : -1;
            boolean found = x >= 0 && y >= 0;
            points[i] = new BefSkeletonInfo.SkeletonPoint(found ? x * imageWidth : 0, found ? y * imageHeight : 0, found);
        }
        return new BefSkeletonInfo(new BefSkeletonInfo.Skeleton[]{new BefSkeletonInfo.Skeleton(points)});
    }

    public void release() {
        try {
            if (frames != null) frames.close();
        } catch (IOException ignored) {
        }
        frames = null;
    }

    /** The next frame line, or null when there is none. */
    private String nextFrame() {
        try {
            if (frames == null) {
                String path = System.getProperty(FRAMES_PROPERTY);
                if (path == null || !Files.isRegularFile(Paths.get(path))) return null;
                frames = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8);
            }
            String line;
            while ((line = frames.readLine()) != null) {
                int comment = line.indexOf('#');
                line = (comment >= 0 ? line.substring(0, comment) : line).trim();
                if (!line.isEmpty()) return line;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
