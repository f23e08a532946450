package com.velsavik.sdk.models.imageupload

import java.io.Serializable

/**
 * 图片审核结果返回
 */
data class PictureJudgment(
    var id: String? = "",
    var type: Int? = null
): Serializable
