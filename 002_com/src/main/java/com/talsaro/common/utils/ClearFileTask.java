/*
 * Deletes, on a background thread, every file in a directory tree whose last-modified time is
 * older than a cutoff; directories themselves are never removed.
 */
package com.talsaro.common.utils;

import com.litesuits.android.async.AsyncTask;

import java.io.File;

public class ClearFileTask extends AsyncTask<Void, Void, Void> {
    private final File _dir;
    private final long _time_threshold;

    public ClearFileTask(File dir, long time) {
        _dir = dir;
        // The cutoff is fixed at construction: with time 3600000, files older than one hour before
        // the constructor ran are deleted, however late the task executes.
        _time_threshold =  System.currentTimeMillis() - time;
    }

    @Override
    protected Void doInBackground(Void... params) {
        clearFile(_dir);
        return null;
    }

    private void clearFile(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File chile_file : children) {
                if (chile_file.isDirectory()) {
                    clearFile(chile_file);
                } else if (chile_file.lastModified() < _time_threshold) {
                    chile_file.delete();
                }
            }
        }
    }

    public void execute() {
        super.execute();
    }
}
