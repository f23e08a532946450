/*
 * Gallery visibility: either public or private.
 */
package com.app.mobile.services.api.services

enum class GalleryPrivacy {
    PUBLIC,
    PRIVATE
}
