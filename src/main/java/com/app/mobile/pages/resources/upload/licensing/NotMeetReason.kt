/*
 * Five reason values, used as the values of the UI state's notMeetReasons map.
 */
package com.app.mobile.pages.resources.upload.licensing

enum class NotMeetReason {
    NSFW,
    COPYRIGHT,
    LOW_QUALITY,
    AIGC,
    GENERAL
}
