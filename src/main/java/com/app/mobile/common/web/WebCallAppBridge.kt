/*
 * Decodes a URL-encoded JSON message from web.callApp, reads its operation or event type, callback
 * name and data map, and forwards them to PXCallApp.call. The handler passed there routes success,
 * error and notImplemented to onLogin for the login type and to onResult for every other type,
 * answering at most once per dispatch. handleSpecial runs first and can take over a type entirely.
 * Any parse or dispatch exception is logged and swallowed, so no callback fires.
 */
package com.app.mobile.common.web

import android.util.Log
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder

/**
 * web.callApp 调用的解析与分发共用逻辑。
 */
object WebCallAppBridge {
    /**
     * 解析 callApp 载荷并派发到 PXCallApp。
     * @param message 经过 URL 编码的 JSON 字符串
     * @param onResult 派发完成后的结果回调（callback, data）
     * @param onLogin login 类型出口的已登录回调（callback, isLoggedIn）
     * @param handleSpecial 业务自定义扩展：返回 true 表示已处理并拦截
     */
    fun dispatch(
        message: String,
        onResult: (callback: String, data: Map<String, Any?>) -> Unit,
        onLogin: (callback: String, isLoggedIn: Boolean) -> Unit,
        handleSpecial: (type: String, callback: String) -> Boolean = { _, _ -> false },
    ) {
        try {
            val decoded = URLDecoder.decode(message, "UTF-8")
            val mapType = object : TypeToken<Map<String, Any?>>() {}.type
            val json = GsonUtil.gson.fromJson<Map<String, Any?>>(decoded, mapType)

            // "operation" wins over "event"; a missing or non-string type ends dispatch silently
            // with no callback.
            val type = (json?.get("operation") ?: json?.get("event")) as? String ?: return
            // A missing callback becomes an empty string and is still passed to the callbacks.
            val callback = json["callback"] as? String ?: ""
            if (handleSpecial(type, callback)) return

            @Suppress("UNCHECKED_CAST")
            val data = json["data"] as? Map<String, Any?> ?: emptyMap()
            PXCallApp.call(PXCallApp.Source.Web, type, data, object : PXCallApp.Handler {
                // The first of success, error or notImplemented wins, and any later report to the
                // same handler is ignored.
                private var isCalled = false

                override fun success(data: Map<String, Any?>) {
                    if (isCalled) return
                    isCalled = true
                    if (type == "login") {
                        // Login results reduce to a boolean, and a missing or non-Boolean
                        // isLoggedIn counts as logged out.
                        onLogin(callback, data?.get("isLoggedIn") as? Boolean ?: false)
                    } else {
                        onResult(callback, data ?: emptyMap())
                    }
                }

                override fun error(code: String, message: String?, data: Any?) {
                    if (isCalled) return
                    isCalled = true
                    if (type == "login") {
                        onLogin(callback, false)
                    } else {
                        // Errors are wrapped under an "error" key, so the web side receives them
                        // through the same onResult path as successes.
                        onResult(
                            callback,
                            mapOf(
                                "error" to mapOf(
                                    "code" to code,
                                    "message" to message,
                                    "data" to data,
                                )
                            ),
                        )
                    }
                }

                override fun notImplemented() {
                    if (isCalled) return
                    isCalled = true
                    if (type == "login") {
                        onLogin(callback, false)
                    } else {
                        onResult(
                            callback,
                            mapOf(
                                "error" to mapOf(
                                    "code" to "notImplemented",
                                    "message" to "Unsupported callApp operation: $type"
                                )
                            ),
                        )
                    }
                }
            })
        } catch (e: Exception) {
            Log.e("WebCallAppBridge", "web callApp 解析失败", e)
        }
    }
}
