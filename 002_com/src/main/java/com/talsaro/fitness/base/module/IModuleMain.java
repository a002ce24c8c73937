/*
 * Declares what the main app module provides to other modules: navigation to web, message, main,
 * profile, image-preview, live and coach pages, handling of push messages, database upload, app
 * launch and the notification small icon. ModuleHub.moduleMain builds the implementation by
 * reflection, so base code can call into the main module without a compile-time link.
 */
package com.talsaro.fitness.base.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravitro.module.base.util.PageJumpUtil;
import com.talsaro.fitness.base.controller.reward.LotterySupportBase;
import com.talsaro.fitness.base.module.main.UploadDbCallback;

import org.json.JSONObject;

public abstract class IModuleMain {
    public abstract void toActivityWebDetail(Context context ,String link);
    public abstract void toActivityMessage(Context context ,long uiId);
    public abstract void toActivityMain(Context context);
    /**
     * This returns an Intent instead of starting a page, leaving the launch to the caller.
     */
    public abstract Intent startFitnessIntent(Context context);
    public abstract void asyncUploadDb(Context context, UploadDbCallback callback);
    public abstract void launchApp(Context context);
    public abstract void onReceiveSilentPush(Context context, String jsonMsg);
    public abstract int smallIconResId();

    public abstract void toActivityByPushMsg(Context context, JSONObject object);
    /**
     * Unlike toActivityByPushMsg, this reports through its boolean whether the message led to a
     * page.
     */
    public abstract boolean tryJumpByPushMsg(Context context, JSONObject object);
    public abstract void toActivityOpenReward(Activity activity, LotterySupportBase lotterySupportBase);
    public abstract void toActivityPersonInfoDisplay(Context context, long uid, String nick);
    public abstract void toActivityPicturePreView(Context context, String imagePath);
    public abstract void gotoLive(Context context, int roomId);
    /** Opens a native page of a server action: params is its route, nativeInt its number. */
    public void goToNativeActivity(Activity activity, int nativeInt, Bundle extras, String params) {
        PageJumpUtil.jumpPage(activity, PageJumpUtil.ACTION_TYPE_NATIVE, nativeInt, params);
    }

    public abstract void goToCoachTab(Context context);
    public abstract void toLive(Context context, String liveId);
    public abstract void toFitnessLive(Context context, String orderId);
    public abstract boolean toFitnessLiveRe(Context context);
    public abstract boolean buildConfigIsLiveTest();

    /**
     * Key name for a user id, the same string LoginResultCallback reads from login results.
     */
    public static final String kUid = "user_id";
}
