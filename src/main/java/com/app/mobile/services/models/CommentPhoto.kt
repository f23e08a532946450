/*
 * Holds small and medium strings plus integer width and height, defaulting to zero, and implements
 * PhotoResource.
 */
package com.app.mobile.services.models

data class CommentPhoto(
    val small: String = "",
    val medium: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val isAigc: Boolean = false
) : PhotoResource
