package com.talsaro.sport.controller.net;

import com.dravitro.module.base.YdBaseApplication;
import com.dravitro.module.base.db.bean.CacheAPI;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * A post whose answer can be kept: with useCache, an ok answer is stored under cacheKey (the cache_api table), and
 * a request that finds no network or fails on the way is answered from the stored one when there is one.
 */
public class NetWorkClient {

    public static Call execute(String url, String cacheKey, YDHttpParams params, boolean useCache,
                               YDNetWorkBase.YDNetCallBack callBack) {
        return YDNetWorkBase.netWork().asyncPostInternal(url, params, result -> {
            if (useCache && result.ok()) {
                YdBaseApplication.cacheApiDB.getCacheApiDao().insertCacheAPI(new CacheAPI(cacheKey,
                        replyJson(result), 0L, System.currentTimeMillis()));
            } else if (useCache && (result.code() == NetResult.kCodeNetUnConnected
                    || result.code() == NetResult.kCodeRequestFailed)) {
                CacheAPI cached = YdBaseApplication.cacheApiDB.getCacheApiDao().getCacheAPI(cacheKey);
                if (cached != null) {
                    try {
                        result = new NetResult(new JSONObject(cached.getCacheJson()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            callBack.onNetFinished(result);
        });
    }

    private static String replyJson(NetResult result) {
        try {
            return new JSONObject().put("code", result.code()).put("msg", result.msg()).put("data", result.data())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
