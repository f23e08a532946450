/*
 * Turns a network-layer Throwable into a user toast: onError logs it, unwraps one level of cause,
 * picks a message by exception type, with HTTP errors mapped by status code in convertStatusCode,
 * and shows it unless the message is null.
 */
package com.velsavik.sdk.utils

import android.net.ParseException
import android.text.TextUtils
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.json.JSONException
import retrofit2.HttpException

object PxNetErrorUtils {
    @JvmStatic
    fun onError(t: Throwable?) {
        LogUtil.r("--throwable--$t")
        var throwable = t
        // Only one level is unwrapped; a cancellation nested two causes deep falls to the generic
        // message.
        if (throwable?.cause != null) {
            throwable = throwable.cause
        }
        val message = when (throwable) {
            is UnknownHostException -> "网络不可用"
            is SocketTimeoutException -> "请求网络超时"
            is HttpException -> convertStatusCode(throwable)
            is JSONException, is ParseException, is JsonParseException, is JsonIOException -> "数据解析错误"
            is CancellationException -> null
            else -> "服务器开小差了～"
        }
        // A CancellationException yields null, so nothing is shown for it.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toast(message.toString())
        }
    }

    private fun convertStatusCode(httpException: HttpException): String {
        // Only 403, 404 and 307 get their own text; a 500, for example, gets the same generic
        // message as unknown exceptions.
        return when (httpException.code()) {
            403 -> "请求被服务器拒绝"
            404 -> "请求地址不存在"
            307 -> "请求被重定向到其他页面"
            else -> "服务器开小差了～"
        }
    }
}
