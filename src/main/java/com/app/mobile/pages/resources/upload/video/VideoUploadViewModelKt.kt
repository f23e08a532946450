/*
 * Holds the length limits for video text fields and rebuilds a location value from a Video's
 * stored location fields, trimming province and city suffixes when in the China region.
 */
package com.app.mobile.pages.resources.upload.video

import com.app.mobile.App
import com.app.mobile.services.location.LocationData
import com.app.mobile.services.models.Video

const val VIDEO_DESC_MAX = 500

const val VIDEO_TITLE_MAX = 50

/** 将 Video 的位置字段还原为 LocationData（仅当任一位置字段非空） */
internal fun Video.toLocationData(): LocationData? {
    if (country.isNullOrEmpty() && state.isNullOrEmpty() && city.isNullOrEmpty() &&
        location.isNullOrEmpty() && latitude == null && longitude == null
    ) return null
    val isCn = App.isCn()
    // 中国区去掉“省”“市”后缀
    var stateName = state ?: ""
    // Suffixes are stripped in sequence, so 北京市 becomes 北京.
    if (isCn) stateName = stateName.removeSuffix("省").removeSuffix("市")
    val cityName = (city ?: "").let { if (isCn) it.removeSuffix("市") else it }
    return LocationData(
        country = country ?: "",
        state = stateName,
        city = cityName,
        locationText = poi ?: "",
        longitude = longitude ?: 0.0,
        latitude = latitude ?: 0.0
    )
}
