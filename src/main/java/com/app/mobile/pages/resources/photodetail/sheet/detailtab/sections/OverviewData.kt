package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import com.app.mobile.services.api.services.LikeResourceType

/**
 * OverviewSection 所需数据 — 统计行部分。
 *
 * 包含浏览、评论、点赞、收藏、转发等统计字段。
 */
data class OverviewData(
    val photoId: String = "",
    val resourceType: LikeResourceType,
    val viewCount: Int = 0,
    val commentCount: Int = 0,
    val hasComment: Boolean = false,
    val favorCount: Int = 0,
    val likeCount: Int = 0,
    val forwardCount: Int = 0,
)
