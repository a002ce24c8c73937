/*
 * Interim stand-in for the QQ sign-in page, until the older web screens' issue brings
 * 002_com/.../ui/web/QQLoginWeb.java into the build: then this file is deleted. It holds only the call the
 * sign-in screen makes; the page shows nothing.
 */
package com.talsaro.fitness.ui.web;

import android.content.Context;
import android.content.Intent;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class QQLoginWeb extends ActivitySportBase {
    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, QQLoginWeb.class));
    }
}
