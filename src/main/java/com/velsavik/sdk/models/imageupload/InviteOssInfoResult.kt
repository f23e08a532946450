package com.velsavik.sdk.models.imageupload

/**
 * Every field defaults to null, so a missing part stays null.
 */
data class InviteOssInfoResult(
        val message: String? = null,
        val ossInfo: OssInfoBean? = null,
        val status: String? = null,
        val data: InviteDraftBoxImagePhoto? = null,
        val appOssInfo: AppOssInfoBean? = null,
        val stsInfo: StsInfoBean? = null
)
