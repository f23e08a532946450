/*
 * Mutable fields describing one file: name, width, height, shot date and optional PhotoExtraInfo.
 */
package com.velsavik.sdk.models.creatorstudio

data class OssInfoRequest(
        var fileName: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var dateCameraShot: String? = null,
        var photoExtraInfo: PhotoExtraInfo? =  null)
