/*
 * Tab choices for the photo library: all, photos, videos and albums.
 */
package com.app.mobile.pages.photolibrary

enum class TAB {
    ALL, PHOTOS, VIDEOS, ALBUMS
}
