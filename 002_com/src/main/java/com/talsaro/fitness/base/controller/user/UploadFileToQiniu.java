/*
 * Sends a file through one shared PhotoUploader, always tagged "topic", and reports back through
 * the caller's listener.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.fitness.base.controller.file.PhotoUploadListener;
import com.talsaro.fitness.base.controller.file.PhotoUploader;

import java.io.File;

public class UploadFileToQiniu {

    private static PhotoUploader photoUploader;

    public static void uploadFile(File file, PhotoUploadListener listener) {
        // Created on the first call, then reused by every later upload.
        if (photoUploader == null) {
            photoUploader = new PhotoUploader();
        }
        photoUploader.execute(file, "topic", listener);
    }
}
