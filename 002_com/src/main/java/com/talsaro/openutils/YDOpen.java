package com.talsaro.openutils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The social platforms' shared state: the app's context and keys, a preferences file for their
 * sessions, and the handlers waiting for an activity result (sign-in screens answer through
 * onActivityResult of the screen that started them).
 */
public class YDOpen {
    private static YDOpen sInstance;

    private final Application app;
    private final IOpenConfig config;
    private final List<IHandleActivityResult> handlers = new ArrayList<>();

    private YDOpen(Application app, IOpenConfig config) {
        this.app = app;
        this.config = config;
    }

    public static void buildInstance(Application app, IOpenConfig config) {
        sInstance = new YDOpen(app, config);
    }

    public static YDOpen instance() {
        return sInstance;
    }

    public Context getAppContext() {
        return app.getApplicationContext();
    }

    public IOpenConfig openConfig() {
        return config;
    }

    public SharedPreferences openPreferences() {
        return app.getSharedPreferences("open_preferences", Context.MODE_PRIVATE);
    }

    public void registerHandleActivityResult(IHandleActivityResult handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unRegisterHandleActivityResult(IHandleActivityResult handler) {
        handlers.remove(handler);
    }

    /** Offers the result to the waiting handlers, in order, until one takes it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IHandleActivityResult h : new ArrayList<>(handlers)) {
            if (h.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
