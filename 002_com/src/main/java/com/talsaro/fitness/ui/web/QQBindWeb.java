/*
 * Runs an account-binding web page and turns its local call into a QQBindResult event. startBind
 * builds the page URL with the user id and xyy. onCreate registers the callback action once the
 * base class has created the fragment. The callback posts the result on EventBus and closes the
 * screen, and finishPage unregisters the action on the way out.
 */
package com.talsaro.fitness.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.controller.user.QQBindResult;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class QQBindWeb extends ActivityWebBase implements LocalCallListener {

    static final String BIND_URL = "https://sso.example/auth/qq_bind_client?source=fitness_client";

    private LocalAction bindAction = null;

    public static void startBind(Context context, int userId, String xyy) {
        String qqBindUrl = BIND_URL + "&user_id=" + userId + "&xyy=" + xyy;
        Intent intent = new Intent(context, QQBindWeb.class);
        intent.putExtra(EXTRA_URL, qqBindUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webFragment != null) {
            bindAction = new LocalAction("qq_bind_cb_client", 0, this);
            webFragment.registerLocalAction(bindAction);
        }
    }

    @Override
    public void onLocalCall(LocalAction action, Map<String, String> params) {
        // Responds only to its own bind action; any other call is ignored.
        if (bindAction != null && action != null &&
                bindAction.name.equals(action.name)) {
            YDAssert.assertTrue(params != null);
            if (params != null) {
                int errCode = Integer.parseInt(params.get("err_code"));
                String errMsg = params.get("err_msg");
                String openId = params.get("open_id");
                // The event carries the parsed error code, the message and the open id, with the
                // third argument fixed to true.
                QQBindResult result = new QQBindResult(errCode, errMsg, true, openId);
                EventBus.getDefault().post(result);
            }
            finishPage();
        }

    }

    @Override
    public void finishPage() {
        if (webFragment != null) {
            webFragment.unregisterLocalAction(bindAction);
        }
        super.finishPage();
    }

}
