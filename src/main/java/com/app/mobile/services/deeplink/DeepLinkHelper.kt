/*
 * Converts a deep-link URI into a Router call. A link that arrives before it can be routed is held
 * by pend, where a later pend replaces it, and consumePendingUri routes it once.
 */
package com.app.mobile.services.deeplink

import android.net.Uri
import com.app.mobile.Router
import com.app.mobile.getQueryParams

object DeepLinkHelper {

    @Volatile
    private var pendingUri: Uri? = null

    fun pend(uri: Uri?) {
        pendingUri = uri
    }

    @Synchronized
    fun consumePendingUri() {
        pendingUri?.let {
            // The field is cleared before routing, so any later call finds nothing and the link
            // opens only once.
            pendingUri = null
            handleUri(it)
        }
    }

    fun handleUrl(url: String) {
        if (url.isEmpty()) return
        try {
            handleUri(Uri.parse(url))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleUri(uri: Uri?) {
        if (uri == null) return
        // For example, host "user" and path "/profile" give the route "user/profile".
        val path = "${uri.host}${uri.path}"
        val params = uri.getQueryParams()
        Router.open(path, params)
    }

}
