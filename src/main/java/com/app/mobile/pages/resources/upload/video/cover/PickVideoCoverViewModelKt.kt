/*
 * Sets how many thumbnails the cover timeline extracts from the video.
 */
@file:JvmName("PickVideoCoverViewModelKt")

package com.app.mobile.pages.resources.upload.video.cover

const val TIMELINE_FRAME_COUNT = 10
