/*
 * Package-manager helpers that read this app's version name and manifest meta-data values, and the
 * package name declared in an APK file on disk.
 */
package com.talsaro.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ApkUtils {


    public static String getAppVersionName(Context context) {
        // Stays "unknown" when the lookup throws or the installed package has an empty version
        // name.
        String version = "unknown";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if(!TextUtils.isEmpty(info.versionName)){
                version = info.versionName;
            }
        } catch (Exception e) {
            LogEx.e(e.toString());
        }
        return version;
    }

    public static String umengChannel(Context context){
        String channel = "unknown";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            // Any exception leaves "unknown"; a meta-data bundle that lacks the key yields null
            // instead.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        }catch (Exception ex){
            LogEx.e(ex.toString());
        }
        return channel;
    }

    public static String getPackageName(Context context, String apkPath) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 1);
        // getPackageArchiveInfo gives null when the file at apkPath cannot be parsed as a package,
        // and then null is returned.
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;

            try {
                String appName = appInfo.packageName.toString();
                return appName;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when the package is not found or the key is absent from the manifest meta-data.
     */
    public static String getMetaValue(Context context, String key){
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

}
