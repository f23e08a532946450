/*
 * Builds a photo's overview statistics row data from its Photo model.
 */
@file:JvmName("OverviewDataKt")

package com.app.mobile.pages.resources.photodetail.sheet.detailtab.sections

import com.app.mobile.services.api.services.LikeResourceType
import com.app.mobile.services.models.Photo

/**
 * Resource type is always PHOTO here, and the photo's repost count fills forwardCount.
 */
fun Photo.toOverviewData(): OverviewData = OverviewData(
    photoId = id,
    resourceType = LikeResourceType.PHOTO,
    viewCount = viewCount,
    likeCount = likeCount,
    favorCount = favorCount,
    commentCount = commentCount,
    hasComment = hasComment,
    forwardCount = repostCount,
)
