package com.talsaro.fitness.base.controller.file;

/** A PhotoUploadListener that is also told the upload's progress in percent. */
public interface PhotoUploadProgressListener extends PhotoUploadListener {
    void onProgressUpdate(int percent);
}
