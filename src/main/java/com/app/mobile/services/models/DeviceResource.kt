/*
 * Describes a media item on the device by URI, bucket, MIME type, dimensions, size and duration,
 * and can be passed between Android components as a Parcelable.
 */
package com.app.mobile.services.models

import android.net.Uri
import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceResource(
    val uri: Uri,
    val buckedId: String?,
    val bucketDisplayName: String?,
    val mimeType: String,
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0,
    val duration: Long = 0
) : Parcelable {

    /**
     * Computed lazily once per instance and left out of the parcel, so it is rebuilt after
     * unparceling.
     */
    @IgnoredOnParcel
    val durationDisplay by lazy {
        // A zero or negative duration yields an empty string.
        if (duration <= 0) {
            ""
        } else {
            val durationMilliseconds = duration
            // Integer division drops leftover milliseconds, so 999 ms shows as 00:00.
            val durationSeconds = durationMilliseconds / 1000
            val durationHours = durationSeconds / 3600
            val durationMinutes = (durationSeconds % 3600) / 60
            val durationSecondsRemainder = durationSeconds % 60

            // Hours appear only from one full hour up: 3725000 ms gives 01:02:05, while 125000 ms
            // gives 02:05.
            if (durationHours > 0) {
                String.format(Locale.getDefault(), "%02d:%02d:%02d", durationHours, durationMinutes, durationSecondsRemainder)
            } else {
                String.format(Locale.getDefault(), "%02d:%02d", durationMinutes, durationSecondsRemainder)
            }
        }
    }
}
