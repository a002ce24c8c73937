/*
 * Gson-mapped error body with code, message and debug_message, all defaulted so missing JSON
 * fields keep those values; it is Serializable.
 */
package com.dravitro.module.base.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Error(
    @SerializedName("code")
    var code: Long = 0L,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("debug_message")
    var debug_message: String? = ""
) : Serializable {
    companion object {
        /**
         * Code that BaseModel's ydSubscribe reports when NetworkUtils says there is no connection.
         */
        const val ERROR_CODE_NET_UNCONNECTED: Long = 10001
        const val ERROR_MESSAGE_NET_UNCONNECTED = "网络不给力，请检查网络设置"
    }
}
