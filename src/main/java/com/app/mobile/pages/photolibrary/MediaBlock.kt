package com.app.mobile.pages.photolibrary

import android.net.Uri
import android.os.Parcelable
import com.app.mobile.services.models.DeviceResource

/**
 * Extends Parcelable so implementations can travel in a Bundle or Intent.
 */
interface MediaBlock : Parcelable {
    /**
     * Content URIs that are already selected; none by default.
     */
    fun alreadySelectedUris(): List<Uri> = emptyList()

    fun clickSingleBlock(mimeType: String, deviceResource: DeviceResource): Boolean
    fun submitBlock(deviceResources: List<DeviceResource>): Boolean
}
