package com.talsaro.fitness.aicoach.utils

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talsaro.common.net.file.NetFile

/**
 * Downloads a training's resources (videos, voices) into the coach's video folder
 * (AICoachUtils.getExternalVideoDir), those not there yet, and tells the listener the share of files done; the
 * downloads stop with their screen.
 */
class MultiResourcesDownloadHelper(private val context: Context) : DefaultLifecycleObserver {
    private var listener: OnDownloadProgressListener? = null
    private val files = ArrayList<NetFile>()

    fun setOnDownloadProgressListener(listener: OnDownloadProgressListener) {
        this.listener = listener
    }

    fun downloadResources(urls: Set<String>) {
        cancel()
        val pending = urls.map { NetFile(it, AICoachUtils.videoFile(context, it)) }.filter { it.needDownload() }
        if (pending.isEmpty()) {
            listener?.onProgressUpdate(100)
            return
        }
        var done = 0
        for (file in pending) {
            files.add(file)
            file.registerDownloadListener { _, result ->
                if (!files.contains(file)) return@registerDownloadListener
                if (result.ok()) {
                    done++
                    listener?.onProgressUpdate(done * 100 / pending.size)
                } else {
                    listener?.onDownloadFailed()
                }
            }
            file.download()
        }
    }

    fun cancel() {
        files.forEach { it.cancel() }
        files.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancel()
    }
}
