/*
 * Names three actions for a single tap on a group photo.
 */
package com.app.mobile.pages.resources.photodetail.main

enum class GroupPhotoSingleTap {
    TOGGLE_STATUS,
    PREVIEW,
    NONE,
}
