/*
 * Holds metadata for one image as optional values: every field defaults to null and keywords to an
 * empty list, so callers set only what they have.
 */
package com.app.mobile.services.utils

data class ImageMetadata(
    val title: String? = null,
    val description: String? = null,
    val camera: String? = null,
    val lens: String? = null,
    val focalLength: String? = null,
    val shutterSpeed: String? = null,
    val aperture: String? = null,
    val iso: String? = null,
    val dateTime: String? = null,
    val offsetTime: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val keywords: List<String> = emptyList()
)
