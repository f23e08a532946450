/*
 * Names three media kinds, with ALL alongside PHOTO and VIDEO.
 */
package com.app.mobile.pages.photolibrary

enum class MediaType {
    PHOTO, VIDEO, ALL
}
