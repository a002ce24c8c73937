/*
 * Interim stand-in for the simple web page, until the older web screens' issue brings
 * 002_com/.../ui/web/ActivitySimpleWeb.java into the build: then this file is deleted. It holds only the open
 * call the sign-in chain makes (the agreement and privacy pages); the page shows nothing.
 */
package com.talsaro.fitness.ui.web;

import android.content.Context;
import android.content.Intent;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ActivitySimpleWeb extends ActivitySportBase {
    public static void open(Context context, String url, Class targetClass) {
        context.startActivity(new Intent(context, targetClass).putExtra("url", url));
    }
}
