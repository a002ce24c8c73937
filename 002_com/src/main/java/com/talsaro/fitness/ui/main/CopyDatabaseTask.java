/*
 * Background task that runs the root activity's city-database copy off the UI thread and returns
 * null. It holds the activity until the copy finishes.
 */
package com.talsaro.fitness.ui.main;

import com.litesuits.android.async.SimpleTask;

class CopyDatabaseTask extends SimpleTask{
    final ActivityRoot activityRoot;
    CopyDatabaseTask(ActivityRoot activityRoot) {
        this.activityRoot = activityRoot;
    }

    @Override
    protected Object doInBackground() {
        return copyDatabase();
    }

    protected Void copyDatabase() {
        activityRoot.copyLocationDatabase();
        return null;
    }
}
