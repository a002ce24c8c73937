package com.talsaro.fitness.aicoach.antiCheating;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.tools.YDLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Face detection of a frame by the face service (its detect API, with the token the app's server hands out):
 * the service's answer ({error_code, result: {face_list: [{emotion, liveness, ...}]}}), or null when it
 * cannot be asked. The service's address is the setting "face_detect_url" of net_config; without it there is
 * none to ask. Blocking: call it off the main thread.
 */
public class FaceVerify {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build();

    public static JSONObject faceDetect(Bitmap bitmap, String token) {
        String url = ShadowApp.preferences("net_config").getString("face_detect_url", "");
        if (bitmap == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            JSONObject body = new JSONObject()
                    .put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                    .put("image_type", "BASE64")
                    .put("face_field", "emotion,liveness");
            Request request = new Request.Builder()
                    .url(url + (url.contains("?") ? "&" : "?") + "access_token=" + token)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                return response.body() == null ? null : new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            YDLog.logError("FaceVerify", "faceDetect failed ", e);
            return null;
        }
    }
}
