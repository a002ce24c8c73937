/*
 * Works in two stages. doInBackground writes the zip to the cache folder off the main thread, and
 * onPostExecute, back on the main thread, starts an asynchronous upload of it. Both a failed zip
 * and the upload's answer reach the callback through finish.
 */
package com.talsaro.fitness.controller.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.module.main.UploadDbCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Sends the app's local databases to the server for a problem report: packs every file of the
 * databases folder into one zip (each packed path goes to onProgressUpdate), then uploads it to
 * upload_file as type "db"; the callback, which may be null, gets the server's result.
 */
public class UploadDbTask extends AsyncTask<Void, String, File> {
    private final Context context;
    private final UploadDbCallback callback;
    /** false: the zip is deleted once it has been sent. */
    private final boolean keepZip;

    public UploadDbTask(Context context, UploadDbCallback callback, boolean keepZip) {
        // The application context is kept, so the task holds no shorter-lived context while it
        // runs.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.keepZip = keepZip;
    }

    public void execute() {
        super.execute();
    }

    @Override
    protected File doInBackground(Void... params) {
        // The name joins the user id and the current time in milliseconds, so for user 42 it
        // begins with db_42_ and successive reports get distinct files.
        File zip = new File(context.getCacheDir(), "db_" + AppInstance.uid() + "_" + System.currentTimeMillis() + ".zip");
        // This is the folder of the database named "db", that is the app's databases folder; if
        // listFiles gives null, the task proceeds as if there were no files.
        File[] files = context.getDatabasePath("db").getParentFile().listFiles();
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files == null ? new File[0] : files) {
                // Sub-folders are skipped; only plain files are packed, each under its bare name.
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    // Copies the file in chunks of 8192 bytes until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
                publishProgress(file.getPath());
            }
        } catch (IOException e) {
            // A partly written zip is removed, and null tells onPostExecute that packing failed.
            zip.delete();
            return null;
        }
        return zip;
    }

    @Override
    protected void onProgressUpdate(String... paths) {
        if (callback != null) {
            callback.onProgressUpdate(paths[0]);
        }
    }

    @Override
    protected void onPostExecute(final File zip) {
        if (zip == null) {
            // A packing failure is reported as a failed request, without contacting the server.
            finish(new NetResult(NetResult.kCodeRequestFailed));
            return;
        }
        NetWork.netWork().asyncPostFile(NetConfig.apiBaseUrl() + "upload_file", new YDHttpParams("type", "db"),
                "application/zip", zip, "file", zip.getName(), new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        // Deleted after the answer arrives, whether the upload succeeded or
                        // failed.
                        if (!keepZip) {
                            zip.delete();
                        }
                        finish(result);
                    }
                });
    }

    private void finish(NetResult result) {
        if (callback != null) {
            callback.onUploadDbFinished(result);
        }
    }
}
