/*
 * Holds the outcome of one GraphQL call, with status and code at -1 until they are set, and turns
 * it into a map for callers.
 */
package com.velsavik.core.graphql

import com.google.gson.GsonBuilder

class GraphqlResponse<T> {

    var data: T? = null
    var errorIsHandled = false
    var throwable: Throwable? = null
    var httpStatus: Int = -1
    var errorCode: Int = -1
    var errorMessage: String = ""
    var originData: String = ""

    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["status"] = httpStatus
        map["error"] = mapOf("code" to errorCode, "message" to errorMessage)
        // Only the "data" key of the stored JSON is copied, so an empty originData, or one without
        // that key, leaves data out.
        if (originData.isNotEmpty()) {
            val dataMap =
                GsonBuilder().create().fromJson(originData, Map::class.java) as? Map<String, Any?>
            dataMap?.let {
                val value = it["data"]
                value?.let { map["data"] = value }
            }
        }
        return map
    }
}
