/*
 * Callback through which ModuleUpdateInstallImp reports download progress with a text label, and
 * the final download result.
 */
package com.talsaro.fitness.base.module.base;

import com.talsaro.common.net.NetResult;

public interface ModuleUpdateInstallProgressCallback {
    void onProgressUpdate(IModuleBase module, String text, int progress);
    void onDownloadFinished(NetResult res);
}
