/*
 * Lets page script take a photo and get it back through a named JavaScript callback. takePhoto
 * packs the base64 and crop choices into the camera request code and stores the callback name.
 * onActivityResult takes the result of that camera request and decodes the choices from the code.
 * It turns the returned thumbnail into a JPEG file URI or data URI and calls the callback. Only
 * one pending callback is held, so a second takePhoto replaces the first.
 */
package com.dravitro.module.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.webkit.JavascriptInterface
import com.talsaro.common.utils.LogEx
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference

/**
 * 网页通过 window.YDJSInterface 调用的方法
 */
class YdJsInterface(fragment: WebViewFragment) {
    /**
     * Weak, like the client's reference, so a pending photo request does not keep the fragment
     * alive.
     */
    val fragment: WeakReference<WebViewFragment> = WeakReference(fragment)

    //拍照完成后回调的js方法名
    private var mPhotoCallback: String? = null

    /**
     * 拍照，结果以 javascript:callback('结果') 返回网页：
     * 图片文件地址，base64 为 true 时为 data:image/jpeg;base64 数据，crop 为 true 时裁成正方形，失败或取消时为空
     */
    @JavascriptInterface
    fun takePhoto(callback: String, base64: Boolean, crop: Boolean) {
        val fragment: WebViewFragment = fragment.get() ?: return
        // Each combination has its own code. For example, crop=true with base64=false picks
        // REQUEST_CODE_CAMERA_WITH_CROP, so both choices survive the round trip through the camera
        // app.
        val requestCode = if (crop) {
            if (base64) WebViewFragment.Constant.REQUEST_CODE_CAMERA_WITH_CROP_BASE64 else WebViewFragment.Constant.REQUEST_CODE_CAMERA_WITH_CROP
        } else {
            if (base64) WebViewFragment.Constant.REQUEST_CODE_CAMERA_BASE64 else WebViewFragment.Constant.REQUEST_CODE_CAMERA
        }
        // js 在后台线程调用，回到主线程打开相机
        fragment.mWebView.post {
            // Stored before launching so that the failure paths below, which call onActivityResult
            // directly, still find a callback and send an empty result.
            mPhotoCallback = callback
            try {
                fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
            } catch (e: ActivityNotFoundException) {
                // A missing camera app, or no permission to launch it, is treated like a cancel:
                // the page receives an empty string.
                onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
            } catch (e: SecurityException) {
                onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val base64 = requestCode == WebViewFragment.Constant.REQUEST_CODE_CAMERA_BASE64
                || requestCode == WebViewFragment.Constant.REQUEST_CODE_CAMERA_WITH_CROP_BASE64
        val crop = requestCode == WebViewFragment.Constant.REQUEST_CODE_CAMERA_WITH_CROP
                || requestCode == WebViewFragment.Constant.REQUEST_CODE_CAMERA_WITH_CROP_BASE64
        // Codes that takePhoto never issues return here and leave any pending callback untouched.
        if (!base64 && !crop && requestCode != WebViewFragment.Constant.REQUEST_CODE_CAMERA) return
        val callback = mPhotoCallback ?: return
        // Cleared before answering so that a repeated result cannot call the same callback twice.
        mPhotoCallback = null
        val fragment: WebViewFragment = fragment.get() ?: return

        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the data
        // extra. A cancel or a missing extra leaves photo null.
        var photo: Bitmap? = if (resultCode == Activity.RESULT_OK) intent?.extras?.get("data") as? Bitmap else null
        if (photo != null && crop) {
            val size = minOf(photo.width, photo.height)
            // Centre square crop. For example, a 160x120 thumbnail gives size 120 and offsets
            // x=20, y=0.
            photo = Bitmap.createBitmap(photo, (photo.width - size) / 2, (photo.height - size) / 2, size, size)
        }
        var result = ""
        if (photo != null) {
            try {
                val bytes = ByteArrayOutputStream()
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
                if (base64) {
                    result = "data:image/jpeg;base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
                } else {
                    // Named by the current time in milliseconds inside the app cache directory;
                    // the page receives the file URI.
                    val file = File(fragment.requireContext().cacheDir, "photo_" + System.currentTimeMillis() + ".jpg")
                    file.writeBytes(bytes.toByteArray())
                    result = Uri.fromFile(file).toString()
                }
            } catch (e: Exception) {
                LogEx.e("takePhoto failed: ${e.message}")
            }
        }
        // Reached whenever a callback was pending. It sends an empty string on cancel, missing
        // photo or encoding failure, and places the result inside single quotes as is.
        WebJavascriptManager.loadJavascriptMethod(fragment.mWebView, "javascript:$callback('$result')")
    }
}
