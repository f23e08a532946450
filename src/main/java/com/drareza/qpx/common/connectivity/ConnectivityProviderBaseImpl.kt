package com.drareza.qpx.common.connectivity

import android.os.Handler
import android.os.Looper

/**
 * Keeps the listeners and subscribes to the system when the first one is added. Changes reach the
 * listeners on the main thread.
 */
internal abstract class ConnectivityProviderBaseImpl : ConnectivityProvider {

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableSetOf<ConnectivityProvider.ConnectivityStateListener>()
    private var subscribed = false

    override fun addListener(listener: ConnectivityProvider.ConnectivityStateListener) {
        listeners.add(listener)
        listener.onStateChange(getNetworkState())
        if (!subscribed) {
            subscribe()
            subscribed = true
        }
    }

    protected fun dispatchChange(state: ConnectivityProvider.NetworkState) {
        handler.post {
            for (listener in listeners.toList()) {
                listener.onStateChange(state)
            }
        }
    }

    protected abstract fun subscribe()

    protected abstract fun unsubscribe()
}
