/*
 * Listener that receives per-path progress updates and a finishing NetResult.
 */
package com.talsaro.fitness.base.module.main;

import com.talsaro.common.net.NetResult;

public interface UploadDbCallback {

    void onUploadDbFinished(NetResult netRet);

    void onProgressUpdate(String path);
}
