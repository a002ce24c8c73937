package com.talsaro.fitness.testing;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;

/**
 * ARouter keeps its state (initialised flag, context, route and provider tables) in statics, which under
 * Robolectric outlive the test whose Application started it: a later test's ARouter.init is ignored and routes
 * start activities from the old Application. A device has one process per start, so a test calls this
 * after the app's start to give ARouter that start's Application, as the device would.
 */
public final class ARouterRestart {
    private ARouterRestart() {
    }

    public static void restart(Application app) throws Exception {
        setStatic(ARouter.class, "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl"), "interceptorHasInit", false);
        LogisticsCenter.suspend();
        ARouter.init(app);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
