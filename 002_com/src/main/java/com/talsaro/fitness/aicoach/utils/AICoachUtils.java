package com.talsaro.fitness.aicoach.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.aicoach.bean.RopeSkippingPaceBean;
import com.talsaro.fitness.base.controller.file.PathMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

/**
 * The AI coach's helpers: calories of a training, the compressed detail of an upload, a file's MD5, where its
 * downloads are kept, pictures saved for a share.
 */
public class AICoachUtils {

    /** Calories of a training: the video's calories (cal) per minute over costTime (s, the recognizer's sport time), rounded. */
    public static int countCalorie(int calories, long costTime) {
        return Math.round(calories * costTime / 60f);
    }

    /** gzip, then Base64: how a record's detail is uploaded. */
    public static String gzipBase64Compress(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String unGzipCompress(byte[] compressed) throws IOException {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = gzip.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        }
    }

    /** The file's MD5 in lower-case hex; null when it cannot be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The folder the coach keeps its downloaded resources and record videos in (made if missing). */
    public static File videoDir(Context context) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root == null ? context.getFilesDir() : root, "ai_video");
        dir.mkdirs();
        return dir;
    }

    /** The path a resource downloaded from url is kept at: the video folder, by the URL's MD5 and its extension. */
    public static String getExternalVideoDir(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        return new File(videoDir(context), StrUtil.toMD5Hex(url) + ext).getAbsolutePath();
    }

    public static File videoFile(Context context, String url) {
        return new File(getExternalVideoDir(context, url));
    }

    /** Seconds as "mm:ss". */
    public static String formatCostTime(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A list of texts as a JSON array. */
    public static String listToString(List<String> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }

    /** The pictures (jpg, png) in dir, by name. */
    public static List<String> getBitmapPathList(String dir) {
        List<String> paths = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ENGLISH);
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** An image resource of the app as a URI a picture view loads. */
    public static String getMipmapToUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    /** Saves bitmap for a share: a picture in the temporary folder; its path, or "" when it cannot be saved. */
    public static String saveTmpBitmap(Bitmap bitmap, Context context) {
        return saveBitmap(bitmap, PathMgr.tmpDir());
    }

    /** Saves bitmap to the app's pictures folder; its path, or "" when it cannot be saved. */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        return saveBitmap(bitmap, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    private static String saveBitmap(Bitmap bitmap, File dir) {
        if (bitmap == null || dir == null) {
            return "";
        }
        dir.mkdirs();
        File file = new File(dir, "ai_coach_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A grade as shown, [value, unit], by match rule: 0 a count, 2 milliseconds held as "mm:ss", else (1, 4, 5) a
     * score of one decimal.
     */
    public static String[] getformateGrade(float grade, int matchRules) {
        switch (matchRules) {
            case 0:
                return new String[]{String.valueOf((int) grade), "个"};
            case 2:
                return new String[]{formatCostTime((int) (grade / 1000)), ""};
            default:
                return new String[]{String.format(Locale.ENGLISH, "%.1f", grade), "分"};
        }
    }

    /** The user's best of a video as shown, [value, unit]: seconds held for match rule 2, else as a grade. */
    public static String[] getformateHigh(int highRecord, int matchRules) {
        return getformateGrade(matchRules == 2 ? highRecord * 1000f : highRecord, matchRules);
    }

    /** Saves a photo of the training into dir (the training's photo folder); its path, or "" when it cannot. */
    public static String saveTenBitmap(Bitmap bitmap, Context context, String dir) {
        return saveBitmap(bitmap, dir == null ? null : new File(dir));
    }

    /** a × b, exactly in decimal (86.5 × 100 is 8650), cut to an int. */
    public static int mul(float a, int b) {
        return new BigDecimal(Float.toString(a)).multiply(BigDecimal.valueOf(b)).intValue();
    }

    /** Where a video downloaded from url is kept. */
    public static String videoPath(Context context, String url) {
        return videoFile(context, url).getAbsolutePath();
    }

    /** Seconds of a pace chart's stretch. */
    private static final int PACE_STRETCH_S = 10;
    /** A pause of this many seconds between two skips counts as a broken rope. */
    private static final int BROKEN_ROPE_MIN_S = 2;

    /**
     * The rope skipping pace chart of a training of costTime seconds whose detail is the JSON array of each skip's
     * time (ms from the start): one point a 10-second stretch (the last may be shorter, at least a second), its pace
     * in skips a minute, and the pauses of 2 s or more between skips ending in it (broken ropes).
     */
    public static List<RopeSkippingPaceBean> getRopeSkippingPaceGraphList(long costTime, String detail) {
        List<RopeSkippingPaceBean> points = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(detail);
            for (int i = 0; i < array.length(); i++) {
                times.add(array.getLong(i));
            }
        } catch (Exception e) {
            return points;
        }
        long totalMs = Math.max(costTime * 1000, times.isEmpty() ? 0 : times.get(times.size() - 1));
        for (long start = 0; totalMs - start >= 1000; start += PACE_STRETCH_S * 1000) {
            long end = Math.min(start + PACE_STRETCH_S * 1000, totalMs);
            int count = 0;
            int broken = 0;
            for (int i = 0; i < times.size(); i++) {
                long t = times.get(i);
                if (t > start && t <= end || start == 0 && t == 0) {
                    count++;
                    if (i > 0 && t - times.get(i - 1) >= BROKEN_ROPE_MIN_S * 1000) {
                        broken++;
                    }
                }
            }
            points.add(new RopeSkippingPaceBean((int) (end / 1000), (int) (count * 60000 / (end - start)), broken));
        }
        return points;
    }
}

