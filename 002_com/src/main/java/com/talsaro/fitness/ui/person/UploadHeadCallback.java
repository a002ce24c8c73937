/*
 * Handles the reply to an avatar upload from ActivityModifyInfo; on success saving the rest of the
 * profile follows through saveUserInfo.
 */
package com.talsaro.fitness.ui.person;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.tools.YDLog;

class UploadHeadCallback implements YDNetWorkBase.YDNetCallBack {

    UploadHeadCallback(ActivityModifyInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            // The cached 160, 80 and big avatar images for the current uid are evicted from
            // Fresco, so later loads of those URLs fetch the new picture instead of the cached
            // one.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromCache(Uri.parse(NetConfig.getUserAvatar160Url(AppInstance.uid())));
            imagePipeline.evictFromCache(Uri.parse(NetConfig.getUserAvatar80Url(AppInstance.uid())));
            imagePipeline.evictFromCache(Uri.parse(NetConfig.getUserBigAvatarUrl(AppInstance.uid())));
            // avatarChanged is reset only on success, so after a failed upload it stays set.
            activity.avatarChanged = false;
            activity.saveUserInfo();
        } else {
            // On failure progress is dismissed here because saveUserInfo is not reached; the toast
            // puts a fixed text in front of the server message.
            activity.dismissProgress();
            activity.showToast("上传头像失败:" + netResult.msg());
            YDLog.e("ActivityModifyInfoupload_head_web:", netResult.msg());
        }
    }

    final ActivityModifyInfo activity;

}
