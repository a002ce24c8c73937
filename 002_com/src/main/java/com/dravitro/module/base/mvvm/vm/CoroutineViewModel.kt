package com.dravitro.module.base.mvvm.vm

import androidx.lifecycle.viewModelScope
import com.dravitro.module.base.YdException
import com.dravitro.module.base.bean.Error
import com.dravitro.module.base.mvvm.model.BaseModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Runs suspend requests in the view model's scope, on the main thread. Like BaseModel: an HTTP 400
 * body or a YdException marked as fail goes to [onError] as an Error; anything else thrown goes to
 * [onException].
 */
open class CoroutineViewModel : BaseViewModel() {

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Error) -> Unit = {},
        onException: (Throwable) -> Unit = { it.printStackTrace() }
    ): Job = viewModelScope.launch {
        try {
            block()
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val body = if (t is HttpException && t.code() == 400) t.response()?.errorBody()?.string() else null
            when {
                body != null -> try {
                    onError(BaseModel.gson.fromJson(body, Error::class.java))
                } catch (e: Exception) {
                    onException(e)
                }
                t is YdException && t.asFail -> onError(Error(code = t.code, message = t.message ?: ""))
                else -> onException(t)
            }
        }
    }
}
