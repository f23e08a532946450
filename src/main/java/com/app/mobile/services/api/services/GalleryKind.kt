/*
 * The two gallery kinds: REPRESENT and COOPERATE.
 */
package com.app.mobile.services.api.services

enum class GalleryKind {
    REPRESENT,
    COOPERATE
}
