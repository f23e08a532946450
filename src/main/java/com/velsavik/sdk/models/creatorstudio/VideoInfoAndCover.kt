package com.velsavik.sdk.models.creatorstudio

import com.velsavik.sdk.models.videoupload.VideoInfoResult

/**
 * 视频基本信息和封面图参数
 *
 */

data class VideoInfoAndCover(
    var coverUrl: UrlLook? = null,
    var mediaInfo: VideoInfoResult.VideoMetaData? = null
)
