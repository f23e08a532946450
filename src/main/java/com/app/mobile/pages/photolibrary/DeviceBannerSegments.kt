package com.app.mobile.pages.photolibrary

import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes

/**
 * Assembles, orders, and joins the Device-page banner segments. [of] orders
 * them deterministically, dropping missing ones, and [join] localizes the
 * result: English puts a space between segments that don't already meet at
 * whitespace, non-English concatenates with no separator.
 */
object DeviceBannerSegments {

    fun of(
        scene: PhotoLibraryScene,
        subscenes: List<PhotoLibrarySubscene>,
        min: Int,
        max: Int,
        quota: DeviceBannerSegment?,
        membership: DeviceBannerSegment?,
    ): List<DeviceBannerSegment> {
        // Entries are nullable so absent segments can be appended unconditionally and removed by
        // filterNotNull.
        val segs = mutableListOf<DeviceBannerSegment?>()
        segs += when (scene) {
            // The quest flow shows no count line.
            PhotoLibraryScene.UPLOAD_PHOTOS -> {
                // The conversion segment below is still added in the quest flow.
                val isQuestFlow = subscenes.contains(PhotoLibrarySubscene.QUEST)
                if (isQuestFlow) null
                else DeviceBannerSegment(
                    DeviceBannerSegment.Kind.COUNT,
                    PluralRes.deviceUploadPhotosDescription(max.toLong()),
                    listOf(max),
                )
            }
            // Only this scene formats with min. The others pass max alone.
            PhotoLibraryScene.CREATE_PHOTO_GROUP -> DeviceBannerSegment(
                DeviceBannerSegment.Kind.COUNT,
                R.string.photolibrary_device_createphotogroup_description,
                listOf(min, max),
            )
            PhotoLibraryScene.UPLOAD_COMMENT_PHOTOS -> DeviceBannerSegment(
                DeviceBannerSegment.Kind.COUNT,
                R.string.photolibrary_device_uploadcommentphotos_description,
                listOf(max),
            )
            else -> null
        }
        val showConversion =
            scene == PhotoLibraryScene.UPLOAD_PHOTOS || scene == PhotoLibraryScene.CREATE_PHOTO_GROUP
        if (showConversion) segs += DeviceBannerSegment(
            DeviceBannerSegment.Kind.CONVERSION,
            R.string.photolibrary_device_uploadphotos_conversiondescription,
        )
        // Quota and membership are appended in this order whatever their own kind. A null is
        // dropped.
        segs += quota
        segs += membership
        return segs.filterNotNull()
    }

    /**
     * Separator between two adjacent segments. In English a space is used when
     * the previous text ends and the next text begins with a non-whitespace
     * character; otherwise, and always for non-English, nothing is inserted.
     */
    fun separator(previousText: String, nextText: String, isEnglish: Boolean): String {
        if (!isEnglish) return ""
        val ends = previousText.lastOrNull()
        val begins = nextText.firstOrNull()
        // For example, "5 photos." then "Tap" gives "5 photos. Tap", while "5 photos. " then "Tap"
        // adds nothing.
        return if (ends != null && !ends.isWhitespace() && begins != null && !begins.isWhitespace()) " " else ""
    }

    fun join(parts: List<Pair<DeviceBannerSegment.Kind, String>>, isEnglish: Boolean): String =
        buildString {
            // The Kind is ignored here. An empty part still takes a slot, so "A", "", "B" joins to
            // "AB" with no spaces.
            parts.forEachIndexed { i, (_, text) ->
                if (i > 0) append(separator(parts[i - 1].second, text, isEnglish))
                append(text)
            }
        }
}
