package com.talsaro.fitness.aicoach.action;

import org.json.JSONObject;

/**
 * Where a card of the AI tab leads (SportUtils.jumpAction): action type 3 a native page (its number and route
 * in params), 0 a web page (jump_url); need_login asks for a signed-in user first.
 */
public class JumpAction {
    private int actionType;
    private boolean needLogin;
    private int nativeInt;
    private String params;
    private String jumpUrl;

    public static JumpAction parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JumpAction action = new JumpAction();
        action.actionType = json.optInt("action_type", 1);
        action.needLogin = json.optInt("need_login") == 1;
        action.nativeInt = json.optInt("native_int");
        action.params = json.optString("params");
        action.jumpUrl = json.optString("jump_url");
        return action;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public int getNativeInt() {
        return nativeInt;
    }

    public String getParams() {
        return params;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
