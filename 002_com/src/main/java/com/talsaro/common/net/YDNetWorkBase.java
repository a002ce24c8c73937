/*
 * An abstract OkHttp client whose completed requests are reported through a main-thread Handler.
 * The async methods first check connectivity, then build a Request and enqueue it with
 * `HttpCallBack`, which parses the body as JSON and posts a `NetResult` to the main looper. The
 * "Internal" variants also run the subclass hooks `progressRequestParams` and
 * `progressRequestBuilder`. `syncDo` blocks on the calling thread instead. Subclasses supply
 * `isNetConnected` and the hooks, and one instance is shared through the static
 * `setNetWork`/`netWork` pair.
 */
package com.talsaro.common.net;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map.Entry;

import com.talsaro.common.utils.YDAssert;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class YDNetWorkBase {


    /**
     * Each instance owns one client and one Handler on the main looper, so every callback this
     * class posts runs on the UI thread.
     */
    protected OkHttpClient    httpClient = new OkHttpClient();
    protected Handler          handler    = new Handler(Looper.getMainLooper());
    /**
     * Holds null until `setNetWork` is called, and `netWork()` returns it as is.
     */
    static   YDNetWorkBase sNetWork;

    public interface YDNetCallBack {
        public void onNetFinished(final NetResult result);
    }

    public enum HttpMethod {
        kHttpPost,
        kHttpGet,
        kHttpPut,
        kHttpPatch,
        kHttpDelete
    }

    protected YDNetWorkBase(){
    }

    public static void setNetWork(YDNetWorkBase netWork) {
        sNetWork = netWork;
    }

    public static YDNetWorkBase netWork() {
        return sNetWork;
    }

    /**
     * The wrappers differ only in the HTTP method and the internal flag: true applies the subclass
     * parameter and builder hooks, false sends the params unchanged.
     */
    public Call asyncPostInternal(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpPost, url, params, true, CB);
    }

    /** Posts to a path ("/a/b") of the app's API host: progressUrl puts the host in front. */
    public Call asyncPostInternalByPath(String path, YDHttpParams params, final YDNetCallBack CB) {
        return asyncPostInternal(path, params, CB);
    }

    public Call asyncPost(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpPost, url, params, false, CB);
    }

    public Call asyncPutInternal(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpPut, url, params, true, CB);
    }

    public Call asyncPut(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpPut, url, params, false, CB);
    }

    public Call asyncPatchInternal(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpPatch, url, params, true, CB);
    }

    public Call asyncPatch(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpPatch, url, params, false, CB);
    }

    public Call asyncDeleteInternal(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpDelete, url, params, true, CB);
    }

    public Call asyncDelete(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpDelete, url, params, false, CB);
    }

    public Call asyncGetInternal(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpGet, url, params, true, CB);
    }

    public Call asyncGet(String url, YDHttpParams params, final YDNetCallBack CB) {
        return asyncDo(HttpMethod.kHttpGet, url, params, false, CB);
    }

    abstract public boolean isNetConnected();

    public Handler getHandler() {
        return handler;
    }

    /**
     * Adapts OkHttp's Callback, which runs on a network thread, to `YDNetCallBack` by posting
     * every outcome through the main-thread handler. With a null callback, neither the log hook
     * nor the handler is called.
     */
    private class HttpCallBack implements Callback {

        YDNetCallBack callBack;
        private String   mStrUrl;
        HttpCallBack(YDNetCallBack CB, String url) {
            callBack = CB;
            mStrUrl = url;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            if (callBack!=null) {
                // The `NetResult` and the log call are made on the network thread; only the
                // delivery is posted to the main thread.
                final NetResult result = NetResult.netResultForRequest(e);
                onResponsePrint(result.msg(), mStrUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onNetFinished(result);
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (callBack!=null) {
                // Only a 2xx response is parsed. A body that is not a JSON object lands in the
                // catch and is reported with a fixed code instead of the response.
                if (response.isSuccessful()) {
                    try {
                        final JSONObject obj = new JSONObject(response.body().string());
                        response.body().close();
                        final NetResult result = new NetResult(obj);
                        onResponsePrint(obj.toString(), mStrUrl);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // `progressResponse` runs before the caller's callback on the same
                                // main-thread pass, so the subclass sees each parsed result first.
                                progressResponse(result);
                                callBack.onNetFinished(result);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onResponsePrint("json error", mStrUrl);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //json 解析失败的错误码
                                callBack.onNetFinished(new NetResult(-53));
                            }
                        });
                    }
                } else {
                    onResponsePrint("response is fail", mStrUrl);
                    // A non-2xx response is wrapped directly, without reading its body here.
                    final NetResult result = new NetResult(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onNetFinished(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * When offline, the failure is posted rather than called at once, so the callback runs after
     * the calling method has already returned null.
     */
    private boolean checkNetState(final YDNetCallBack CB) {
        if (!isNetConnected()) {
            if (null != CB) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CB.onNetFinished(NetResult.netUnConnected());
                    }
                });
            }
            return false;
        }
        return true;
    }


    /**
     * Sends a ready-made body as POST. The URL goes through `progressUrl` and
     * `progressRequestBuilder` runs, but `progressRequestParams` does not, since there is no
     * parameter map.
     */
    @Nullable
    public Call asyncPost(final String sUrl, RequestBody body, final YDNetCallBack CB) {
        if (!checkNetState(CB))
            return null;
        String url = progressUrl(sUrl);
        Request.Builder builder = new Request.Builder();
        progressRequestBuilder(builder);
        builder.post(body);
        builder.url(url);
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new HttpCallBack(CB, url));
        return call;
    }

    /**
     * Each top-level JSON key becomes a text form field through `optString`, so a nested object or
     * array is sent as its string form.
     */
    @Nullable
    public Call asyncPostFile(final String sUrl, JSONObject params, String fileType, File file, String filename, final YDNetCallBack CB) {
        if (!checkNetState(CB))
            return null;
        MultipartBody.Builder build = new MultipartBody.Builder();
        build.setType(MultipartBody.FORM);
        Iterator<String> it = params.keys();
        for (; it.hasNext(); ) {
            String key = it.next();
            String val = params.optString(key);
            build.addFormDataPart(key, val);
        }
        // The file part always uses the field name "file". `fileType` is parsed as its media type,
        // and the whole multipart body is handed to the `RequestBody` overload of `asyncPost`.
        build.addFormDataPart("file", filename, RequestBody.create(MediaType.parse(fileType), file));
        return asyncPost(sUrl, build.build(), CB);
    }

    //支持参数传入。
    @Nullable
    public Call asyncPostFile(final String sUrl, YDHttpParams params, String filedType,
                              File file, String fileFileName,
                              String filename, final YDNetCallBack CB) {

        if (!checkNetState(CB))
            return null;

        MultipartBody.Builder build = new MultipartBody.Builder();
        build.setType(MultipartBody.FORM);

        Iterator<Entry<String, String>> it = params.entrySet().iterator();
        for (; it.hasNext(); ) {
            Entry<String, String> val = it.next();
            build.addFormDataPart(val.getKey(), val.getValue());
        }

        // `fileFileName` is the form field name and `filename` is the file name sent in the part's
        // Content-Disposition.
        build.addFormDataPart(fileFileName, filename, RequestBody.create(MediaType.parse(filedType), file));
        return asyncPost(sUrl, build.build(), CB);
    }

    //以传入的头部数据上传单个 image/jpeg 文件
    @Nullable
    public Call asyncPostFile(final String sUrl, Headers headers, File file, final YDNetCallBack CB) {
        // Unlike the other POST paths, this one sends `sUrl` exactly as given, without
        // `progressUrl`, though the builder hook still runs.
        if (!checkNetState(CB))
            return null;
        Request.Builder builder = new Request.Builder();
        progressRequestBuilder(builder);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        // No type is set on this builder, so OkHttp's default multipart/mixed is used, and the
        // caller's Headers describe the single JPEG part.
        bodyBuilder.addPart(headers, RequestBody.create(MediaType.parse("image/jpeg"), file));
        builder.post(bodyBuilder.build());
        builder.url(sUrl);
        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new HttpCallBack(CB, sUrl));
        return call;
    }


    /**
     * The connectivity check lives only in this overload. The callback is built with the raw URL,
     * so `onResponsePrint` logs `url` rather than the `progressUrl` result.
     */
    @Nullable
    public Call asyncDo(final HttpMethod method, final String url, final YDHttpParams params,
                        boolean internal, final YDNetCallBack CB) {
        if (!checkNetState(CB))
            return null;

        return asyncDo(method, url, params, internal, null, new HttpCallBack(CB, url));
    }

    /**
     * Builds and enqueues the request without checking connectivity. The URL is processed first,
     * so the parameter hook receives the final URL.
     */
    @Nullable
    public Call asyncDo(final HttpMethod method, final String url, YDHttpParams params,
                        boolean internal, Header[] headers, final Callback callBack) {

        final Request.Builder builder = new Request.Builder();

        String _url = progressUrl(url);
        if (internal) {
            // An empty map replaces null so `progressRequestParams` always has a map to add to. On
            // the non-internal path the params may stay null.
            if (params == null) {
                params = new YDHttpParams();
            }
            progressRequestParams(_url, params);
            progressRequestBuilder(builder);
        }

        // GET puts the params in the query string. Every other method sends them as a form body
        // through `configBuilderForMethod`.
        if (method == HttpMethod.kHttpGet) {
            String reqUrl = buildUrlForGet(_url, params);
            builder.url(reqUrl);
            builder.get();
        } else {
            builder.url(_url);
            configBuilderForMethod(builder, params, method);
        }
        // `header()` replaces any earlier value of the same name, so caller-supplied headers set
        // after this line override both this value and any set by `progressRequestBuilder`.
        builder.header("Connection", "Keep-Alive");
        if (headers != null) {
            for (Header header : headers) {
                builder.header(header.getName(), header.getValue());
            }
        }

        Request request = builder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(callBack);
        return call;
    }


    /**
     * Blocking POST with the internal hooks applied and no extra headers.
     */
    public NetResult syncPostInternal(final String url, final YDHttpParams params) {
        return syncDo(HttpMethod.kHttpPost, url, params, true, null);
    }


    /**
     * Builds the request exactly as the async path does, but executes it on the calling thread and
     * returns the result. It does not check connectivity or call `progressResponse`.
     */
    public NetResult syncDo(final HttpMethod method, final String url, YDHttpParams params,
                            boolean internal, Header[] headers) {

        final Request.Builder builder = new Request.Builder();
        String _url = progressUrl(url);
        if (internal) {
            if (params == null) {
                params = new YDHttpParams();
            }
            progressRequestParams(_url, params);
            progressRequestBuilder(builder);
        }

        if (method == HttpMethod.kHttpGet) {
            String req_url_ = buildUrlForGet(_url, params);
            builder.url(req_url_);
            builder.get();
        } else {
            builder.url(_url);
            configBuilderForMethod(builder, params, method);
        }
        builder.header("Connection", "Keep-Alive");
        if (headers != null) {
            for (Header header : headers) {
                builder.header(header.getName(), header.getValue());
            }
        }

        Request request = builder.build();
        Call call = httpClient.newCall(request);

        NetResult result = null;
        try {
            // `execute()` blocks until the response arrives. On Android, running this on the main
            // thread raises `NetworkOnMainThreadException`.
            Response resp = call.execute();
            result = new NetResult(resp);
        } catch (IOException e) {
            e.printStackTrace();
            result = NetResult.netResultForRequest(e);
        }
        return result;
    }

    /**
     * Keys and values are appended URL-encoded as UTF-8, in HashMap iteration order. For {a=1,
     * b=2} the result is url?a=1&b=2, possibly with the pairs swapped. The trailing '&' is removed
     * after the loop.
     */
    private String buildUrlForGet(String url, YDHttpParams params) {
        // Null or empty params leave the URL unchanged, with no '?' appended.
        if (null != params && !params.isEmpty()) {
            StringBuilder sb_url = new StringBuilder(url);
            sb_url.append('?');
            Iterator<Entry<String, String>> it = params.entrySet().iterator();
            for (; it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                sb_url.append(encodeQuery(entry.getKey())).append('=').append(encodeQuery(entry.getValue())).append('&');
            }
            sb_url.deleteCharAt(sb_url.length() - 1);
            return sb_url.toString();
        }
        return url;
    }

    /**
     * `String.valueOf` turns a null key or value into the text "null" before encoding.
     * `URLEncoder` writes spaces as '+' and "a b&c" as "a+b%26c". The catch only returns the raw
     * text if UTF-8 is reported as unsupported.
     */
    private static String encodeQuery(String s) {
        String text = String.valueOf(s);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * With null or empty params no body or method is set on the builder. Otherwise the form body
     * is attached under the verb that matches `method`.
     */
    private void configBuilderForMethod(Request.Builder builder, YDHttpParams params, HttpMethod method) {
        if (null != params && !params.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            Iterator<Entry<String, String>> it = params.entrySet().iterator();
            for (; it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            switch (method) {
                case kHttpPost:
                    builder.post(formBuilder.build());
                    break;
                case kHttpPut:
                    builder.put(formBuilder.build());
                    break;
                case kHttpPatch:
                    builder.patch(formBuilder.build());
                    break;
                case kHttpDelete:
                    builder.delete(formBuilder.build());
                    break;
                // Both callers route GET away before calling this method, so this branch asserts
                // that it is never reached.
                case kHttpGet:
                    YDAssert.assertTrue(false);
                    break;
            }
        }
    }

    //各自实现
    protected abstract void progressRequestParams(String url, YDHttpParams params);
    /**
     * Runs on internal requests, on `asyncPost` with a `RequestBody` and on the headers-based file
     * upload, before any URL, method or caller headers are applied.
     */
    protected abstract void progressRequestBuilder(Request.Builder builder);
    /**
     * Called on the main thread for each successfully parsed JSON response, just before the
     * caller's callback.
     */
    protected abstract void progressResponse(final NetResult result);
    //有需要改动url时，进行改变
    protected String  progressUrl(String sUrl) { return sUrl; }
    /**
     * Called from the network thread with either the parsed JSON text or a short status message.
     * It does nothing by default.
     */
    protected void onResponsePrint(String response, String url) {}
}
