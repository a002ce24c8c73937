package com.talsaro.common.utils;

import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Error lines that are kept: each goes to the log and is added, with its time, to log2file.txt in the app's files. */
public class Log2File {
    public static void log_e(String tag, String msg) {
        Log.e(tag, msg);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(new File(ShadowApp.context().getFilesDir(), "log2file.txt"), true)) {
            out.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(tag, "log2file", e);
        }
    }
}
