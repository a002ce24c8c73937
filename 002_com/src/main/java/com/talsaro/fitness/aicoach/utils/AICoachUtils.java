package com.talsaro.fitness.aicoach.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.base.controller.file.PathMgr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

    /** Calories of a training: the video's calories per minute over costTime (ms), rounded. */
    public static int countCalorie(int calories, long costTime) {
        return Math.round(calories * costTime / 60000f);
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
}
