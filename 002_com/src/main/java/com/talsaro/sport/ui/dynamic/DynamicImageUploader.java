package com.talsaro.sport.ui.dynamic;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import okhttp3.Call;

/**
 * Posts dynamics (the feed) for the signed-in user: text, or text with a photo that is already
 * uploaded (its url). The reply's data holds the dynamic's id and "url", the link a share points to.
 */
public class DynamicImageUploader {

    /** Publishing tells onPublishFinished; a feed share (upload) tells onUploadFinished. */
    public interface DynamicImageUploadCallback {
        default void onPublishFinished(NetResult result) {
        }

        default void onUploadFinished(NetResult result) {
        }
    }

    public Call publishText(String content, DynamicImageUploadCallback callback) {
        return publishWithPhoto(content, null, callback);
    }

    public Call publishWithPhoto(String content, String photoUrl, final DynamicImageUploadCallback callback) {
        return post(content, photoUrl, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                callback.onPublishFinished(result);
            }
        });
    }

    /** Shares a text (e.g. a record's share content) to the feed. */
    public Call upload(String content, final DynamicImageUploadCallback callback) {
        return post(content, null, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                callback.onUploadFinished(result);
            }
        });
    }

    /** Shares an uploaded picture (its url) with the content to the feed; onUploadFinished gets the reply. */
    public Call uploadImage(String content, String photoUrl, final DynamicImageUploadCallback callback) {
        return post(content == null ? "" : content, photoUrl, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                callback.onUploadFinished(result);
            }
        });
    }

    private Call post(String content, String photoUrl, YDNetWorkBase.YDNetCallBack callBack) {
        YDHttpParams params = new YDHttpParams("content", content);
        if (photoUrl != null) {
            params.put("photo_url", photoUrl);
        }
        return NetWork.netWork().asyncPostInternal(NetConfig.apiDynamicUrl() + "publish_dynamic", params, callBack);
    }
}
