package com.talsaro.fitness.testing;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;

/**
 * Answers ARouter's dex scan with the route-table classes on the class path (see ARouterRoutes).
 * Registered for every test and the start harness in robolectric.properties, so ARouter.init in the
 * app's start finds the routes as it would on a device.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        return ARouterRoutes.classesIn(packageName);
    }
}
