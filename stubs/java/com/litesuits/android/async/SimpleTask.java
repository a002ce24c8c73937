package com.litesuits.android.async;

/** Stand-in for LiteSuits' SimpleTask: an AsyncTask without parameters. */
public abstract class SimpleTask extends AsyncTask<Object, Object, Object> {
    protected abstract Object doInBackground();

    @Override
    protected final Object doInBackground(Object... params) {
        return doInBackground();
    }
}
