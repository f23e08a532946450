/*
 * Lists the three possible outcomes: success, failure or cancellation.
 */
package com.app.mobile.services.downloader

enum class FreePhotoDownloadResult {
    Succeeded,
    Failed,
    Cancelled,
}
