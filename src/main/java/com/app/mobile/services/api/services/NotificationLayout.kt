package com.app.mobile.services.api.services

/**
 * Layout the client renders (T1-T8).
 */
enum class NotificationLayout {
    /**
     * Ordinals run from 0 to 7, so T1 has ordinal 0, not 1.
     */
    T1,
    T2,
    T3,
    T4,
    T5,
    T6,
    T7,
    T8,
}
