package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for LiteSuits' AsyncTask (not served): doInBackground runs on a worker thread, then
 * onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        sExecutor.execute(() -> {
            final Result result = doInBackground(params);
            sMain.post(() -> onPostExecute(result));
        });
        return this;
    }
}
