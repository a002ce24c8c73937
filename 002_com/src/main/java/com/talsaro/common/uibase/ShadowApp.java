/*
 * Process-wide singleton holding the Application, a static context, the debug flag and which
 * process the code runs in, plus accessors for shared preferences and the video-cache proxy. It is
 * created by buildInstance or onApplicationCreate, whichever runs first. The static getters read
 * sShadowApp directly, so they need one of those calls beforehand.
 */
package com.talsaro.common.uibase;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.HttpProxyCacheServer;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.common.utils.LogEx;

public class ShadowApp {
	private boolean isMainProcess = false;
	private String subProcessName = null;
	private static Context context;	
	private static ShadowApp sShadowApp;
	private Application application;

	public static ShadowApp instance(){
		return sShadowApp;
	}

	public static Application application() {
		return instance().application;
	}

	public static Context context() {
		return context;
	}

	private boolean isDebug;

	/**
	 * Classifies the process by name. No process info gives a non-main process with an empty
	 * subProcessName. A name not containing the package name is kept whole. With package "a.b",
	 * the process "a.b" is the main process with subProcessName left null, while "a.b:push" yields
	 * subProcessName "push".
	 */
	private ShadowApp(Context context) {
		ShadowApp.context = context;
		isDebug = AndroidUtils.isDebugMode(context);
		LogEx.initDebug(isDebug);
		ActivityManager.RunningAppProcessInfo processInfo = AndroidUtils.getCurrentProcessInfo(context);
		if(processInfo == null){
			isMainProcess = false;
			subProcessName = "";
		}else{
			String packageName = context.getPackageName();
			String currentProcName = processInfo.processName;
            if(!currentProcName.contains(packageName)){
                isMainProcess = false;
                subProcessName = currentProcName;
            } else {
                int idx = currentProcName.indexOf(':');
                if (idx == -1) {
                    isMainProcess = true;
                } else {
                    subProcessName = currentProcName.substring(idx + 1);
                }
            }
		}
	}

	public static void buildInstance(Context context) {
		if(sShadowApp == null) {
			sShadowApp = new ShadowApp(context);
		}
	}

	public static boolean isDebug() {
		return sShadowApp.isDebug;
	}

	public static boolean isMainProcess() {
		return sShadowApp.isMainProcess;
	}

	public static String subProcessName(){
		return sShadowApp.subProcessName;
	}

	public static void onApplicationCreate(Application application) {
		// If an instance already exists, it gains the Application and the static context switches
		// to the application context; otherwise the Application itself serves as the context.
		if(sShadowApp != null) {
			sShadowApp.application = application;
			context = application.getApplicationContext();
		} else {
			sShadowApp = new ShadowApp(application);
			sShadowApp.application = application;
		}
	}

	public static SharedPreferences preferences() {
		return instance().appPreference();
	}

	public static SharedPreferences kvPreferences() {
		return instance().getPreferences("simple_kv");
	}

	public static SharedPreferences preferences(String name) {
		return instance().getPreferences(name);
	}

	// ------------------------------------------------------------------------
	//                        preference reference
	// ------------------------------------------------------------------------
	public SharedPreferences getPreferences(String name) {
		// Not cached, whereas appPreference keeps the "app" preferences object after its first
		// call.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private SharedPreferences appPre;

	public SharedPreferences appPreference() {
		if (appPre == null) {
			appPre = context.getSharedPreferences("app",
					Context.MODE_PRIVATE);
		}
		return appPre;
	}

	private static HttpProxyCacheServer sProxy;

	/** The video cache's proxy, through which the coach's videos are played. */
	public static synchronized HttpProxyCacheServer getProxy() {
		// Created lazily under the class lock so concurrent callers share one proxy.
		if (sProxy == null) {
			sProxy = new HttpProxyCacheServer();
		}
		return sProxy;
	}
}
