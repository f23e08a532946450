/*
 * Describes one profile tab, visible by default, optionally carrying a Gallery.
 */
package com.app.mobile.services.models

data class UserProfileTab(
    val id: String = "",
    val tab: String = "",
    val isVisible: Boolean = true,
    val gallery: Gallery? = null
)
