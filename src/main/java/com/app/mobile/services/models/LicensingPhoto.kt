/*
 * Holds one photo's licensing submission as an immutable value: metadata, release flags, sales
 * totals and nested releases, feedback and URLs, with status and timestamps kept as raw strings.
 */
package com.app.mobile.services.models

/**
 * Every field has a default, so an instance can be built with no arguments, with absent data
 * reading as empty, zero, false or null.
 */
data class LicensingPhoto(
    val id: String = "",
    val caption: String? = null,
    val description: String? = null,
    val keywords: List<String> = emptyList(),
    val width: Int = 0,
    val height: Int = 0,
    val exclusiveUsage: Boolean = false,
    val fileName: String? = null,
    val location: String? = null,
    val status: String = "",
    val submittedAt: String = "",
    val acceptedAt: String? = null,
    val removedAt: String? = null,
    val removedBy: String? = null,
    val reuploaded: Boolean = false,
    val modelReleaseChanged: Boolean = false,
    val propertyReleaseChanged: Boolean = false,
    val soldTimes: Int = 0,
    val totalEarnings: Double = 0.0,
    val resubmit: Boolean = false,
    val privacy: String? = null,
    val urls: PhotoURL? = null,
    val modelReleases: List<LicensingRelease> = emptyList(),
    val propertyReleases: List<LicensingRelease> = emptyList(),
    val feedbacks: List<LicensingPhotoFeedback> = emptyList(),
    val photo: Photo? = null,
)
