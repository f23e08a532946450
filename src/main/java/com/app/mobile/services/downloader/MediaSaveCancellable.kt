/*
 * Declares a single cancel operation for stopping a media save.
 */
package com.app.mobile.services.downloader

interface MediaSaveCancellable {
    fun cancel()
}
