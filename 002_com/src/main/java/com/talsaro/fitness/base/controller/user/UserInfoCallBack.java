/*
 * Handles the user-info reply of an AccountRefresher. On success it updates xyy, stores and
 * applies the first user record, posts the user object and uploads the database for test users. A
 * failure is kept on owner.result, and either way owner.dispatch() runs.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.module.ModuleHub;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoCallBack implements YDNetWorkBase.YDNetCallBack
{
    final Account.AccountRefresher owner;

    UserInfoCallBack(Account.AccountRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult result)
    {
        if (result.ok()) {
            // A reply without the xyy key keeps the old value.
            if (result.data().has("xyy")) {
                owner.account.updateXyy(result.data().optString("xyy"));
            }

            // Only element 0 of info is used; a missing or empty array leaves the stored and
            // in-memory user info untouched.
            JSONArray jsonArray = result.data().optJSONArray("info");
            if (jsonArray != null && jsonArray.length() != 0) {
                JSONObject userObj = jsonArray.optJSONObject(0);
                if (userObj != null) {
                    owner.account.saveUserInfo(userObj);
                    owner.account.onGetNewUserInfo(userObj);
                }
            }
            // Posted on every success, even without a user record, carrying whatever userObject
            // holds at that point.
            EventBus.getDefault().post(new Account.UserObjectHolder(owner.account.userObject));

            // is_test_user defaults to 0, so only an explicit 1 starts the upload.
            if (result.data().optInt("is_test_user", 0) == 1){
                // upload the database for test users
                ModuleHub.moduleMain().asyncUploadDb(ShadowApp.context(),null);
            }
        } else {
            owner.result = result;
        }
        // clear the pending user-info request bit
        owner.flags &= ~1;
        // Runs on both outcomes, after the bit has been cleared.
        owner.dispatch();
    }
}
