/*
 * Defines the upload kinds and derives from each its analytics code, selection limits, media type
 * and an optional batch ID for tracking. The limits for photo and licensing depend on App.isCom
 * and membership checks made at call time.
 */
package com.app.mobile.common.upload

import com.app.mobile.App
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.user.membership.MembershipChecker

enum class UploadType {
    PHOTO,
    PHOTO_GROUP,
    VIDEO,
    COMMENT,
    LICENSING,
}

/**
 * Photo and comment both report 1.
 */
fun UploadType.analyticsValue(): Int = when (this) {
    UploadType.VIDEO -> 2
    UploadType.PHOTO_GROUP -> 3
    UploadType.LICENSING -> 4
    else -> 1
}

/**
 * A batch ID is made only when more than one item is selected, so idFactory is not called for one
 * or zero items.
 */
fun UploadType.trackingBatchID(
    selectionCount: Int,
    idFactory: () -> String,
): String? = if (selectionCount > 1) idFactory() else null

val UploadType.minCount: Int
    get() = when (this) {
        UploadType.PHOTO -> 1
        UploadType.PHOTO_GROUP -> 2
        UploadType.VIDEO -> 1
        UploadType.COMMENT -> 1
        UploadType.LICENSING -> 1
    }

val UploadType.maxCount: Int
    get() = when (this) {
        UploadType.PHOTO -> {
            if (!App.isCom()) {
                30
            } else {
                val isPro = MembershipChecker.isPro()
                // isLv4Plus is checked only when the user is not pro; either status raises the
                // limit from 30 to 60.
                val isLv4Plus = !isPro && MembershipChecker.isLv4Plus()
                if (isPro || isLv4Plus) 60 else 30
            }
        }
        UploadType.PHOTO_GROUP -> 30
        UploadType.VIDEO -> 1
        UploadType.COMMENT -> 3
        UploadType.LICENSING -> {
            if (!App.isCom()) {
                30
            } else {
                val isPro = MembershipChecker.isPro()
                val isLv4Plus = !isPro && MembershipChecker.isLv4Plus()
                if (isPro || isLv4Plus) 60 else 30
            }
        }
    }

val UploadType.mediaType: MediaType
    get() = when (this) {
        UploadType.VIDEO -> MediaType.VIDEO
        UploadType.PHOTO,
        UploadType.PHOTO_GROUP -> MediaType.PHOTO
        UploadType.COMMENT -> MediaType.PHOTO
        UploadType.LICENSING -> MediaType.PHOTO
    }

/**
 * JvmName gives Java callers the names minCountOf and maxCountOf.
 */
@JvmName("minCountOf")
fun getMinCount(type: UploadType): Int = type.minCount

@JvmName("maxCountOf")
fun getMaxCount(type: UploadType): Int = type.maxCount
