/*
 * Routes WeChat authorization outcomes to its WechatBindController: success starts binding, cancel
 * clears the status and errors are shown as messages.
 */
package com.talsaro.fitness.controller.wechat;

import com.talsaro.openutils.IOpenAuthListener;

class WechatAuthListener implements IOpenAuthListener {
    final WechatBindController owner;

    WechatAuthListener(WechatBindController owner) {
        this.owner = owner;
    }

    @Override
    public void onUserCancel() {
        owner.callback.onClear();
    }

    @Override
    public void onSuccess() {
        owner.bindWechat();
    }

    @Override
    public void onError(String err) {
        owner.callback.onMessage(err);
    }

}
