/*
 * One OkHttp client is shared by every Retrofit instance built here. Each create call checks the
 * saved host again and rebuilds only the Retrofit instance when that host has changed. Every
 * request goes through the session interceptor first and the cache interceptor second, so a cached
 * call already carries its sid.
 */
package com.dravitro.module.base.network

import com.alibaba.android.arouter.launcher.ARouter
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.base.db.bean.CacheAPI
import com.dravitro.module.base.router.ModuleManager
import com.dravitro.module.base.router.service.IUserInfoService
import com.dravitro.module.base.util.MmkvManager
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * Builds the API services. The host is the one saved under key_net_api_host (the debug API switch
 * writes it), else the default host; services made after the host changes use the new one.
 * Calls carry the signed-in user's session. Answers of the paths registered with [addCacheUrl] are
 * kept in the cache database and served from it when the network fails.
 */
object RetrofitHelper {

    const val KEY_NET_API_HOST = "key_net_api_host"
    private const val DEFAULT_HOST = "http://org.sport.example"

    /**
     * Entries are compared exactly with the request's encoded path, so they must begin with a
     * slash and hold no query. Adding a duplicate has no effect, and paths can be added from any
     * thread while calls read the set.
     */
    private val cacheUrls = CopyOnWriteArraySet<String>()

    /**
     * Built on first use and kept for the process, so the timeouts and interceptors stay the same
     * whichever host is in use.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(SessionInterceptor())
            .addInterceptor(CacheInterceptor())
            .build()
    }

    private var retrofit: Retrofit? = null

    /**
     * Synchronized so that two threads that see a new host do not both build and store an
     * instance. Trailing slashes are ignored when the hosts are compared.
     */
    @Synchronized
    private fun retrofit(): Retrofit {
        val host = host()
        val current = retrofit
        if (current != null && current.baseUrl().toString().trimEnd('/') == host.trimEnd('/')) {
            return current
        }
        return Retrofit.Builder()
            .baseUrl(host)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
    }

    private fun host(): String {
        val host = MmkvManager.perfMmkv.getString(KEY_NET_API_HOST, null)
        return (if (host.isNullOrEmpty()) DEFAULT_HOST else host).trimEnd('/') + "/"
    }

    /**
     * Services made earlier keep the Retrofit they were made from, and with it the earlier host.
     */
    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit().create(service)

    @JvmStatic
    fun addCacheUrl(path: String) {
        cacheUrls.add(path)
    }

    /**
     * Sends the signed-in user's session as the "sid" header, unless the call sets one itself.
     */
    private class SessionInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // A sid the call sets itself, for example through IUserService's @Header parameter, is
            // passed on unchanged.
            if (request.header("sid") != null) {
                return chain.proceed(request)
            }
            val path = "/login/service/userInfoService"
            // The user info service comes from the shared map, or else is resolved through ARouter
            // and stored there for later requests. If neither gives an IUserInfoService, the
            // request goes out without a session.
            val service = ModuleManager.mServiceMap[path] as? IUserInfoService
                ?: (ARouter.getInstance().build(path).navigation() as? IUserInfoService)?.also {
                    ModuleManager.mServiceMap[path] = it
                }
            // A JSONException while reading the token counts as having no session.
            val sid = try {
                service?.getLoginUserBean(IUserInfoService.AccoutInfoType.TYPE_YD_USER_ID_TOKEN)?.optString("token")
            } catch (e: JSONException) {
                null
            } catch (e: RuntimeException) {
                // fails the call (onError) rather than the OkHttp thread
                throw IOException("session lookup failed", e)
            }
            // A null or empty token sends the request unchanged rather than with an empty sid
            // header.
            if (sid.isNullOrEmpty()) {
                return chain.proceed(request)
            }
            return chain.proceed(request.newBuilder().header("sid", sid).build())
        }
    }

    /**
     * Only paths registered through addCacheUrl are handled here; every other request passes
     * straight through.
     */
    private class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // The encoded path leaves out the host and the query, so /a?x=1 and /a?x=2 read and
            // write the same cache entry.
            val path = request.url().encodedPath()
            if (!cacheUrls.contains(path)) {
                return chain.proceed(request)
            }
            // Before YdBaseApplication.init creates the database, the DAO is null: answers are not
            // stored, and network errors are passed on as they are.
            val dao = YdBaseApplication.getCacheApiDB()?.cacheApiDao
            try {
                val response = chain.proceed(request)
                val body = response.body()
                // Only a successful answer with a body is stored. An error status such as 500 is
                // returned as is, and the answer stored earlier stays in place.
                if (response.isSuccessful && body != null && dao != null) {
                    val type = body.contentType()
                    // string() reads the body to its end and closes it, so the response is rebuilt
                    // with a new body made from the same text and content type.
                    val json = body.string()
                    dao.insertCacheAPI(CacheAPI(path, json))
                    return response.newBuilder().body(ResponseBody.create(type, json)).build()
                }
                return response
            } catch (e: IOException) {
                // Only an IOException, such as a timeout or no connection, falls back to the
                // cache. If no JSON is stored for the path, the original exception is rethrown.
                val cached = dao?.getCacheAPI(path)?.cacheJson ?: throw e
                // The stored text is served as a 200 with the message "cache", so the converter
                // parses it like a normal successful answer.
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("cache")
                    .body(ResponseBody.create(MediaType.parse("application/json"), cached))
                    .build()
            }
        }
    }
}
