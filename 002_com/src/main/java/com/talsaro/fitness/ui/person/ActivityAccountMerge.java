/*
 * Web screen for merging the signed-in account with another user id. launch builds the merge page
 * URL, stores the caller's callback in a static field and starts this activity. onCreate takes
 * that callback over once and finishes at once if none is waiting. The page reports its result
 * through two registered local actions, which onLocalCall routes to the callback's success or
 * failure method.
 */
package com.talsaro.fitness.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.fitness.base.controller.AccountMergeCallback;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.ui.web.ActivityWebBase;
import com.talsaro.fitness.ui.web.LocalAction;
import com.talsaro.fitness.ui.web.LocalActionWebViewClient;
import com.talsaro.fitness.ui.web.LocalCallListener;

import java.util.Map;

public class ActivityAccountMerge extends ActivityWebBase implements LocalCallListener {

    private AccountMergeCallback callback;

    private final static String BIND_SUCCESS_ACTION = "bind_success";
    private final static String BIND_FAIL_ACTION = "bind_fail";

    private final static int BIND_SUCCESS_CODE = 0;
    private final static int BIND_FAIL_CODE = 1;

    /**
     * Carries the callback from launch to the next onCreate. It is cleared when picked up, so a
     * later recreation without a new launch finds null and finishes.
     */
    private static AccountMergeCallback pendingCallback;

    public static void launch(Context context, AccountMergeCallback callback, String sign, long uid) {
        pendingCallback = callback;
        // The format is filled with the current uid, the other uid, the account's xyy() value and
        // the sign, in that order.
        String url = String.format(NetConfig.getMergeAccountUrl(), AppInstance.uid(),
                uid, AppInstance.account().xyy(), sign);
        Intent intent = new Intent(context, ActivityAccountMerge.class);
        intent.putExtra("url", url);
        // Lets launch start the screen from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!consumePendingCallback()) {
            finish();
            return;
        }
        setTitle(callback.title());
        // The page's bind_success and bind_fail calls reach onLocalCall only once these two
        // actions are registered.
        registerBridgeHandlers(webFragment.getWebClient());
    }

    public boolean consumePendingCallback() {
        if (pendingCallback == null) {
            return false;
        }
        callback = pendingCallback;
        pendingCallback = null;
        return true;
    }

    protected void registerBridgeHandlers(LocalActionWebViewClient handlers) {
        handlers.registerAction(new LocalAction(BIND_SUCCESS_ACTION, BIND_SUCCESS_CODE, this));
        handlers.registerAction(new LocalAction(BIND_FAIL_ACTION, BIND_FAIL_CODE, this));
    }

    @Override
    public void onLocalCall(LocalAction handler, Map<String, String> params) {
        // On success, the page's arg0 parameter is parsed as a uid. A missing or non-numeric value
        // makes Long.parseLong throw.
        if (handler.requestCode == BIND_SUCCESS_CODE) {
            String arg0 = params.get("arg0");
            callback.onBindSuccess(Long.parseLong(arg0));
        } else if (handler.requestCode == BIND_FAIL_CODE) {
            callback.onBindFail();
        }
    }
}
