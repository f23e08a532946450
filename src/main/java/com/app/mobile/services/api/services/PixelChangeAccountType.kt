/*
 * Declares two pixel account kinds, LONG_TERM and SHORT_TERM, with no extra data.
 */
package com.app.mobile.services.api.services

enum class PixelChangeAccountType {
    LONG_TERM,
    SHORT_TERM,
}
