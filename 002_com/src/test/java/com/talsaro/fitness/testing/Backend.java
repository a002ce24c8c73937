package com.talsaro.fitness.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitro.module.base.network.RetrofitHelper;
import com.dravitro.module.base.util.MmkvManager;
import com.talsaro.common.uibase.ShadowApp;

import java.util.function.Supplier;

import stubserver.Store;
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

    /** The server last started, and its port: classes keep the host they first see in static URLs (MyCourse, CmdBase...). */
    private static StubServer last;
    private static int port;

    /** A newly seeded server, on the port of the one before (which stops), so the app's static URLs stay right. */
    public static StubServer start() throws Exception {
        if (last != null) {
            last.stop();
        }
        StubServer server = new StubServer(Store.seeded());
        server.start(port);
        last = server;
        port = server.port();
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
