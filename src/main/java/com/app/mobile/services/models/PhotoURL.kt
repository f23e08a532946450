/*
 * Parcelable set of image URLs at four sizes, each null when absent, read from JSON through
 * PhotoURLJsonDeserializer.
 */
package com.app.mobile.services.models

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import kotlinx.parcelize.Parcelize

@JsonAdapter(PhotoURLJsonDeserializer::class)
@Parcelize
data class PhotoURL(
    val size600: String? = null,
    val size1024: String? = null,
    val size2048: String? = null,
    val size4K: String? = null,
) : Parcelable
