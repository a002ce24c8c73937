package org.acdd.android.compat;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the ACDD plug-in framework's Application base (ACDD is not served). The real one
 * boots the bundle framework while the base context is attached; here every module's code is in
 * the app itself, so it only hands the context to attachedBaseContext.
 */
public class ACDDApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachedBaseContext(base);
    }

    /** Called once the base context is attached. */
    protected void attachedBaseContext(Context context) {
    }
}
