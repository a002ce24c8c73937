/*
 * Runs a login web page and reports its outcome as a MsgLoginInfo event. startLogin opens the
 * fixed login URL. onCreate registers the callback action after the base class has created the
 * fragment, and onDestroy removes it. When the page makes the local call, the result fields are
 * read from its parameters, the event is posted on EventBus and the screen closes.
 */
package com.talsaro.fitness.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.user.MsgLoginInfo;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class QQLoginWeb extends ActivityWebBase implements LocalCallListener {

    static final String LOGIN_URL = "https://sso.example/auth/qq_register_client?source=fitness_client";

    private LocalAction loginAction = null;

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, QQLoginWeb.class);
        intent.putExtra(EXTRA_URL, LOGIN_URL);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(webFragment != null){
            loginAction = new LocalAction("qq_auth_cb_client", 0, this);
            webFragment.registerLocalAction(loginAction);
        }
    }

    @Override
    protected void onDestroy() {
        if (webFragment != null) {
            webFragment.unregisterLocalAction(loginAction);
        }
        super.onDestroy();
    }


    @Override
    public void onLocalCall(LocalAction action, Map<String, String> params) {
        // Any call with parameters is handled here, whatever its action; a null map posts nothing
        // and leaves the screen open.
        if (params != null) {
            int userId = -1;
            int newUser = 0;
            String xyy = "";
            String tips = "";
            String nick = "";
            int err_code = -1;
            // Fields are read in order inside one try, so a bad number keeps the default for that
            // field and every later one. For example, a non-numeric new_user leaves nick empty and
            // err_code at -1.
            try {
                userId = Integer.parseInt(params.get("user_id"));
                xyy = params.get("sid");
                newUser = Integer.parseInt(params.get("new_user"));
                nick = params.get("nick");
                err_code = Integer.parseInt(params.get("err_code"));
                tips = params.get("err_msg");
                YDLog.e("QQLoginWeb","userid " +userId + " ,new_user: " + newUser + " , nick : " + nick + " , err_code : " + err_code + " , err_msg : " + tips);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new MsgLoginInfo(userId, newUser, xyy, nick , err_code, tips));
            finishPage();
        }
    }
}
