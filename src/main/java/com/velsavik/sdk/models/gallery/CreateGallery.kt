/*
 * Mutable holder for gallery creation fields; privacy defaults to zero and every other field
 * defaults to null.
 */
package com.velsavik.sdk.models.gallery

data class CreateGallery(
        var description: String? = null,
        var privacy: Int = 0,
        var title: String? = null,
        var uploaderId: String? = null,
        var uploaderName: String? = null,
        var addIds: String? = null,
        var tribeId: String? = null,
        var tags: String? = null
)
