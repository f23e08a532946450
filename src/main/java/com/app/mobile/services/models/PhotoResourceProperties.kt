package com.app.mobile.services.models

/*
 * Property forms of the getters in PhotoResource.kt, as most callers read them.
 */

val Resource.aspectRatio: Float get() = getAspectRatio()

val Resource.cover: PhotoURL? get() = getCover()

val Resource.id: String get() = getId()

val Resource.photoKey: String get() = getPhotoKey()

val Resource.uploader: User? get() = getUploader()

val PhotoResource.width: Int get() = getWidth()

val PhotoResource.height: Int get() = getHeight()

val PhotoResource.medium: String get() = getMedium()

val PhotoResource.large: String get() = getLarge()

val PhotoResource.ultraLarge: String get() = getUltraLarge()
