/*
 * Carries face verification parameters that can be passed as Parcelable or Serializable; every
 * field has a default, so callers may set only some of them.
 */
package com.velsavik.sdk.models.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class FaceAuth(
    val openApiAppVersion: String = "1.0.0", // 版本
    val openApiSign: String = "", // 签名
    val openApiUserId: String = "", // 实名用户userId
    val agreementNo: String = "", // 识别请求Id
    val openApiNonce: String = "",
    val faceId: String = "", // faceId
    val keyLicence: String = "", // keyLicence
    val openApiAppId: String = "", // facepp平台appid
    val userImageString: String = "" // 用户录入的图片
) : Serializable, Parcelable
