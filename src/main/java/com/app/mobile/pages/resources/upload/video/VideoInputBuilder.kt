/*
 * Builds the field map for a video's input from its settings. Cover format and location fields are
 * added only when they are given, so absent values leave their keys out entirely.
 */
package com.app.mobile.pages.resources.upload.video

import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.location.LocationData

/**
 * Builds the video input config map.
 */
object VideoInputBuilder {
    fun build(
        id: String,
        title: String,
        description: String,
        privacy: PhotoPrivacy,
        downloadable: PhotoDownloadable,
        isAigc: Boolean,
        location: LocationData?,
        coverFormat: String?,
    ): Map<String, Any?> = buildMap {
        put("id", id)
        put("title", title)
        put("description", description)
        // Enums are sent by their declared name, so renaming a constant changes the value that is
        // sent.
        put("privacy", privacy.name)
        put("downloadable", downloadable.name)
        // `aiTrainingOptIn` is always sent as false.
        put("aiTrainingOptIn", false)
        put("userDeclaredAigc", isAigc)
        coverFormat?.let { put("coverFormat", it) }
        // With a location, all six location fields are added together.
        location?.let {
            put("country", it.country)
            put("state", it.state)
            put("city", it.city)
            put("location", it.locationText)
            put("latitude", it.latitude)
            put("longitude", it.longitude)
        }
    }
}
