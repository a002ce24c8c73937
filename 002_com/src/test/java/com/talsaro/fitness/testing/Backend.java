package com.talsaro.fitness.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitro.module.base.network.RetrofitHelper;
import com.dravitro.module.base.util.MmkvManager;
import com.talsaro.common.uibase.ShadowApp;

import java.util.function.Supplier;

import stubserver.StubServer;

/**
 * The backend stand-in for tests: a seeded StubServer on this machine, with the app's host settings
 * (Retrofit's key_net_api_host, NetConfig's api_host and report_host, the coach's outdoor upload tkb_outdoor_url
 * and face token yd_auth_token_url)
 * pointed at it.
 * Call it after the app's start (MMKV and ShadowApp ready).
 */
public final class Backend {
    private Backend() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.startSeeded();
        MmkvManager.INSTANCE.getPerfMmkv().putString(RetrofitHelper.KEY_NET_API_HOST, server.baseUrl());
        ShadowApp.preferences("net_config").edit().putString("api_host", server.baseUrl())
                .putString("report_host", server.baseUrl())
                .putString("tkb_outdoor_url", server.baseUrl() + "/user/api/actdata")
                .putString("yd_auth_token_url", server.baseUrl() + "/ai_face_examination/baidu_ai_face_get_token").commit();
        return server;
    }

    /**
     * Runs the main looper until value gives non-null (network replies arrive on the main thread), at most
     * 10 s; returns the last value.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        T v;
        while ((v = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return v;
    }
}
