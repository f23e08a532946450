/*
 * Holds a Gallery as one kind of PhotoHonor, defaulting to Gallery().
 */
package com.app.mobile.services.models

data class PhotoHonorPxGallery(
    val gallery: Gallery = Gallery()
) : PhotoHonor
