/*
 * Keeps a process-wide connection type and forwards changes to PXCallCoordinator. initialize
 * registers this object once as a listener on a lazily created provider. Each incoming state goes
 * through onStateChange, which maps it to WiFi, Cellular, Other or Unavailable. The type name and
 * a connected flag are sent only for the first state or when the type differs from the last one.
 */
package com.drareza.qpx.common.connectivity

import android.net.NetworkCapabilities

import com.app.mobile.App
import com.app.mobile.services.crossplatform.PXCallCoordinator

/**
 * Singleton connectivity monitor that pushes network state changes to [PXCallCoordinator].
 */
object PXNWMonitor : ConnectivityProvider.ConnectivityStateListener {
    enum class ConnectionType {
        WiFi,
        Cellular,
        Other,
        Unavailable
    }

    /**
     * Volatile so that readers on other threads see the latest type written by onStateChange.
     */
    @Volatile
    private var currentConnectionType: ConnectionType = ConnectionType.Unavailable
    /**
     * Until the first state arrives, the Unavailable default has never been reported, so the first
     * state is forwarded even when it is also Unavailable.
     */
    private var hasReceivedInitialState = false
    private var isInitialized = false

    /**
     * Creation is deferred until initialize first touches the provider.
     */
    private val connectivityProvider by lazy {
        ConnectivityProvider.createProvider(App.instance)
    }

    val connectionType: ConnectionType
        get() = currentConnectionType

    fun isConnected(): Boolean = connectionType != ConnectionType.Unavailable

    fun initialize() {
        if (isInitialized) return
        isInitialized = true
        connectivityProvider.addListener(this)
    }

    override fun onStateChange(state: ConnectivityProvider.NetworkState) {
        val nextType = connectionTypeFor(state)
        // For example, WiFi followed by another WiFi capability change is dropped, while WiFi
        // followed by Cellular is forwarded.
        if (hasReceivedInitialState && currentConnectionType == nextType) {
            return
        }
        currentConnectionType = nextType
        hasReceivedInitialState = true
        PXCallCoordinator.updateNetworkConnection(
            mapOf(
                "type" to nextType.name,
                "isConnected" to (nextType != ConnectionType.Unavailable),
            )
        )
    }

    /**
     * Non-Connected states and connected states without internet both give Unavailable. WiFi is
     * checked first, so a network reporting both WiFi and cellular transports counts as WiFi.
     */
    private fun connectionTypeFor(state: ConnectivityProvider.NetworkState): ConnectionType {
        val connected = state as? ConnectivityProvider.NetworkState.ConnectedState.Connected
            ?: return ConnectionType.Unavailable

        if (!connected.hasInternet) {
            return ConnectionType.Unavailable
        }

        return when {
            connected.capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WiFi
            connected.capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Cellular
            else -> ConnectionType.Other
        }
    }
}
