/*
 * Declares three pixel-change views: ALL, LONG_TERM or SHORT_TERM, as bare constants.
 */
package com.app.mobile.services.api.services

enum class PixelChangeView {
    ALL,
    LONG_TERM,
    SHORT_TERM,
}
