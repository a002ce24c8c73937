/*
 * Main-module implementation that turns push payloads into navigation and can relaunch the app.
 * toActivityByPushMsg first tries tryJumpByPushMsg, which switches on the payload's "action"
 * string. When that returns false, it falls back to launchApp.
 */
package com.talsaro.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.fitness.base.module.IModuleMain;
import com.talsaro.fitness.base.module.main.Reward;
import com.talsaro.fitness.base.module.main.UploadDbCallback;
import com.talsaro.fitness.ui.main.ActivityReward;
import com.talsaro.fitness.ui.msg_center.ActivityMessageCenter;

import org.json.JSONObject;

public class MainModuleImpl extends IModuleMain {
    /**
     * JSON key whose value selects the branch in tryJumpByPushMsg; the constants below are the
     * values it recognises.
     */
    private static final String ACTION_PARAM = "action";
    private static final String OPEN_URL_ACTION = "open_url";
    private static final String OPEN_URL_IN_BROWSER_ACTION = "open_url_in_browser";
    private static final String MESSAGE_CENTER_ACTION = "message_center";
    private static final String LAUNCH_APP_ACTION = "launch_app";
    private static final String TO_FITNESS_COURSE_ACTION = "to_fitness_course";


    @Override
    public void toActivityWebDetail(Context context, String s) {
    }

    @Override
    public void toActivityMain(Context context) {

    }

    @Override
    public void launchApp(Context context) {
        // Asks the package manager for this package's own launch intent; when there is none,
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.setPackage(null);
            // NEW_TASK lets this start from a non-Activity context such as a Service or receiver,
            // which Android otherwise rejects.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void toActivityOpenReward(Activity activity, Reward reward) {
        ActivityReward.start(activity, reward);
    }

    @Override
    public void toActivityMessage(Context context, int from) {
    }

    @Override
    public void asyncUploadDb(Context context, UploadDbCallback callback) {

    }

    @Override
    public Intent startFitnessIntent(Context context) {
        return null;
    }

    @Override
    public int smallIconResId() {
        return R.mipmap.ic_launcher_fitness;
    }

    @Override
    public void toActivityByPushMsg(Context context, JSONObject jsonObject) {
        if (!tryJumpByPushMsg(context, jsonObject))
            launchApp(context);
    }

    @Override
    public void onReceiveSilentPush(Context context, String msg) {
    }

    @Override
    public boolean tryJumpByPushMsg(Context context, JSONObject jsonObject) {
        if(jsonObject != null) {
            // Passing null as the fallback means a missing key yields null, so the switch below
            // only runs when an action is present.
            String action = jsonObject.optString(ACTION_PARAM, null);
            if (action != null) {
                Intent intent;
                switch (action) {
                    case OPEN_URL_IN_BROWSER_ACTION:
                        // Handled by opening the payload's "url" value through
                        // AndroidUtils.openUrl; returning true stops the caller from also
                        // launching the app.
                        AndroidUtils.openUrl(context,jsonObject.optString("url"));
                        return true;
                    case OPEN_URL_ACTION:
                        return true;
                    case MESSAGE_CENTER_ACTION:
                        intent = new Intent(context, ActivityMessageCenter.class);
                        // A new task is requested when the app is not in the foreground or the
                        // context is not an Activity.
                        if (!(context instanceof Activity) || !AndroidUtils.isAppRunningForeground(context))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    case LAUNCH_APP_ACTION:
                        // Breaks out to the final return false, so toActivityByPushMsg goes on to
                        // launchApp.
                        break;
                    case TO_FITNESS_COURSE_ACTION:
                        return true;
                }
            }
        }
        return false;
    }
}
