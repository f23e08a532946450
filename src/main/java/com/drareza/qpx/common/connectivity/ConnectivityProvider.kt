/*
 * Declares the network-state model and the listener contract. createProvider gets the system
 * ConnectivityManager and wraps it in ConnectivityProviderImpl. A state is either
 * NotConnectedState or Connected, which carries the network's capabilities.
 */
package com.drareza.qpx.common.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Reports the state of the default network to its listeners: once when a listener is added, then
 * on every change.
 */
interface ConnectivityProvider {

    interface ConnectivityStateListener {
        fun onStateChange(state: NetworkState)
    }

    fun addListener(listener: ConnectivityStateListener)

    fun getNetworkState(): NetworkState

    sealed class NetworkState {
        object NotConnectedState : NetworkState()

        sealed class ConnectedState(val hasInternet: Boolean) : NetworkState() {
            /**
             * hasInternet is fixed when the state is built: it is true when the capabilities
             * include NET_CAPABILITY_INTERNET.
             */
            data class Connected(val capabilities: NetworkCapabilities) : ConnectedState(
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            )
        }
    }

    companion object {
        fun createProvider(context: Context): ConnectivityProvider {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return ConnectivityProviderImpl(manager)
        }
    }
}
