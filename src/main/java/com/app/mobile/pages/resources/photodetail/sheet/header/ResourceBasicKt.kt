@file:JvmName("ResourceBasicKt")

package com.app.mobile.pages.resources.photodetail.sheet.header

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Video

/** Photo → [ResourceBasic] 扩展：photo-only 字段（uploadedLocation / aiArtAnalysis）在此填；video 字段置 null。 */
fun Photo.toResourceBasic(): ResourceBasic = ResourceBasic(
    id = id,
    title = title.orEmpty(),
    description = description.orEmpty(),
    uploadedAt = uploadedAt.orEmpty(),
    uploadedLocation = uploadedLocation,
    aiArtAnalysis = aiArtAnalysis,
)

/** PhotoGroup → [ResourceBasic] 扩展：group 没 location，photo-only 字段置 null。 */
fun PhotoGroup.toResourceBasic(): ResourceBasic = ResourceBasic(
    id = id,
    title = title.orEmpty(),
    description = description.orEmpty(),
    uploadedAt = createdAt.orEmpty(),
    uploadedLocation = null,
)

/** Video → [ResourceBasic] 扩展：位置走 locationText，photo-only 字段置 null。 */
fun Video.toResourceBasic(): ResourceBasic = ResourceBasic(
    id = id,
    title = title.orEmpty(),
    description = description.orEmpty(),
    uploadedAt = uploadedAt.orEmpty(),
    uploadedLocation = null,
    locationText = locationText,
    aiArtAnalysis = null,
)
