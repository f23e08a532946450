/*
 * Groups buketName, endpoint, a photo list and StsInfo; only stsInfos is reassignable.
 */
package com.velsavik.sdk.models.creatorstudio

data class OssInfo(
        val buketName: String? = null,
        val endpoint: String? = null,
        val photos: MutableList<DraftBoxPhoto> = mutableListOf(),
        var stsInfos: StsInfo? = null
)
