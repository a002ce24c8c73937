/*
 * Configures the app's HTTP client by extending the shared network base. The constructor gathers
 * app and device details into static fields. The base class then calls the progress hooks for each
 * request: they add a keep-alive header, append common parameters and a signature, turn path-only
 * URLs into API-host URLs, and watch responses for the session-expired code. Connectivity comes
 * from NetStatusObserver's cached status. The constructor must run before any request, because the
 * parameter hook and Report read the static fields it fills.
 */
package com.talsaro.fitness.base.controller.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.OpenSign;
import com.talsaro.common.utils.UrlUtils;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.tools.YDLog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.Request;

public class NetWork extends YDNetWorkBase {
    public static final int kCodeSidFailure = 4004;

    /**
     * The cast throws ClassCastException unless the base's shared instance is a NetWork.
     */
    public static NetWork netWork() {
        return (NetWork) YDNetWorkBase.netWork();
    }

    public static String version;
    public static String phoneType;
    public static String osVersion;
    public static String manufacture;
    public static int sdkVersion;
    public static String deviceId;
    public static int versionCode;
    public static String channel;
    public static String model;
    public static String brand;
    /**
     * Lower-cased manufacturer_model_osVersion; Report sends it as phone_type.
     */
    public static String sDeviceInfo;

    public NetWork(Context context) {
        Request request = new Request.Builder()
                .url(NetConfig.apiBaseUrl())
                .build();
        httpClient.newCall(request);
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            version = UrlUtils.encode(pinfo.versionName);
            versionCode = pinfo.versionCode;

            // Spaces are stripped before URL-encoding, so a model "A B" becomes "AB".
            phoneType = Build.MODEL.replaceAll(" ", "");
            phoneType = UrlUtils.encode(phoneType);
            sdkVersion = Build.VERSION.SDK_INT;
            manufacture = UrlUtils.encode(Build.MANUFACTURER.replaceAll(" ", ""));
            osVersion = UrlUtils.encode(Build.VERSION.RELEASE);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");// 渠道
            deviceId = DeviceUtil.getDeviceID(context);
             model = Build.MODEL.replace(" ", "").toLowerCase();
            brand = Build.BRAND.replace(" ", "").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: manufacturer "Acme", model "x1" and OS "13" give "acme_x1_13".
        sDeviceInfo = (manufacture + "_" + model + "_" + osVersion).toLowerCase();
    }

    @Override
    protected void progressRequestBuilder(Request.Builder builder) {
        builder.addHeader("Connection", "KeepAlive");
    }

    @Override
    protected void progressRequestParams(String url, YDHttpParams params) {

        // Every common parameter is put in before sign, so the signature covers all of them; xyy
        // is added only after signing and is also in kSignExcept.
        params.put("ver", version);
        params.put("client_user_id", AppInstance.uid());

        params.put("channel", channel);
        params.put("phone_type", phoneType);
        params.put("business", "fit");  //业务名
        params.put("source", "android_app");   //来源 android_app
        params.put("os", osVersion);
        params.put("sdk", sdkVersion);
        params.put("device_id", deviceId);
        params.put("sign", genSign(url, params));

        String xyy = AppInstance.account().xyy();
        if (xyy != null) {
            params.put("xyy", xyy);
        }
    }


    @Override
    protected void progressResponse(NetResult result) {
        if (result.code() == kCodeSidFailure) { //sid过期
            EventBus.getDefault().post(new EventSidFailure());
        }
    }

    /**
     * Builds a copy of the params without the kSignExcept keys, so the caller's map keeps them. It
     * then signs "POST", the URL path and the remaining params with the configured key. For
     * example, params {a, nick, sign} are signed as {a}. If signing throws, the method returns
     * null.
     */
    public static String genSign(String url, YDHttpParams params) {
        String[] exceptStr = kSignExcept;
        HashMap<String, Object> newParams = null;
        for(String curReplace : exceptStr){
            if(params.containsKey(curReplace)){
                if(newParams == null)
                    newParams = new HashMap<String, Object>(params);
                newParams.remove(curReplace);
            }
        }
        String str = null;
        try {
            if(newParams == null)
                newParams = new HashMap<String, Object>(params);
            str = OpenSign.makeSig("POST", getPathOfUrl(url), newParams, NetConfig.getSignKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取url的path
     */
    private static String getPathOfUrl(String url) {
        boolean b = url.indexOf("http://") != -1;
        String ss = url.substring(b ? url.indexOf("/", 8) : url.indexOf("/"));
        return ss;
    }


    @Override
    public boolean isNetConnected() {
        // Reads the cached snapshot rather than querying the system, so the answer reflects the
        // last broadcast or the first lastStatus call.
        return NetStatusObserver.lastStatus().connected;
    }

    /**
     * Example: with API host value H, the URL /a/b becomes H/a/b, and a full URL passes through
     * unchanged.
     */
    @Override
    protected String progressUrl(String url) {
        // A path ("/a/b", the ...ByPath calls and the AI coach's URLs) goes to the API host setting.
        return url.startsWith("/") ? NetConfig.apiHost() + url : url;
    }

    @Override
    protected void onResponsePrint(String response, String url) {
        // Any Throwable from logging is caught, so printing a response cannot break its handling.
        try {
            YDLog.e("network", "url:" + url + "\n response :" + response);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    //用于签名计算
    private static final String[] kSignExcept = {"nick", "content", "feeling", "alipay_realname", "sign", "xyy"};
}
