/*
 * Reports the default network's state through ConnectivityManager. getNetworkState reads the
 * active network's capabilities on demand. A callback registered in subscribe turns capability
 * changes and network loss into states and passes them to dispatchChange. subscribe and
 * unsubscribe register and remove the same callback instance.
 */
package com.drareza.qpx.common.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * [ConnectivityProvider] implementation backed by [ConnectivityManager].
 */
internal class ConnectivityProviderImpl(
    private val manager: ConnectivityManager
) : ConnectivityProviderBaseImpl() {

    /**
     * One instance is kept for the object's lifetime, so unregistering removes exactly what was
     * registered.
     */
    private val networkCallback = ConnectivityCallback()

    override fun subscribe() {
        manager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun unsubscribe() {
        manager.unregisterNetworkCallback(networkCallback)
    }

    override fun getNetworkState(): ConnectivityProvider.NetworkState {
        // Null capabilities, for example when there is no active network, give NotConnectedState.
        // Any non-null capabilities give Connected, whatever they contain.
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return if (networkCapabilities != null) {
            ConnectivityProvider.NetworkState.ConnectedState.Connected(networkCapabilities)
        } else {
            ConnectivityProvider.NetworkState.NotConnectedState
        }
    }

    /**
     * Declared inner so that it can call the enclosing provider's dispatchChange.
     */
    private inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            dispatchChange(ConnectivityProvider.NetworkState.ConnectedState.Connected(capabilities))
        }

        override fun onLost(network: Network) {
            dispatchChange(ConnectivityProvider.NetworkState.NotConnectedState)
        }
    }
}
