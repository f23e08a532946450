/*
 * Maps each UploadType to the photo library scene it opens, plus any extra subscenes. PHOTO and
 * LICENSING share one scene and differ only by LICENSING's single subscene.
 */
package com.app.mobile.common.upload

import com.app.mobile.pages.photolibrary.PhotoLibraryScene
import com.app.mobile.pages.photolibrary.PhotoLibrarySubscene

/**
 * PhotoLibraryScene adapter for upload
 *
 */

fun UploadType.toPhotoLibraryScene(): PhotoLibraryScene {
    return when (this) {
        UploadType.PHOTO, UploadType.LICENSING -> PhotoLibraryScene.UPLOAD_PHOTOS
        UploadType.PHOTO_GROUP -> PhotoLibraryScene.CREATE_PHOTO_GROUP
        UploadType.VIDEO -> PhotoLibraryScene.UPLOAD_VIDEOS
        UploadType.COMMENT -> PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS
    }
}

fun UploadType.toPhotoLibrarySubscenes(): List<PhotoLibrarySubscene> {
    return when (this) {
        UploadType.LICENSING -> listOf(PhotoLibrarySubscene.LICENSING)
        else -> emptyList()
    }
}

/**
 * JvmName is required because the extension above compiles to a static method with this same JVM
 * signature.
 */
@JvmName("toPhotoLibrarySceneOf")
fun toPhotoLibraryScene(type: UploadType): PhotoLibraryScene = type.toPhotoLibraryScene()

@JvmName("toPhotoLibrarySubscenesOf")
fun toPhotoLibrarySubscenes(type: UploadType): List<PhotoLibrarySubscene> = type.toPhotoLibrarySubscenes()
