/*
 * Starts a JDK HttpServer on a free local port before each test and stores its address as the API
 * host, so that TestApi calls built by RetrofitHelper.create reach it. Each test sets the status
 * and body the handlers will send, then subscribes through BaseModel's ydSubscribe or
 * ydListSubscribe with callbacks that fill a Result. It then idles the main looper until one of
 * those callbacks has run.
 */
package com.dravitro.module.base.mvvm.model

import android.os.Looper
import com.dravitro.module.base.R
import com.dravitro.module.base.bean.Error
import com.dravitro.module.base.bean.ListResponse
import com.dravitro.module.base.network.RetrofitHelper
import com.dravitro.module.base.util.MmkvManager
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.http.GET
import java.net.InetSocketAddress

/**
 * BaseModel's request paths, in the started app, against a local HTTP server reached through
 * RetrofitHelper's host setting (key_net_api_host): an answer goes to success, an HTTP 400 error body to fail as an
 * Error, and a list answer without data to fail with the "data is empty" message.
 */
@RunWith(RobolectricTestRunner::class)
class BaseModelTest {

    data class Item(val name: String?)

    interface TestApi {
        @GET("api/test/item")
        fun item(): Observable<Item>

        @GET("api/test/list")
        fun list(): Observable<ListResponse<Item>>
    }

    private lateinit var server: HttpServer
    private var itemStatus = 200
    private var itemBody = ""
    private var listBody = ""

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which is read back through server.address for
        // the host URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handlers read itemStatus and itemBody at request time, so a test can still change
        // them after setUp.
        server.createContext("/api/test/item") { ex -> reply(ex, itemStatus, itemBody) }
        server.createContext("/api/test/list") { ex -> reply(ex, 200, listBody) }
        server.start()
        MmkvManager.perfMmkv.putString(RetrofitHelper.KEY_NET_API_HOST, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun reply(ex: com.sun.net.httpserver.HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        // The declared length is the byte count of the encoded body, not the string's character
        // count, which matters for the Chinese message.
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private class Result<T> {
        var success: T? = null
        var fail: Error? = null
        var error: Throwable? = null
        /**
         * A test is over once any one callback has stored a value. A callback that delivered null
         * would not count.
         */
        val done get() = success != null || fail != null || error != null
    }

    /**
     * Polls for up to 10 s, idling the main looper each round so callbacks posted to it run. On
     * timeout it returns without failing and leaves the assertions to report.
     */
    private fun <T> await(result: Result<T>) {
        val end = System.currentTimeMillis() + 10_000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun answerGoesToSuccess() {
        itemBody = """{"name":"run"}"""
        val result = Result<Item>()
        BaseModel().ydSubscribe(RetrofitHelper.create(TestApi::class.java).item(),
            onSuccess = { result.success = it }, onFail = { result.fail = it }, onError = { result.error = it })
        await(result)
        assertEquals("run", result.success?.name)
        assertNull(result.fail)
    }

    @Test
    fun http400BodyGoesToFailAsError() {
        // The 400 status makes the request fail, and ydSubscribe must read the error body into an
        // Error with its code and message.
        itemStatus = 400
        itemBody = """{"code":10105,"message":"班级不存在"}"""
        val result = Result<Item>()
        BaseModel().ydSubscribe(RetrofitHelper.create(TestApi::class.java).item(),
            onSuccess = { result.success = it }, onFail = { result.fail = it }, onError = { result.error = it })
        await(result)
        assertEquals(10105L, result.fail?.code)
        assertEquals("班级不存在", result.fail?.message)
        assertNull(result.success)
    }

    @Test
    fun listWithoutDataGoesToFailAsEmpty() {
        listBody = """{}"""
        val result = Result<ListResponse<Item>>()
        // ydListSubscribe is an extension on Observable declared inside BaseModel, so a BaseModel
        // receiver must be in scope.
        with(BaseModel()) {
            RetrofitHelper.create(TestApi::class.java).list()
                .ydListSubscribe({ result.success = it }, { result.fail = it }, { result.error = it })
        }
        await(result)
        // An empty object carries no data, so fail gets code 0 and the app's data-is-empty string.
        assertEquals(0L, result.fail?.code)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_data_is_empty), result.fail?.message)
        assertNull(result.success)
    }
}
