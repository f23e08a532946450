/*
 * Two parties that can remove a licensing photo: the uploader or an administrator.
 */
package com.app.mobile.services.api.services

enum class LicensingPhotoRemovedByType {
    UPLOADER,
    ADMINISTRATOR,
}
