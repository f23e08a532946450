/*
 * Holds one GraphQL call's result: the HTTP status, error fields, the raw response body and an
 * optional typed data value. isSuccess decides between success and failure. toMap, rootPayload and
 * operationFieldMap parse originData with Gson again on every call, so the raw body is what the
 * map views read rather than data. showErrorToast sends failures through
 * ErrorCode.getErrorDescription unless the error was marked handled or came from a cancellation.
 */
package com.app.mobile.services.api.core

import com.app.mobile.App
import com.app.mobile.services.utils.GsonUtil
import java.util.concurrent.CancellationException

class GraphqlResponse<T> {
    /**
     * Stays -1 until set, and with that value isSuccess is false.
     */
    var httpStatus: Int = -1
    var errorCode = ""
    var errorMessage = ""
    var errorContext: Map<String, Any>? = null
    var originData: String = ""

    var data: T? = null

    /**
     * When true, showErrorToast shows nothing, even for a failure.
     */
    var errorIsHandled = false
    var throwable: Throwable? = null
    var accessTokenInvalid = false

    /**
     * Builds a status/error/data map. "context" is added only when errorContext is set, and "data"
     * is added only when originData parses to a JSON object, unwrapped from a top-level "data" key
     * if that key holds an object.
     */
    fun toMap(): Map<String, Any?> {

        val errorMap : MutableMap<String, Any?> = mutableMapOf(
            "code" to errorCode,
            "message" to errorMessage
        )
        errorContext?.let {
            errorMap["context"] = it
        }

        val map: MutableMap<String, Any?> = mutableMapOf(
            "status" to httpStatus,
            "error" to errorMap,
        )

        if (originData.isNotEmpty()) {
            // Gson throws on malformed JSON, so a non-empty originData that is not valid JSON
            // makes toMap fail instead of leaving out "data".
            val parsedRoot = GsonUtil.gson.fromJson(originData, MutableMap::class.java) as? MutableMap<String, Any?>
            if (parsedRoot != null) {
                val dataLayer = parsedRoot["data"] as? MutableMap<String, Any?>
                map["data"] = dataLayer ?: parsedRoot
            }
        }

        return map
    }

    /**
     * The same check in the property form many callers read.
     */
    val isSuccess: Boolean
        @JvmName("isSuccessProperty") get() = isSuccess()

    fun isSuccess(): Boolean {
        // Both conditions are needed: status 200 with code "10000" fails, and status 500 with code
        // "" fails. Only "0" and "" count as no error.
        return httpStatus == 200 && listOf("0", "").contains(errorCode)
    }

    /** Root object of the GraphQL `data` object (unwraps {"data":{...}} when present). */
    fun rootPayload(): MutableMap<String, Any?>? {
        if (originData.isEmpty()) return null
        val parsedRoot = GsonUtil.gson.fromJson(originData, MutableMap::class.java) as? MutableMap<String, Any?> ?: return null
        // A body like {"data":{"getMyUser":{...}}} returns the inner object, while a body without
        // an object under "data" returns the whole root.
        return (parsedRoot["data"] as? MutableMap<String, Any?>) ?: parsedRoot
    }

    /** Payload for a root query/mutation field such as `getMyUser`. */
    fun operationFieldMap(field: String): MutableMap<String, Any?>? {
        val root = rootPayload() ?: return null
        return root[field] as? MutableMap<String, Any?>
    }

    /**
     * Tries operationFieldMap first, then reads "getMyUser" from toMap's data layer, and returns
     * null when neither is an object.
     */
    fun getMyUserMap(): MutableMap<String, Any?>? {
        operationFieldMap("getMyUser")?.let { return it }
        val outer = toMap()["data"] as? MutableMap<String, Any?>
        return (outer?.get("getMyUser") as? MutableMap<String, Any?>)
    }

    fun showErrorToast() {
        // Cancelled calls never show a toast, whatever their status.
        if (throwable is CancellationException) return
        if (!this.errorIsHandled && !isSuccess()) {
            val errorDescription = ErrorCode.getErrorDescription(this)
            App.instance.showErrorToast(errorDescription)
        }
    }
}
