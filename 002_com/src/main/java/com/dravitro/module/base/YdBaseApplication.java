package com.dravitro.module.base;

import android.app.Application;
import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.dravitro.module.base.db.CacheApiDB;
import com.tencent.mmkv.MMKV;

import io.paperdb.Paper;

/**
 * The base module's start: what its callers read statically (resources, strings, the API cache
 * database) and the libraries the modules need before any screen opens (ARouter, MMKV). The app's
 * Application calls {@link #init(Application)} from its onCreate.
 */
public class YdBaseApplication {

    public static Application app;
    public static Resources res;
    public static CacheApiDB cacheApiDB;

    public static void init(Application application) {
        app = application;
        res = application.getResources();
        Utils.init(application);
        MMKV.initialize(application);
        Paper.init(application);
        if (YdBaseApplicationKt.isDebugRun()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
        cacheApiDB = new CacheApiDB(application);
    }

    public static String getString(@StringRes int resId) {
        return res.getString(resId);
    }

    public static CacheApiDB getCacheApiDB() {
        return cacheApiDB;
    }
}
