/*
 * Runs RxJava requests on the io scheduler and delivers results on Android's main thread,
 * splitting failures in two: fail gets a parsed Error for expected business failures, and error
 * gets any other Throwable. Every helper routes errors through YdErrorSubscribe. Each Disposable
 * is kept in disposableList unless enableDispose is false, and onClear disposes the ones still
 * live.
 */
package com.dravitro.module.base.mvvm.model

import com.google.gson.Gson
import com.dravitro.module.base.R
import com.dravitro.module.base.YdBaseApplication
import com.dravitro.module.base.YdException
import com.dravitro.module.base.bean.Error
import com.dravitro.module.base.bean.ListResponse
import com.dravitro.module.base.util.network.NetworkUtils
import com.talsaro.fitness.base.controller.net.EventSidFailure
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

internal typealias ErrorCallback = (Error) -> Unit

internal typealias ThrowableCallback = (Throwable) -> Unit

open class BaseModel {

    /**
     * Holds each subscription made with enableDispose true, for onClear to dispose.
     */
    private val disposableList = mutableListOf<Disposable>()

    companion object {
        @JvmStatic
        val gson = Gson()

        // Only prints the stack trace, so unexpected throwables never reach the caller.
        protected val DEFAULT_ERROR: ThrowableCallback = { it.printStackTrace() }
    }


    fun onClear() {
        if (!disposableList.isNullOrEmpty()) {
            disposableList.forEach {
                if (!it.isDisposed)
                    it.dispose()
            }
        }
    }

    /**
     * Does no connectivity check. A response whose dataList is null goes to fail as an Error with
     * code 0 and the empty-data string resource.
     */
    fun <T> Observable<ListResponse<T>>.ydListSubscribe(
        success: (ListResponse<T>) -> Unit,
        fail: ErrorCallback = {},
        error: ThrowableCallback = DEFAULT_ERROR,
        enableDispose: Boolean = true
    ) {
        val observable = subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.dataList != null) {
                        success(it)
                    } else {
                        fail(Error(message = YdBaseApplication.getString(R.string.base_data_is_empty)))
                    }
                },
                YdErrorSubscribe(fail, error)
            )
        if (enableDispose) {
            disposableList.add(observable)
        }
    }

    /**
     * A distinct JVM name is needed because the extension ydSubscribe below erases to the same
     * signature, with its receiver as the first parameter.
     */
    @JvmName("ydSubscribeObservable")
    fun <T : Any> ydSubscribe(
        observable: Observable<T>,
        onSuccess: (T) -> Unit,
        onFail: ErrorCallback = {},
        onError: ThrowableCallback = DEFAULT_ERROR,
        enableDispose: Boolean = true
    ) = observable.ydSubscribe(onSuccess, onFail, onError, enableDispose)

    fun <T : Any> Observable<T>.ydSubscribe(
        success: (T) -> Unit,
        fail: ErrorCallback = {},
        error: ThrowableCallback = DEFAULT_ERROR,
        enableDispose: Boolean = true
    ) {

        // When offline, fail gets code 10001 and no subscription is made, so nothing is added to
        // disposableList.
        if (!NetworkUtils.isConnected()) {
            fail(
                Error(
                    Error.Companion.ERROR_CODE_NET_UNCONNECTED,
                    Error.Companion.ERROR_MESSAGE_NET_UNCONNECTED
                )
            )
            return
        }
        val observable = subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                success,
                YdErrorSubscribe(fail, error)
            )
        if (enableDispose) {
            disposableList.add(observable)
        }
    }

    /**
     * Routes HTTP 400 error bodies and YdExceptions marked as fail to [fail], everything else to [error].
     */
    private class YdErrorSubscribe(
        val fail: ErrorCallback,
        val error: ThrowableCallback
    ) : (Throwable) -> Unit {
        /**
         * For example, a 400 whose body parses to code 10104 posts EventSidFailure and then still
         * calls fail, while a 500 goes straight to error.
         */
        override fun invoke(t: Throwable) {
            if (t is HttpException && t.code() == 400) {
                try {
                    // If the response or its error body is null, neither callback runs. An
                    // exception while reading or parsing the body goes to error instead.
                    t.response()?.errorBody()?.string()?.let {
                        val errorBean = gson.fromJson(it, Error::class.java)
                        // invalid session codes
                        if (errorBean.code == 10104L || errorBean.code == 10122L) {
                            EventBus.getDefault().post(EventSidFailure())
                        }
                        fail(errorBean)
                    }
                } catch (e: Exception) {
                    error(e)
                }
            } else if (t is YdException && t.asFail) {
                fail(Error(code = t.code, message = t.message!!))
            } else {
                error(t)
            }
        }
    }
}
