/*
 * Entry points of the photo library. Only UPLOAD_PHOTOS and CREATE_PHOTO_GROUP get quota checks.
 */
package com.app.mobile.pages.photolibrary

enum class PhotoLibraryScene {
    NONE,
    UPLOAD_PHOTOS,
    UPLOAD_VIDEOS,
    CREATE_PHOTO_GROUP,
    UPLOAD_COMMENT_PHOTOS,
    UPLOAD_USER_AVATAR,
    UPLOAD_USER_COVER,
    UPLOAD_VIDEO_COVER
}
