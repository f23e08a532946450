/*
 * Keeps callbacks in one process-wide map keyed by the uuid string. Adding an existing key
 * replaces its callback, and an entry stays until it is removed.
 */
package com.app.mobile.services.utils

object CallBackHelper {
    private val callBackMap = mutableMapOf<String, Function<Any>>()

    fun addCallBack(uuid: String, callBack: Function<Any>) {
        callBackMap[uuid] = callBack
    }

    fun getCallBack(uuid: String): Function<Any>? {
        return callBackMap[uuid]
    }

    fun removeCallBack(uuid: String) {
        callBackMap.remove(uuid)
    }
}
