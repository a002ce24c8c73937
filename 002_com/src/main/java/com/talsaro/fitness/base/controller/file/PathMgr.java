package com.talsaro.fitness.base.controller.file;

import android.content.Context;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;

import java.io.File;

/** Where the app keeps its files: one app folder with a sub-folder per kind. */
public class PathMgr {

    /** The app's own external files folder, or its internal one when there is no external storage. */
    public static File appDir() {
        Context context = ShadowApp.context();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    private static File subDir(String name) {
        File dir = new File(appDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** A file-name key for a URL: its MD5. */
    public static String urlKey(String url) {
        return StrUtil.toMD5Hex(url);
    }

    /** The avatar file of a user id. */
    public static String avatarPath(String uid) {
        return new File(subDir("avatar"), uid + ".jpg").getAbsolutePath();
    }

    public static String logDir() {
        return subDir("log").getAbsolutePath();
    }

    public static File moduleCache() {
        return subDir("module");
    }

    public static File tmpDir() {
        return subDir("tmp");
    }

    public static File tmpImageFile() {
        return new File(tmpDir(), "tmp_image.jpg");
    }

    public static File tmpThumbnailFile() {
        return new File(tmpDir(), "tmp_thumbnail.jpg");
    }

    public static File waterMaskDir() {
        return subDir("water_mask");
    }

    public static File cacheImageFile(File dir, String key) {
        return new File(dir, key + ".png");
    }

    /** The folder for the AI coach's photos taken at one time (the name); made if missing. */
    public static String tmpCoachDir(String name, String lastDir) {
        File dir = new File(subDir("coach"), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String aiCsvDir() {
        return subDir("ai_csv").getAbsolutePath();
    }
}
