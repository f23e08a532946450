package com.app.mobile.services.api.services

/**
 * Two redirect modes, webview or browser; no other value exists.
 */
enum class RedirectMode {
    WEBVIEW,
    BROWSER
}
