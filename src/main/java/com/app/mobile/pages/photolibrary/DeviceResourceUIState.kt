/*
 * Holds the state of the device-media page in one data class: photo permission, tabs, albums,
 * media lists for all items, photos, videos and the chosen album, plus the selection, preview flag
 * and upload quota.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.models.UploadQuota
import com.app.mobile.services.utils.Permission

data class DeviceResourceUIState(
    val photoPermission: Permission.PhotoPermissionStatus = Permission.checkMediaPermission(),
    val tabs: List<TAB> = emptyList(),
    val albumList: List<Album> = emptyList(),
    val allMedias: List<DeviceResource> = emptyList(),
    val photos: List<DeviceResource> = emptyList(),
    val videos: List<DeviceResource> = emptyList(),
    val albumMedias: List<DeviceResource> = emptyList(),
    val selectPhotos: List<DeviceResource> = emptyList(),
    val selectAlbum: Album? = null,
    val inPreview: Boolean = false,
    /**
     * The member's upload quota, or null when it isn't known.
     */
    val uploadQuota: UploadQuota? = null,
)
