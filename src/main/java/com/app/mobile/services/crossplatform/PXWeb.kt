/*
 * Keeps the open web view screens and delivers operations to each of them. The set holds its
 * screens weakly, so it never keeps a screen alive. call copies the set under the object lock and
 * then calls each screen outside the lock.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.common.web.WebViewActivity
import java.util.Collections
import java.util.WeakHashMap

object PXWeb {

    enum class Operation {
        postNotification
    }

    private val activities = Collections.newSetFromMap<WebViewActivity>(WeakHashMap())

    @Synchronized
    fun register(activity: WebViewActivity) {
        activities.add(activity)
    }

    @Synchronized
    fun unregister(activity: WebViewActivity) {
        activities.remove(activity)
    }

    internal fun call(operation: Operation, data: Map<String, Any>) {
        // 在同步块内复制集合，避免并发修改异常
        val activitiesCopy = synchronized(this) {
            activities.toList()
        }
        activitiesCopy.forEach { activity ->
            activity.callWeb(operation.name, data)
        }
    }
}
