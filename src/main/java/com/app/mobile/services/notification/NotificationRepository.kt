/*
 * Broadcasts named notifications with payload maps to any collector of notificationFlow, posting
 * each through a coroutine in the process lifecycle scope.
 */
package com.app.mobile.services.notification

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

object NotificationRepository {
    /**
     * No replay, so only current collectors see an event; the unbounded buffer keeps emit from
     * suspending on slow ones.
     */
    private val _notificationFlow = MutableSharedFlow<Pair<String, Map<String, Any>>> (
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
    )

    val notificationFlow: SharedFlow<Pair<String, Map<String, Any>>> = _notificationFlow

    internal fun postNotification(name: String, data: Map<String, Any>) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            _notificationFlow.emit(Pair(name, data))
        }
    }
}
