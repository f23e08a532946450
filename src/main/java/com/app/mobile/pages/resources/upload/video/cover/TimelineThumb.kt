/*
 * One timeline thumbnail: a frame bitmap and its time in milliseconds.
 */
package com.app.mobile.pages.resources.upload.video.cover

import android.graphics.Bitmap

data class TimelineThumb(val timeMs: Long, val bitmap: Bitmap)
