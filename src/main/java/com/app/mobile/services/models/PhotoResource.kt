/*
 * Adds extension functions that read shared values from any Resource by switching on its concrete
 * type: Photo, CommentPhoto, Video or PhotoGroup. A PhotoGroup mostly defers to its cover
 * resource. Types without a matching branch get a neutral fallback such as 1f, 0, an empty string,
 * null, false or PHOTO. PhotoResource adds no members of its own; it only narrows the receiver of
 * the size, URL and colour accessors.
 */
package com.app.mobile.services.models

import kotlin.ranges.coerceIn

interface PhotoResource : Resource

/**
 * Divides width by height and clamps the result to 0.1..10, so 4000x1000 gives 4.0 and 3000x100
 * gives 10. A zero height yields infinity or NaN, which fails isFinite and falls back to 1f. Any
 * exception, including one raised while reading a group's cover, also returns 1f.
 */
fun Resource.getAspectRatio(): Float {
    val defaultAspectRatio = 1f
    return try {
        when (this) {
            is Photo -> {
                val aspect = width.toFloat() / height
                aspect.takeIf { it.isFinite() }?.coerceIn(0.1f, 10f) ?: defaultAspectRatio
            }
            is CommentPhoto -> {
                val aspect = width.toFloat() / height
                aspect.takeIf { it.isFinite() }?.coerceIn(0.1f, 10f) ?: defaultAspectRatio
            }
            is Video -> {
                val aspect = width.toFloat() / height
                aspect.takeIf { it.isFinite() }?.coerceIn(0.1f, 10f) ?: defaultAspectRatio
            }
            is PhotoGroup -> cover?.getAspectRatio() ?: defaultAspectRatio
            else -> defaultAspectRatio
        }
    } catch (e: Exception) {
        defaultAspectRatio
    }
}

/**
 * A Video has a single cover URL, so it fills the 600, 1024 and 2048 sizes with it and leaves
 * size4K null. A CommentPhoto gets null.
 */
fun Resource.getCover(): PhotoURL? {
    return when (this) {
        is Photo -> urls
        is PhotoGroup -> cover?.getCover()
        is Video -> {
            val videoCoverURL = this.coverURL ?: return null
            PhotoURL(
                size600 = videoCoverURL,
                size1024 = videoCoverURL,
                size2048 = videoCoverURL
            )
        }
        else -> null
    }
}

/**
 * CommentPhoto has no id branch here, so its hashCode string stands in.
 */
fun Resource.getId(): String =
    when (this) {
        is Photo -> id
        is PhotoGroup -> id
        is Video -> id
        is CommentPhoto -> hashCode().toString()
        else -> ""
    }

/**
 * Prefixing the type keeps a photo and a video with the same id apart.
 */
fun Resource.getPhotoKey(): String =
    when (this) {
        is Photo -> "photo:${getId()}"
        is CommentPhoto -> "commentPhoto: ${getId()}"
        is PhotoGroup -> "photoGroup:${getId()}"
        is Video -> "video:${getId()}"
        else -> ""
    }

/**
 * Every type other than group and video maps to PHOTO, including CommentPhoto.
 */
fun Resource.toResourceType(): ResourceType =
    when (this) {
        is PhotoGroup -> ResourceType.PHOTO_GROUP
        is Video -> ResourceType.VIDEO
        else -> ResourceType.PHOTO
    }

fun Resource.getUploader(): User? =
    when (this) {
        is Photo -> uploader
        is PhotoGroup -> uploader
        is Video -> uploader
        else -> null
    }

fun PhotoResource.getWidth(): Int =
    when (this) {
        is Photo -> width
        is CommentPhoto -> width
        else -> 0
    }

fun PhotoResource.getHeight(): Int =
    when (this) {
        is Photo -> height
        is CommentPhoto -> height
        else -> 0
    }

fun PhotoResource.getMedium(): String =
    when (this) {
        is Photo -> urls?.size1024 ?: ""
        is CommentPhoto -> medium
        else -> ""
    }

fun PhotoResource.getLarge(): String =
    when (this) {
        is Photo -> urls?.size2048 ?: ""
        is CommentPhoto -> ""
        else -> ""
    }

fun PhotoResource.getUltraLarge(): String =
    when (this) {
        is Photo -> urls?.size4K ?: ""
        is CommentPhoto -> ""
        else -> ""
    }

fun PhotoResource.getDominantLightColor(): String =
    when (this) {
        is Photo -> dominantLightColor
        else -> ""
    }

fun PhotoResource.getDominantDarkColor(): String =
    when (this) {
        is Photo -> dominantDarkColor
        else -> ""
    }

fun Resource.showNsfw(): Boolean =
    when (this) {
        is Photo -> isNsfw
        is Video -> isNsfw
        is PhotoGroup -> isNsfw
        else -> false
    }
