/*
 * Downloads one module's new version file, checks it against the expected MD5, and reports
 * progress and the outcome through an optional callback. tryInstallOrUpdate starts a download or
 * reuses the NetFile it already holds. The result comes back to onFileDownloadFinished, which
 * retries through tryInstallOrUpdate on a checksum mismatch or a failure until the retry limit is
 * reached.
 */
package com.talsaro.fitness.base.module.base;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.FileEx;

public class ModuleUpdateInstallImp implements NetFile.DownloadListener, NetFile.DownloadProgressListener {
    private IModuleBase moduleBase;
    private NetFile file;
    private ModuleUpdateInstallProgressCallback callback;
    private int  retryCount = 0;
    private boolean needNotify;

    ModuleUpdateInstallImp(IModuleBase base) {
        moduleBase = base;
    }

    public void setCallback(ModuleUpdateInstallProgressCallback cb) {
        callback = cb;
    }

    public void tryInstallOrUpdate(boolean needNotify) {
        this.needNotify = needNotify;
        // Nothing happens while a download is running. The NetFile is created once from the
        // module's download URL and target file, then reused by retries.
        if (file == null || file.downloading() == false) {
            if (file == null) {
                file = new NetFile(moduleBase.newVersionDownloadUrl(), moduleBase.newVersionFile());
            }

            if (file.needDownload()) {
                file.setDownloadProgressListener(this);
                file.registerDownloadListener(this);
                file.download();
            } else {
                // A file that needs no download is treated as a successful download, so its
                // checksum is still checked.
                onFileDownloadFinished(file, NetResult.sussRes());
            }
        }
    }

    @Override
    public void onFileDownloadProgressChanged(NetFile f, int progress) {
        if (callback != null) {
            callback.onProgressUpdate(moduleBase, "downloading...", progress);
        }
    }

    @Override
    public void onFileDownloadFinished(NetFile f, NetResult res) {
        // The listener is removed on every result, and the next download registers it again.
        f.unregisterDownloadListener(this);
        if (needNotify) {
            if (res.ok()) {
                Toast.makeText(ShadowApp.context(), "下载成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ShadowApp.context(), "下载失败:" + res.msg(), Toast.LENGTH_SHORT).show();
            }
        }

        if (res.ok()) {
            String newMd5 = FileEx.fileMD5(f.path());
            // A null hash counts as a mismatch.
            if (newMd5 == null || newMd5.equals(moduleBase.newVersionMD5())==false) {
                // checksum mismatch: drop the file and download again
                f.clearFile();
                retryDownload(new NetResult(-54));
            } else {
                moduleBase.onModuleFileDownloaded();
                if (callback != null) {
                    callback.onDownloadFinished(res);
                }
            }
        } else if (res.code() != -52){
            retryDownload(res);
        }
    }

    private void retryDownload(NetResult res) {
        ++retryCount;
        // The counter starts at 0, so failures one to four start another attempt and the fifth
        // reports res to the callback.
        if (retryCount > 4) {
            if (callback != null) {
                callback.onDownloadFinished(res);
            }
        } else {
            tryInstallOrUpdate(needNotify);
        }
    }
}
