/*
 * Opens URIs whose scheme is in a fixed allow-set with an ACTION_VIEW intent, and reports whether
 * the scheme matched.
 */
package com.app.mobile.common.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object ExternalAppSchemeHandler {
    private const val TAG = "ExternalAppScheme"
    private val supportedSchemes = setOf("alipay", "alipays")

    fun openIfSupported(context: Context, uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme !in supportedSchemes) return false

        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }.onFailure {
            Log.w(TAG, "Unable to open external URL: $uri", it)
        }
        // Returns true once the scheme matches, even if startActivity threw, so the caller treats
        // the URI as handled either way.
        return true
    }
}
