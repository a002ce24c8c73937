package com.talsaro.fitness.base.controller.file;

import com.talsaro.common.net.NetResult;

import java.io.File;

/** Told when an upload ends: the reply, the file, and the file's URL on success (empty otherwise). */
public interface PhotoUploadListener {
    void onPhotoUploadFinished(NetResult result, File file, String url);
}
