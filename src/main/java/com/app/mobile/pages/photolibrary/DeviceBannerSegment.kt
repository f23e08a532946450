package com.app.mobile.pages.photolibrary

import androidx.annotation.StringRes

/**
 * One segment of the Device page banner. DeviceBannerSegments assembles them
 * in a fixed order (count → conversion → quota → membership).
 */
data class DeviceBannerSegment(
    val kind: Kind,
    @StringRes val res: Int,
    val formatArgs: List<Any> = emptyList(),
) {
    /**
     * Listed in the same order DeviceBannerSegments.of appends segments.
     */
    enum class Kind { COUNT, CONVERSION, QUOTA, MEMBERSHIP }
}
