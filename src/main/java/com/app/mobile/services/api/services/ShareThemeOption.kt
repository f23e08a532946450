package com.app.mobile.services.api.services

/**
 * Two share themes, LIGHT and DARK; no other value exists.
 */
enum class ShareThemeOption {
    LIGHT,
    DARK
}
