/*
 * Display theme preference: light, dark, or follow the system.
 */
package com.app.mobile.services.api.services

enum class DisplayPreference {
    LIGHT,
    DARK,
    SYSTEM
}
