/*
 * Holds one carousel item whose content sits in whichever info field is filled. viewType and
 * bannerId check the fields in the same order, so the first non-null one decides both the kind and
 * the id.
 */
package com.velsavik.sdk.models.index

import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.task.Task

data class FeedCarouselData(
        var configType: String? = null,
        var configResourceId: String? = null,
        var adInfo: CarouselAdInfo? = null,
        var galleryInfo: Resource? = null,
        var contestInfo: ContestV3? = null,
        var graphicInfo: Resource? = null,
        var taskInfo:Task? = null
) {

    val viewType: Int
        get() = when {
            // Checked first, so an item with both adInfo and galleryInfo counts as TYPE_AD.
            adInfo!=null -> TYPE_AD
            galleryInfo!=null ->TYPE_GALLERY
            contestInfo!=null -> TYPE_CONTEST
            graphicInfo!=null ->TYPE_GRAPHIC
            taskInfo != null->TYPE_TASK
            else -> TYPE_UNKNOWN
        }

    val bannerId: String
        get() = when {
            // For ads the link url serves as the id; a null url, or no filled field at all, yields
            // "".
            adInfo!=null -> adInfo?.configLinkUrl ?:""
            galleryInfo!=null -> galleryInfo?.id ?:""
            contestInfo!=null -> contestInfo?.id ?:""
            graphicInfo!=null -> graphicInfo?.id ?:""
            taskInfo!=null -> taskInfo?.id ?:""
            else -> ""
        }

    companion object {
        const val TYPE_AD = 1
        const val TYPE_GALLERY = 2
        const val TYPE_CONTEST = 3
        const val TYPE_GRAPHIC = 4
        const val TYPE_TASK = 5
        const val TYPE_UNKNOWN = -1

    }
}
