/*
 * Maps a fetched Resource to an UploadedItem; JvmName fixes the Java class name for these
 * functions.
 */
@file:JvmName("UploadedItemKt")

package com.app.mobile.pages.resources.upload

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.cover
import com.app.mobile.services.models.id

/**
 * Only Photo supplies md5, size, status and flags; other Resources keep defaults, and uri stays
 * null so published() is true.
 */
fun Resource.toUploadedItem(): UploadedItem =
    UploadedItem(
        id = id,
        url = this.cover?.size1024,
        md5 = (this as? Photo)?.md5 ?: "",
        width = (this as? Photo)?.width ?: 0,
        height = (this as? Photo)?.height ?: 0,
        status = (this as? Photo)?.status ?: "",
        privateSetByAdmin = (this as? Photo)?.privateSetByAdmin ?: false,
        taggedAigc = (this as? Photo)?.taggedAigc ?: false,
        userDeclaredAigc = (this as? Photo)?.userDeclaredAigc ?: false,
    )
