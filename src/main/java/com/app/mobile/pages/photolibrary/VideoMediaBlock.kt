/*
 * Validates a picked device video against size, MIME type and duration limits, and parcels itself
 * as a stateless block. clickSingleBlock runs the checks in that order. At the first failure it
 * shows a localized error toast and returns true. It returns false when every check passes.
 * submitBlock always returns false.
 */
package com.app.mobile.pages.photolibrary

import android.os.Parcel
import android.os.Parcelable
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.models.DeviceResource
import java.util.Locale

class VideoMediaBlock : MediaBlock, Parcelable {
    companion object CREATOR : Parcelable.Creator<VideoMediaBlock> {
        private const val MIN_DURATION_SECONDS = 3
        private const val MAX_DURATION_MINUTES = 20
        private const val MIN_DURATION_MS = MIN_DURATION_SECONDS * 1000L
        private const val MAX_DURATION_MS = MAX_DURATION_MINUTES * 60 * 1000L
        private const val MAX_SIZE_GB = 5
        /**
         * Long arithmetic keeps the limit, 5,368,709,120 bytes, from overflowing Int.
         */
        private const val MAX_SIZE_BYTES = MAX_SIZE_GB * 1024L * 1024L * 1024L

        private val ALLOWED_MIME_TYPES = setOf("video/mp4", "video/quicktime")

        /**
         * Reads and discards the single marker int that writeToParcel writes; the block holds no
         * state, so a fresh instance is returned.
         */
        override fun createFromParcel(parcel: Parcel): VideoMediaBlock {
            parcel.readInt()
            return VideoMediaBlock()
        }

        override fun newArray(size: Int): Array<VideoMediaBlock?> {
            return arrayOfNulls(size)
        }
    }

    override fun clickSingleBlock(mimeType: String, deviceResource: DeviceResource): Boolean {
        if (deviceResource.size > MAX_SIZE_BYTES) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photolibrary_disallow_video_size, MAX_SIZE_GB))
            return true
        }

        // The resource's own MIME type wins, and the passed mimeType is used only when that is
        // empty; case is folded, so "VIDEO/MP4" passes.
        if (!ALLOWED_MIME_TYPES.contains((deviceResource.mimeType.ifEmpty { mimeType }).lowercase(Locale.ROOT))) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photolibrary_disallow_video_format))
            return true
        }

        // Bounds are inclusive: 3,000 ms and 1,200,000 ms pass, while 2,999 ms fails.
        if (deviceResource.duration < MIN_DURATION_MS || deviceResource.duration > MAX_DURATION_MS) {
            App.instance.showErrorToast(App.instance.getLanguageString(R.string.photolibrary_disallow_video_duration, MIN_DURATION_SECONDS, MAX_DURATION_MINUTES))
            return true
        }
        return false
    }

    override fun submitBlock(deviceResources: List<DeviceResource>): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
