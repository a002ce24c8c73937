package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for Crashlytics (not served): a kit that reports no crashes anywhere. */
public class Crashlytics extends Kit {
    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
