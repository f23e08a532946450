/*
 * Decides whether a resource accepts a long press. An unavailable resource never does, full-screen
 * status always does, and normal status does only for photo groups. The second overload takes the
 * type and availability from an item.
 */
package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.pages.resources.photodetail.PhotoDetailStatus
import com.app.mobile.pages.resources.photodetail.ResourceItem
import com.app.mobile.services.models.ResourceType

fun resourceLongPressEnabled(
    status: PhotoDetailStatus,
    type: ResourceType,
    unavailable: Boolean
): Boolean =
    when {
        unavailable -> false
        status == PhotoDetailStatus.FULL_SCREEN -> true
        status == PhotoDetailStatus.NORMAL && type == ResourceType.PHOTO_GROUP -> true
        else -> false
    }

fun resourceLongPressEnabled(status: PhotoDetailStatus, item: ResourceItem): Boolean =
    resourceLongPressEnabled(status, item.resourceType, item.isUnavailable)
