/*
 * Builds ACTION_SEND intents for text links and image files and hands them to one private send
 * path. That path checks that the target package is installed, pins the intent to it and reports
 * to the IShareCallback. Callers also use installed on its own.
 */
package com.talsaro.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;

import java.io.File;

/**
 * Shares through the platform app's own share screen (a send intent aimed at its package). When
 * the app is not installed the share fails with "not installed".
 */
public final class ShareIntents {
    private ShareIntents() {
    }

    public static boolean installed(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // and that turns into false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the link (title, summary, url) as text. */
    public static void sendLink(Context activity, String pkg, String appName, ShareUrlResBase data, IShareCallback cb) {
        StringBuilder text = new StringBuilder();
        // Null or empty parts are skipped and the rest joined by newlines, so title "T", no
        // summary and url "U" give "T\nU".
        for (String part : new String[]{data.title, data.summary, data.url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) text.append('\n');
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        send(activity, pkg, appName, intent, cb);
    }

    /** Sends a picture file. */
    public static void sendImage(Context activity, String pkg, String appName, String imagePath, IShareCallback cb) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        send(activity, pkg, appName, intent, cb);
    }

    private static void send(Context activity, String pkg, String appName, Intent intent, IShareCallback cb) {
        if (!installed(activity, pkg)) {
            if (cb != null) cb.onError(appName + "未安装");
            return;
        }
        try {
            // A non-activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent.setPackage(pkg));
            // onSuccess only means the share screen was started. What the user does there is not
            // reported, and onCancel is never called here.
            if (cb != null) cb.onSuccess();
        } catch (Exception e) {
            if (cb != null) cb.onError(e.getMessage());
        }
    }
}
