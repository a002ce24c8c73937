package com.talsaro.fitness.base.controller.file;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.io.File;

import okhttp3.Call;

/**
 * Uploads a file of a kind ("topic", "dynamic", ...) to the API's upload_file endpoint as a
 * multipart form; the reply's data "url" is where the file now lives. One upload at a time: a new
 * execute cancels the one running.
 */
public class PhotoUploader {
    private String fileNameExt = "jpg";
    private Call call;

    /** The extension (and so the type) the uploaded file is named with, "jpg" unless set. */
    public void setUploadFileNameMime(String ext) {
        fileNameExt = ext;
    }

    public void execute(final File file, String type, final PhotoUploadListener listener) {
        if (call != null) {
            call.cancel();
        }
        String mime = "mp4".equals(fileNameExt) ? "video/mp4" : "image/" + ("jpg".equals(fileNameExt) ? "jpeg" : fileNameExt);
        String fileName = System.currentTimeMillis() + "." + fileNameExt;
        call = NetWork.netWork().asyncPostFile(NetConfig.apiBaseUrl() + "upload_file",
                new YDHttpParams("type", type), mime, file, "file", fileName,
                new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        call = null;
                        String url = result.ok() ? result.data().optString("url") : "";
                        if (result.ok() && listener instanceof PhotoUploadProgressListener) {
                            ((PhotoUploadProgressListener) listener).onProgressUpdate(100);
                        }
                        listener.onPhotoUploadFinished(result, file, url);
                    }
                });
    }

    /** Stops the upload under way, if any. */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /** The upload is one request, which can't be held and taken up again: pausing stops it. */
    public void pause() {
        cancel();
    }
}
